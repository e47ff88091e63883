package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/** Stand-in for desugar's ThrowableExtension under its scrambled name. */
public final class a_2 {

    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}
