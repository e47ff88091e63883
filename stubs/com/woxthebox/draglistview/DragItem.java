package com.woxthebox.draglistview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for woxthebox DragListView's DragItem: the floating view that follows the finger
 *  while a row is dragged. */
public class DragItem {
    final View dragView;

    public DragItem(Context context, int layoutId) {
        dragView = View.inflate(context, layoutId, null);
        dragView.setVisibility(View.GONE);
    }

    /** Fills the floating view from the dragged row; the project's DragItem supplies it. */
    public void onBindDragView(View clickedView, View dragView) {
    }

    /**
     * onBindDragView is empty here; the library's paints the row's image.
     */
    void start(View clickedView, float x, float y) {
        onBindDragView(clickedView, dragView);
        dragView.setLayoutParams(new FrameLayout.LayoutParams(clickedView.getWidth(), clickedView.getHeight()));
        moveTo(x, y);
        dragView.setVisibility(View.VISIBLE);
    }

    void moveTo(float x, float y) {
        dragView.setTranslationX(x);
        dragView.setTranslationY(y);
    }

    void end() {
        dragView.setVisibility(View.GONE);
    }
}
