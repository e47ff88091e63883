package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for arch paging's AsyncPagedListDiffer: holds the adapter's current PagedList and tells
 * the adapter (on the main thread) what changed when a new list is submitted or pages load.
 */
public class AsyncPagedListDiffer<T> {

    private final RecyclerView.Adapter<?> adapter;
    private final DiffUtil.ItemCallback<T> diffCallback;
    private final PagedList.Callback listCallback;
    private PagedList<T> pagedList;

    public AsyncPagedListDiffer(RecyclerView.Adapter adapter, DiffUtil.ItemCallback<T> diffCallback) {
        this.adapter = adapter;
        this.diffCallback = diffCallback;
        this.listCallback = adapter::notifyItemRangeChanged;
    }

    /** Index is read: triggers loading near it; null for an item not loaded yet. */
    public T getItem(int index) {
        // With no list this gives NullPointerException; the library throws
        // IndexOutOfBoundsException.
        pagedList.loadAround(index);
        return pagedList.get(index);
    }

    public int getItemCount() {
        return pagedList == null ? 0 : pagedList.size();
    }

    /** Called on the main thread; unchanged leading and trailing items keep their rows. */
    public void submitList(PagedList<T> newList) {
        PagedList<T> oldList = pagedList;
        if (newList == oldList) return;
        if (oldList != null) oldList.removeCallback(listCallback);
        pagedList = newList;
        if (newList != null) newList.addCallback(listCallback);
        int oldSize = oldList == null ? 0 : oldList.size();
        int newSize = newList == null ? 0 : newList.size();
        if (oldSize == 0 || newSize == 0) {
            if (oldSize > 0) adapter.notifyItemRangeRemoved(0, oldSize);
            if (newSize > 0) adapter.notifyItemRangeInserted(0, newSize);
            return;
        }
        // The library diffs whole lists with DiffUtil off the main thread; this matches only the
        // ends, so moves become removes and inserts.
        int head = 0;
        int min = Math.min(oldSize, newSize);
        while (head < min && sameItem(oldList.get(head), newList.get(head))) head++;
        int tail = 0;
        while (tail < min - head && sameItem(oldList.get(oldSize - 1 - tail), newList.get(newSize - 1 - tail))) tail++;
        for (int i = 0; i < head; i++) {
            if (!sameContents(oldList.get(i), newList.get(i))) adapter.notifyItemChanged(i);
        }
        if (oldSize - head - tail > 0) adapter.notifyItemRangeRemoved(head, oldSize - head - tail);
        if (newSize - head - tail > 0) adapter.notifyItemRangeInserted(head, newSize - head - tail);
        for (int i = 0; i < tail; i++) {
            int position = newSize - tail + i;
            if (!sameContents(oldList.get(oldSize - tail + i), newList.get(position))) adapter.notifyItemChanged(position);
        }
    }

    /** A not yet loaded item (null) stands for the item at its position. */
    private boolean sameItem(T oldItem, T newItem) {
        return oldItem == null || newItem == null || diffCallback.areItemsTheSame(oldItem, newItem);
    }

    private boolean sameContents(T oldItem, T newItem) {
        if (oldItem == null || newItem == null) return oldItem == newItem;
        return diffCallback.areContentsTheSame(oldItem, newItem);
    }
}
