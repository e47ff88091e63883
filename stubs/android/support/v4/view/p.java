package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the support library's PagerAdapter under its scrambled name {@code p}:
 *  a(ViewGroup, int) = instantiateItem, a(ViewGroup, int, Object) = destroyItem,
 *  a(View, Object) = isViewFromObject, b() = getCount. */
public abstract class p extends PagerAdapter {

    @Override
    public int getCount() {
        return b();
    }

    public abstract int b();

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    public abstract boolean a(View view, Object object);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    public abstract Object a(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    public abstract void a(ViewGroup container, int position, Object object);
}
