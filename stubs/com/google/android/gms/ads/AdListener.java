package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener. The stand-in ads only ever fail to load, so only
 *  onAdFailedToLoad is called; onAdLoaded, onAdOpened and onAdClosed are there for the app's
 *  overrides. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
