package com.google.firebase.iid;

import java.util.UUID;

/** Stand-in for FirebaseInstanceId: the token is made locally (a random UUID kept for the process). */
public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * The token is new in every process, unlike Firebase, which keeps it across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
