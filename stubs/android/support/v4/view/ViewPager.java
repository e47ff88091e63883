/*
 * Pages change only through setCurrentItem and adapter changes: this stub handles no touch, so a
 * swipe does nothing, and it keeps no saved state, so the page falls back to 0 when the view is
 * re-created; the library's ViewPager pages on swipes and restores its position.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the support library's ViewPager: shows the adapter's current page, keeping one
 *  page on each side of it, and reports page and adapter changes to its listeners. Pages sit side
 *  by side and the pager scrolls to the current one. */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    private static class Item {
        final Object object;
        int position;

        Item(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final List<OnPageChangeListener> pageListeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private PagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter old = adapter;
        if (old != null) {
            old.unregisterDataSetObserver(observer);
            for (Item item : items) {
                old.destroyItem(this, item.position, item.object);
            }
            old.finishUpdate(this);
            items.clear();
        }
        adapter = newAdapter;
        current = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterListeners)) {
            listener.onAdapterChanged(this, old, newAdapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The jump is immediate, and onPageScrolled and onPageScrollStateChanged are never called by
     * this stub, while the library scrolls smoothly and reports scroll progress and state to its
     * listeners.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && !items.isEmpty()) return;
        boolean changed = item != current;
        current = item;
        populate();
        if (changed) pageSelected();
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.remove(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.remove(listener);
    }

    private void pageSelected() {
        for (OnPageChangeListener listener : new ArrayList<>(pageListeners)) {
            listener.onPageSelected(current);
        }
    }

    /** The adapter's notifyDataSetChanged: moves or drops pages as getItemPosition says. */
    private void dataSetChanged() {
        int count = adapter.getCount();
        int newCurrent = current;
        for (Item item : new ArrayList<>(items)) {
            int position = adapter.getItemPosition(item.object);
            if (position == PagerAdapter.POSITION_UNCHANGED) continue;
            if (position == PagerAdapter.POSITION_NONE) {
                items.remove(item);
                adapter.destroyItem(this, item.position, item.object);
            } else if (position != item.position) {
                if (item.position == current) newCurrent = position;
                item.position = position;
            }
        }
        adapter.finishUpdate(this);
        newCurrent = Math.max(0, Math.min(newCurrent, count - 1));
        boolean changed = newCurrent != current;
        current = newCurrent;
        populate();
        if (changed) pageSelected();
    }

    /** Keeps exactly the pages current-1 .. current+1 instantiated. */
    private void populate() {
        int count = adapter.getCount();
        int first = Math.max(0, current - 1);
        int last = Math.min(count - 1, current + 1);
        for (Item item : new ArrayList<>(items)) {
            if (item.position < first || item.position > last) {
                items.remove(item);
                adapter.destroyItem(this, item.position, item.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (itemAt(position) == null) items.add(new Item(adapter.instantiateItem(this, position), position));
        }
        Item primary = itemAt(current);
        if (primary != null) adapter.setPrimaryItem(this, current, primary.object);
        adapter.finishUpdate(this);
        scrollTo(current * (getWidth() - getPaddingLeft() - getPaddingRight()), 0);
        requestLayout();
    }

    private Item itemAt(int position) {
        for (Item item : items) {
            if (item.position == position) return item;
        }
        return null;
    }

    private int positionOf(View child) {
        for (Item item : items) {
            if (adapter.isViewFromObject(child, item.object)) return item.position;
        }
        // A child that matches no page is laid out at the current page here; the library's
        // ViewPager skips laying out such a child.
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + positionOf(child) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        scrollTo(current * width, 0);
    }
}
