package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' AdView under its scrambled name. */
public class e extends AdView {

    public e(Context context) {
        super(context);
    }

    /** resume() */
    public void a() {
        resume();
    }

    /** pause() */
    public void b() {
        pause();
    }

    /** destroy() */
    public void c() {
        destroy();
    }
}
