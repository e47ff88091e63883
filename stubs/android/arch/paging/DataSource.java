package android.arch.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for arch paging's DataSource: a positional source of items for a PagedList; once
 * invalidated it tells its callbacks, and a new source must be made by its Factory.
 */
public abstract class DataSource<Key, Value> {

    private final AtomicBoolean invalid = new AtomicBoolean(false);
    private final List<InvalidatedCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface InvalidatedCallback {
        void onInvalidated();
    }

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    public void addInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
        callbacks.add(onInvalidatedCallback);
    }

    public void removeInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
        callbacks.remove(onInvalidatedCallback);
    }

    public void invalidate() {
        if (invalid.compareAndSet(false, true)) {
            for (InvalidatedCallback callback : callbacks) callback.onInvalidated();
        }
    }

    boolean isInvalid() {
        return invalid.get();
    }

    /** The number of items the source holds now. */
    protected abstract int countItems();

    /** Up to loadCount items from startPosition on. */
    protected abstract List<Value> loadRange(int startPosition, int loadCount);
}
