package com.woxthebox.draglistview;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/** Stand-in for woxthebox DragListView's DragItemAdapter, non-generic as the first commit uses it:
 *  a RecyclerView adapter over a list of Pairs whose rows start a drag from their handle. */
public abstract class DragItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<Pair<Long, String>> mItemList;
    DragListView dragListView;
    long draggingId = -1;

    public void setItemList(List<Pair<Long, String>> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public abstract long getUniqueItemId(int position);

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    /** Base binding: remembers the row's item and hides the row of the item being dragged. */
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemId = getItemId(position);
        holder.adapter = this;
        holder.itemView.setVisibility(holder.itemId == draggingId ? View.INVISIBLE : View.VISIBLE);
    }

    void moveItem(int from, int to) {
        mItemList.add(to, mItemList.remove(from));
        notifyDataSetChanged();
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        private long itemId = -1;
        private DragItemAdapter adapter;

        /** A touch down on the view {@code handleResId} starts a drag of this row (whatever
         *  dragOnLongPress says). */
        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            View handle = itemView.findViewById(handleResId);
            // The library waits for a long press when dragOnLongPress is set; this stub never
            // does.
            handle.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_DOWN
                    && adapter != null && adapter.dragListView != null
                    && adapter.dragListView.startDrag(this, itemId));
            itemView.setOnClickListener(this::onItemClicked);
            if (handle != itemView) itemView.setOnLongClickListener(this::onItemLongClicked);
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
