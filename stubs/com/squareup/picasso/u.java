package com.squareup.picasso;

/** Stand-in for Picasso under its scrambled name. */
public class u extends Picasso {

    private static u singleton;

    u() {
    }

    /** get() */
    public static synchronized u b() {
        if (singleton == null) {
            singleton = new u();
        }
        return singleton;
    }

    /** load(path) */
    public RequestCreator a(String path) {
        return load(path);
    }
}
