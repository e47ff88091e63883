package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in for Firebase's ShortDynamicLink (never made here: shortening always fails). */
public interface ShortDynamicLink {

    Uri getShortLink();

    Uri getPreviewLink();
}
