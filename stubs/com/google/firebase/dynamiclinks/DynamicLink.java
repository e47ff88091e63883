package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Firebase's DynamicLink: its Builder's short link task always fails, as there is
 *  no link service, so callers fall back to the full link. */
public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        Builder() {
        }

        /** The link is not kept: it is never shortened. */
        public Builder setLink(Uri link) {
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return Tasks.forException(new Exception("Dynamic links are not available"));
        }
    }
}
