package com.google.android.gms.tasks;

/** Stand-in for Play services' Tasks: makes a failed task (used by the Firebase stand-ins). */
public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }
}
