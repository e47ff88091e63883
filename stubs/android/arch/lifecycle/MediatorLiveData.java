package android.arch.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for arch lifecycle's MediatorLiveData: follows other LiveData sources while it has
 * active observers.
 */
public class MediatorLiveData<T> extends MutableLiveData<T> {

    private final Map<LiveData<?>, Source<?>> sources = new LinkedHashMap<>();
    private boolean active;

    /** Adds a source; while the mediator is observed that is main-thread work, as observeForever is. */
    public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
        // Any repeat is ignored; MediatorLiveData throws IllegalArgumentException when the source
        // came with a different observer.
        if (sources.containsKey(source)) return;
        Source<S> wrapper = new Source<>(source, onChanged);
        sources.put(source, wrapper);
        if (active) source.observeForever(wrapper);
    }

    /** Stops following a source (main thread, as removeObserver is). */
    public void removeSource(LiveData<?> source) {
        Source<?> wrapper = sources.remove(source);
        if (wrapper != null) wrapper.unplug();
    }

    @Override
    protected void onActive() {
        active = true;
        for (Source<?> source : sources.values()) source.plug();
    }

    @Override
    protected void onInactive() {
        active = false;
        for (Source<?> source : sources.values()) source.unplug();
    }

    private static class Source<V> implements Observer<V> {
        final LiveData<V> liveData;
        final Observer<? super V> observer;
        int version = -1;

        Source(LiveData<V> liveData, Observer<? super V> observer) {
            this.liveData = liveData;
            this.observer = observer;
        }

        void plug() {
            liveData.observeForever(this);
        }

        void unplug() {
            liveData.removeObserver(this);
        }

        @Override
        public void onChanged(V v) {
            if (version == liveData.getVersion()) return;
            version = liveData.getVersion();
            observer.onChanged(v);
        }
    }
}
