package android.arch.lifecycle;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for arch lifecycle's ComputableLiveData (scrambled name only): c() computes the value on
 * a background thread when the LiveData a() becomes active and after each b() (invalidate).
 */
public abstract class b_2<T> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "computable-live-data");
        thread.setDaemon(true);
        return thread;
    });

    private final AtomicBoolean invalid = new AtomicBoolean(true);
    private final AtomicBoolean computing = new AtomicBoolean(false);
    private volatile boolean active;

    private final MutableLiveData<T> liveData = new MutableLiveData<T>() {
        @Override
        protected void onActive() {
            active = true;
            EXECUTOR.execute(b_2.this::refresh);
        }

        @Override
        protected void onInactive() {
            active = false;
        }
    };

    public LiveData<T> a() {
        return liveData;
    }

    /** Invalidates the value: recomputed now if the LiveData is active, else when it next becomes active. */
    public void b() {
        invalid.set(true);
        if (active) EXECUTOR.execute(this::refresh);
    }

    protected abstract T c();

    private void refresh() {
        boolean computed;
        do {
            computed = false;
            if (computing.compareAndSet(false, true)) {
                try {
                    T value = null;
                    while (invalid.compareAndSet(true, false)) {
                        computed = true;
                        value = c();
                    }
                    if (computed) liveData.postValue(value);
                } finally {
                    computing.set(false);
                }
            }
        } while (computed && invalid.get());
    }
}
