package android.arch.b;

import android.arch.paging.AsyncPagedListDiffer;
import android.arch.paging.PagedList;
import android.support.v7.f.c;
import android.support.v7.widget.RecyclerView;

/** Stand-in for AsyncPagedListDiffer under its scrambled name: a(list) = submitList, a(int) = getItem, a() = getItemCount. */
public class a_2<T> extends AsyncPagedListDiffer<T> {

    public a_2(RecyclerView.a_2 adapter, c.c_2<T> diffCallback) {
        super(adapter, diffCallback);
    }

    public void a(g<T> pagedList) {
        submitList((PagedList<T>) pagedList);
    }

    public T a(int index) {
        return getItem(index);
    }

    public int a() {
        return getItemCount();
    }
}
