package android.support.v7.f;

import android.support.v7.util.DiffUtil;

/** Stand-in for the support library's DiffUtil under its scrambled name {@code c}, holder of
 *  {@code c.c_2} (ItemCallback): a = areItemsTheSame, b = areContentsTheSame. */
public class c {

    public abstract static class c_2<T> extends DiffUtil.ItemCallback<T> {
        public abstract boolean a(T oldItem, T newItem);

        public abstract boolean b(T oldItem, T newItem);

        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return a(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return b(oldItem, newItem);
        }
    }
}
