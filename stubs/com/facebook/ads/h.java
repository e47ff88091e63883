package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network's AdView under its scrambled name. */
public class h extends AdView {

    public h(Context context, String placementId, AdSize adSize) {
        super(context, placementId, adSize);
    }

    /** loadAd() */
    public void a() {
        loadAd();
    }

    /** destroy() */
    public void b() {
        destroy();
    }
}
