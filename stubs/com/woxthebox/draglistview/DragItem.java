package com.woxthebox.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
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

    /** Base look of the floating view: a picture of the dragged row. */
    public void onBindDragView(View clickedView, View dragView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, clickedView.getWidth()),
                Math.max(1, clickedView.getHeight()), Bitmap.Config.ARGB_8888);
        clickedView.draw(new Canvas(bitmap));
        dragView.setBackground(new BitmapDrawable(clickedView.getResources(), bitmap));
    }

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
