package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdSize: the sizes the app asks for (nothing is ever shown). */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();


    private AdSize() {
    }
}
