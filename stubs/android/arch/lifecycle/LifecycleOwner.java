package android.arch.lifecycle;

/** Stand-in for arch lifecycle's LifecycleOwner: a Fragment or FragmentActivity. */
public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
