package android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for arch paging's PagedList: a list loaded page by page from a positional DataSource,
 * the size of the source with nulls for items not loaded yet (placeholders, which the app always
 * has on); pages land on the main thread.
 */
public class PagedList<T> extends AbstractList<T> {

    private final DataSource<?, T> dataSource;
    private final Config config;
    private final Executor fetchExecutor;
    private final BoundaryCallback<T> boundaryCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Set<Integer> loading = new HashSet<>();
    private final int total;
    private final Object[] items;
    private final boolean[] loaded;
    private volatile int lastAccessed;
    private boolean endBoundaryDone;

    /** Counts the source and loads the first initialLoadSizeHint items around initialPosition, on the calling thread. */
    PagedList(DataSource<?, T> dataSource, Config config, Executor fetchExecutor,
              BoundaryCallback<T> boundaryCallback, int initialPosition) {
        this.dataSource = dataSource;
        this.config = config;
        this.fetchExecutor = fetchExecutor;
        this.boundaryCallback = boundaryCallback;
        total = dataSource.countItems();
        items = new Object[total];
        loaded = new boolean[total];
        int start = Math.min(initialPosition - config.initialLoadSizeHint / 2, total - config.initialLoadSizeHint);
        start = Math.max(0, start) / config.pageSize * config.pageSize;
        lastAccessed = Math.max(0, Math.min(initialPosition, total - 1));
        List<T> first = total == 0 ? List.of() : dataSource.loadRange(start, config.initialLoadSizeHint);
        store(start, first);
        if (first.isEmpty() && boundaryCallback != null) {
            mainHandler.post(boundaryCallback::onZeroItemsLoaded);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(int index) {
        return (T) items[index];
    }

    @Override
    public int size() {
        return total;
    }

    /** Marks index as read (main thread): loads the missing pages within the prefetch distance. */
    void loadAround(int index) {
        lastAccessed = index;
        int prefetch = config.prefetchDistance;
        int last = Math.min(total - 1, index + prefetch) / config.pageSize;
        for (int page = Math.max(0, index - prefetch) / config.pageSize; page <= last; page++) {
            int start = page * config.pageSize;
            int end = Math.min(total, start + config.pageSize);
            for (int i = start; i < end; i++) {
                if (!loaded[i]) {
                    loadPage(start);
                    break;
                }
            }
        }
        dispatchEndBoundary();
    }

    int lastAccessed() {
        return lastAccessed;
    }

    void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void loadPage(int start) {
        if (dataSource.isInvalid() || !loading.add(start)) return;
        fetchExecutor.execute(() -> {
            List<T> page = dataSource.isInvalid() ? null : dataSource.loadRange(start, config.pageSize);
            mainHandler.post(() -> {
                loading.remove(start);
                if (page == null) return;
                int count = store(start, page);
                for (Callback callback : callbacks) callback.onChanged(start, count);
                dispatchEndBoundary();
            });
        });
    }

    private int store(int start, List<T> page) {
        int count = Math.max(0, Math.min(page.size(), total - start));
        for (int i = 0; i < count; i++) {
            items[start + i] = page.get(i);
            loaded[start + i] = true;
        }
        return count;
    }

    /** The source's last item is loaded and the list is read within the prefetch distance of its end. */
    private void dispatchEndBoundary() {
        if (boundaryCallback == null || endBoundaryDone || total == 0 || !loaded[total - 1]) return;
        if (lastAccessed < total - 1 - config.prefetchDistance) return;
        endBoundaryDone = true;
        @SuppressWarnings("unchecked") T last = (T) items[total - 1];
        mainHandler.post(() -> boundaryCallback.onItemAtEndLoaded(last));
    }

    /** Told (on the main thread) when a loaded page fills in placeholders. */
    interface Callback {
        void onChanged(int position, int count);
    }

    /** Stand-in for PagedList.Config. */
    public static class Config {
        final int pageSize;
        final int prefetchDistance;
        final int initialLoadSizeHint;

        Config(int pageSize, int prefetchDistance, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private int initialLoadSizeHint = -1;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Config build() {
                // A page size that was never set stays -1 here, with no check; the library's
                // build() throws IllegalArgumentException when the page size is below 1.
                return new Config(pageSize,
                        prefetchDistance < 0 ? pageSize : prefetchDistance,
                        initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint);
            }

            /** The lists here always hold placeholders, as the app asks. */
            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                // The flag is ignored here; the library honours false and then sizes the list to
                // the loaded items only.
                return this;
            }
        }
    }

    /**
     * Stand-in for PagedList.BoundaryCallback: onZeroItemsLoaded / a() when the first load is
     * empty, onItemAtEndLoaded / b(item) when the list is read up to the source's last item.
     */
    public abstract static class BoundaryCallback<T> {
        public void onZeroItemsLoaded() {
        }

        public void onItemAtEndLoaded(T itemAtEnd) {
        }
    }
}
