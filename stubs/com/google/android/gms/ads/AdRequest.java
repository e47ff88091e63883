package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: carries nothing, as no ad is ever requested. */
public final class AdRequest {

    /** No ad is available (the code the stand-in ad views and interstitials report). */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
