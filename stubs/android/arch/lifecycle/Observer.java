package android.arch.lifecycle;

/** Stand-in for arch lifecycle's Observer: told each new value of a LiveData. */
public interface Observer<T> {
    void onChanged(T t);
}
