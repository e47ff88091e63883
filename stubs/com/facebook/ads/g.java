package com.facebook.ads;

/** Stand-in for Audience Network's AdSize under its scrambled name. */
public final class g extends AdSize {

    /** BANNER_HEIGHT_50 */
    public static final AdSize c = BANNER_HEIGHT_50;
    /** BANNER_HEIGHT_90 */
    public static final AdSize d = BANNER_HEIGHT_90;

    private g() {
    }
}
