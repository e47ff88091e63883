package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener. The stand-in ads only ever fail to load, so only
 *  onAdFailedToLoad is called; onAdLoaded, onAdOpened and onAdClosed are there for the app's
 *  overrides (each calls its scrambled alias b, a, c, so an override under either name runs). */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
        b();
    }

    public void onAdOpened() {
        a();
    }

    public void onAdClosed() {
        c();
    }

    /** onAdLoaded() */
    public void b() {
    }

    /** onAdOpened() */
    public void a() {
    }

    /** onAdClosed() */
    public void c() {
    }
}
