/*
 * Builds a LiveData whose PagedList is made on the fetch executor once active and rebuilt, from
 * the last read position, whenever its DataSource is invalidated.
 */
package android.arch.paging;

import android.arch.lifecycle.LiveData;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for arch paging's LivePagedListBuilder: a LiveData of PagedLists built on the fetch executor (which
 * every caller sets) and rebuilt whenever the current DataSource is invalidated.
 */
public class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> factory;
    private final PagedList.Config config;
    private Executor fetchExecutor;
    private PagedList.BoundaryCallback<Value> boundaryCallback;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.factory = dataSourceFactory;
        this.config = config;
    }

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this(dataSourceFactory, new PagedList.Config.Builder().setPageSize(pageSize).build());
    }

    /**
     * No default executor here: a builder never given one keeps null, unlike the library, which
     * falls back to its IO thread pool.
     */
    public LivePagedListBuilder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
        this.fetchExecutor = fetchExecutor;
        return this;
    }

    public LivePagedListBuilder<Key, Value> setBoundaryCallback(PagedList.BoundaryCallback<Value> boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        return new PagedListLiveData<>(factory, config, fetchExecutor, boundaryCallback);
    }

    private static class PagedListLiveData<Key, Value> extends LiveData<PagedList<Value>> {
        private final DataSource.Factory<Key, Value> factory;
        private final PagedList.Config config;
        private final Executor executor;
        private final PagedList.BoundaryCallback<Value> boundaryCallback;
        private final AtomicBoolean invalid = new AtomicBoolean(true);
        private final DataSource.InvalidatedCallback onInvalidated = this::invalidate;
        private volatile boolean active;
        private DataSource<Key, Value> dataSource;
        private PagedList<Value> list;

        PagedListLiveData(DataSource.Factory<Key, Value> factory, PagedList.Config config,
                          Executor executor, PagedList.BoundaryCallback<Value> boundaryCallback) {
            this.factory = factory;
            this.config = config;
            this.executor = executor;
            this.boundaryCallback = boundaryCallback;
        }

        @Override
        protected void onActive() {
            active = true;
            executor.execute(this::refresh);
        }

        @Override
        protected void onInactive() {
            active = false;
        }

        private void invalidate() {
            invalid.set(true);
            if (active) executor.execute(this::refresh);
        }

        private synchronized void refresh() {
            boolean built = false;
            while (invalid.compareAndSet(true, false)) {
                built = true;
                int initialPosition = list == null ? 0 : list.lastAccessed();
                if (dataSource != null) dataSource.removeInvalidatedCallback(onInvalidated);
                dataSource = factory.create();
                dataSource.addInvalidatedCallback(onInvalidated);
                list = new PagedList<>(dataSource, config, executor, boundaryCallback, initialPosition);
            }
            if (built) postValue(list);
        }
    }
}
