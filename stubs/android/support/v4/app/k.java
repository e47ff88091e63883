package android.support.v4.app;

/** Stand-in for the support library's FragmentManager under its scrambled name {@code k}; every
 *  FragmentManager instance is one. */
public class k extends FragmentManager {
    k(FragmentActivity activity, Fragment parent) {
        super(activity, parent);
    }
}
