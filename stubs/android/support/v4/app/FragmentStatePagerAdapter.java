package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Stand-in for the support library's FragmentStatePagerAdapter: each page is a fragment added
 *  to the pager (its container) through the fragment manager, and removed when its page goes. */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private final ArrayList<Fragment> pages = new ArrayList<>();
    private FragmentTransaction transaction;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < pages.size() && pages.get(position) != null) return pages.get(position);
        if (transaction == null) transaction = manager.beginTransaction();
        Fragment fragment = getItem(position);
        while (pages.size() <= position) pages.add(null);
        fragment.menuVisible = false;
        pages.set(position, fragment);
        transaction.add(container.getId(), fragment, null);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = manager.beginTransaction();
        // No instance state is kept for a destroyed page; the support library saves each removed
        // fragment's state and hands it back when that position is instantiated again.
        if (position < pages.size()) pages.set(position, null);
        transaction.remove((Fragment) object);
        if (object == primary) primary = null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) primary.setMenuVisible(false);
            if (fragment != null) fragment.setMenuVisible(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            FragmentTransaction t = transaction;
            transaction = null;
            t.commitNow();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
