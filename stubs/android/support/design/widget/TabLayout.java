/*
 * Shows one tab per page title of a ViewPager's adapter in a horizontally scrolling strip;
 * selecting a tab moves the pager, a page change selects the matching tab, and with autoRefresh
 * the tabs are rebuilt when the adapter's data changes.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the design library's TabLayout: a row of tab titles (one per page title of a
 *  ViewPager's adapter) that selects the pager's page and follows it. */
public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private final OnTabSelectedListener pagerSelector = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            if (viewPager != null) viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // Left empty, so the indicator jumps to a tab on selection rather than sliding with the
        // pager's scroll as it does in the library.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < tabs.size() && tabs.get(position) != selected) selectTab(tabs.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private boolean autoRefresh;
    private Tab selected;
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = (pager, oldAdapter, newAdapter) -> {
        if (pager == viewPager) setPagerAdapter(newAdapter);
    };

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the theme's colorAccent (black if missing) colors the indicator; tab attributes
        // from attrs are not read, unlike the library.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicator.setColor(a.getColor(0, 0xff000000));
        a.recycle();
        setWillNotDraw(false);
    }

    public void setupWithViewPager(ViewPager pager, boolean autoRefresh) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            listeners.remove(pagerSelector);
        }
        viewPager = pager;
        this.autoRefresh = autoRefresh;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            listeners.add(pagerSelector);
        }
        setPagerAdapter(pager == null ? null : pager.getAdapter());
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(adapterObserver);
        pagerAdapter = adapter;
        if (adapter != null && autoRefresh) adapter.registerDataSetObserver(adapterObserver);
        populateFromAdapter();
    }

    /** Rebuilds one tab per page title and selects the pager's current page. */
    private void populateFromAdapter() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        if (pagerAdapter == null) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Tab tab = new Tab(i);
            // Each tab is a plain centered TextView, not the library's styled tab view.
            TextView view = new TextView(getContext());
            view.setText(pagerAdapter.getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(v -> selectTab(tab));
            strip.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
        }
        if (!tabs.isEmpty() && viewPager != null) {
            selectTab(tabs.get(Math.min(viewPager.getCurrentItem(), tabs.size() - 1)));
        }
    }

    private void selectTab(Tab tab) {
        List<OnTabSelectedListener> copy = new ArrayList<>(listeners);
        if (tab == selected) {
            for (int i = copy.size() - 1; i >= 0; i--) copy.get(i).onTabReselected(tab);
            return;
        }
        if (selected != null) {
            for (int i = copy.size() - 1; i >= 0; i--) copy.get(i).onTabUnselected(selected);
        }
        selected = tab;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == tab.getPosition());
        }
        invalidate();
        for (int i = copy.size() - 1; i >= 0; i--) copy.get(i).onTabSelected(tab);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected == null || selected.getPosition() >= strip.getChildCount()) return;
        View view = strip.getChildAt(selected.getPosition());
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(view.getLeft(), getHeight() - height, view.getRight(), getHeight(), indicator);
    }
}
