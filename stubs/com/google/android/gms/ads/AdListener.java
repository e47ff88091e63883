package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener. The stand-in ads only ever fail to load, so only
 *  onAdFailedToLoad is called; b, a, c (onAdLoaded, onAdOpened, onAdClosed) are there for the
 *  app's overrides. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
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
