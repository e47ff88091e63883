package android.arch.b;

import android.arch.paging.DataSource;

/** Stand-in for arch paging's DataSource under its scrambled name; d.a_2 is its Factory: a() = create(). */
public abstract class d<K, V> extends DataSource<K, V> {

    public abstract static class a_2<K, V> extends DataSource.Factory<K, V> {
        @Override
        public DataSource<K, V> create() {
            return a();
        }

        public abstract d<K, V> a();
    }
}
