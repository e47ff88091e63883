/*
 * Hosts a RecyclerView and reorders the adapter's list as a row dragged by its handle passes other
 * rows, moving the floating drag view with the touch and reporting the drag's start, motion and
 * end to the listener.
 */
package com.woxthebox.draglistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

/** Stand-in for woxthebox's DragListView: a RecyclerView whose rows can be dragged by their
 *  handle to a new place; the adapter's list is reordered and the listener is told. */
public class DragListView extends FrameLayout {

    public interface DragListListener {
        void onItemDragStarted(int position);

        void onItemDragging(int itemPosition, float x, float y);

        void onItemDragEnded(int fromPosition, int toPosition);
    }

    private final RecyclerView recyclerView;
    private DragItemAdapter adapter;
    private DragItem dragItem;
    private DragListListener listener;
    private boolean canDragHorizontally = true;
    private int fromPosition = -1;
    private int dragPosition = -1;
    private float touchX, touchY, rowX, offsetX, offsetY;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context, null);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    /**
     * hasFixedItemSize is ignored here, unlike the library, whose setAdapter passes it to the
     * RecyclerView's setHasFixedSize.
     */
    public void setAdapter(DragItemAdapter adapter, boolean hasFixedItemSize) {
        this.adapter = adapter;
        adapter.dragListView = this;
        recyclerView.setAdapter(adapter);
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        this.canDragHorizontally = canDragHorizontally;
    }

    public void setCustomDragItem(DragItem item) {
        if (dragItem != null) removeView(dragItem.dragView);
        dragItem = item;
        if (item != null) addView(item.dragView);
    }

    public void setDragListListener(DragListListener listener) {
        this.listener = listener;
    }

    boolean startDrag(DragItemAdapter.ViewHolder holder, long itemId) {
        int position = holder.getAdapterPosition();
        if (dragPosition != -1 || position < 0) return false;
        fromPosition = dragPosition = position;
        int[] row = new int[2];
        int[] self = new int[2];
        holder.itemView.getLocationInWindow(row);
        getLocationInWindow(self);
        rowX = row[0] - self[0];
        float rowY = row[1] - self[1];
        offsetX = touchX - rowX;
        offsetY = touchY - rowY;
        if (dragItem != null) dragItem.start(holder.itemView, rowX, rowY);
        adapter.draggingId = itemId;
        adapter.notifyDataSetChanged();
        if (listener != null) listener.onItemDragStarted(position);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleTouch(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event) || super.onTouchEvent(event);
    }

    private boolean handleTouch(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (dragPosition == -1) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // There is no auto-scroll near the list's edges, unlike the library, which scrolls
                // while a dragged row is held there.
                if (dragItem != null) dragItem.moveTo(canDragHorizontally ? touchX - offsetX : rowX, touchY - offsetY);
                ListView list = (ListView) recyclerView.getChildAt(0);
                int target = list.pointToPosition(list.getWidth() / 2,
                        (int) touchY - recyclerView.getTop() - list.getTop());
                if (target != AdapterView.INVALID_POSITION && target != dragPosition) {
                    adapter.moveItem(dragPosition, target);
                    dragPosition = target;
                }
                if (listener != null) listener.onItemDragging(dragPosition, touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = fromPosition;
                int to = dragPosition;
                fromPosition = dragPosition = -1;
                adapter.draggingId = -1;
                adapter.notifyDataSetChanged();
                if (dragItem != null) dragItem.end();
                if (listener != null) listener.onItemDragEnded(from, to);
                break;
            default:
                break;
        }
        return true;
    }
}
