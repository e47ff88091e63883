/*
 * Only vertical layout, read from the wrapped ListView's rows; the library class also lays out
 * horizontally.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/** Stand-in for the support library's LinearLayoutManager (vertical lists): reports the first
 *  (completely) visible row of its RecyclerView. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    public int findFirstVisibleItemPosition() {
        if (recyclerView == null || recyclerView.list.getChildCount() == 0) return -1;
        return recyclerView.list.getFirstVisiblePosition();
    }

    public int findFirstCompletelyVisibleItemPosition() {
        if (recyclerView == null) return -1;
        ListView list = recyclerView.list;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getTop() >= list.getPaddingTop() && child.getBottom() <= list.getHeight() - list.getPaddingBottom()) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }
}
