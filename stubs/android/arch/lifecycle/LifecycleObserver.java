package android.arch.lifecycle;

/** Stand-in for arch lifecycle's LifecycleObserver: hears each state change of a Lifecycle. */
public interface LifecycleObserver {
    /**
     * The real interface is an empty marker.
     */
    void onStateChanged(Lifecycle.State state);
}
