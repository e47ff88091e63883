package android.arch.lifecycle;

/** Stand-in for arch lifecycle's ViewModel: data kept for a fragment or activity. */
public abstract class ViewModel {
}
