package android.arch.lifecycle;

import android.support.v4.app.Fragment;

/** Stand-in for arch lifecycle's ViewModelProviders under its scrambled name: a(fragment) = of(fragment). */
public class x extends ViewModelProviders {

    public static ViewModelProvider a(Fragment fragment) {
        return of(fragment);
    }
}
