package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener. Each real-named callback calls its scrambled
 *  alias (onAdLoaded → b, onAdOpened → a, onAdClosed → c), so an override under either name runs. */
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
