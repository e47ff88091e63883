package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the support library's RecyclerView: a FrameLayout around a framework ListView,
 *  fed by a small ListAdapter bridge that creates rows with onCreateViewHolder (reusing recycled
 *  rows) and binds them with onBindViewHolder; the adapter's notify calls rebind the rows. */
public class RecyclerView extends FrameLayout {
    final ListView list;
    private final Bridge bridge = new Bridge();
    private final AdapterDataObserver bridgeObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bridge.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Every range change, insert or removal rebinds all rows through notifyDataSetChanged;
            // the library updates only the given range, with animations.
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setDivider(null);
        list.setDividerHeight(0);
        list.setSelector(new ColorDrawable(0));
        list.setAdapter(bridge);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(bridgeObserver);
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(bridgeObserver);
        bridge.notifyDataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Rows show with or without a layout manager, unlike the library, which skips layout when none
     * is set.
     */
    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (layout != null) layout.recyclerView = this;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The animator is ignored, so changes never animate, unlike the library.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void scrollToPosition(int position) {
        list.setSelection(position);
    }

    public void smoothScrollToPosition(int position) {
        list.smoothScrollToPosition(position);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return list.canScrollVertically(direction);
    }

    /** The ListAdapter that turns the RecyclerView adapter's holders into ListView rows. */
    private class Bridge extends BaseAdapter {
        private final Map<View, ViewHolder> holders = new HashMap<>();

        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : holders.get(convertView);
            if (holder == null) {
                // The view type passed is always 0; the library passes the adapter's
                // getItemViewType for the position.
                holder = adapter.onCreateViewHolder(parent, 0);
                holders.put(holder.itemView, holder);
            }
            holder.position = position;
            ((Adapter) adapter).onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    /** Told of an adapter's changes. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Gives the position last bound, not adjusted for later inserts or removals as in the
         * library.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class ItemAnimator {
    }
}
