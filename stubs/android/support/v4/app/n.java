package android.support.v4.app;

/** Stand-in for the support library's FragmentStatePagerAdapter under its scrambled name
 *  {@code n}: a(int) = getItem, b() = getCount, b(int) = getPageTitle. */
public abstract class n extends FragmentStatePagerAdapter {

    public n(k fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    public abstract Fragment a(int position);

    @Override
    public int getCount() {
        return b();
    }

    public abstract int b();

    @Override
    public CharSequence getPageTitle(int position) {
        return b(position);
    }

    public abstract CharSequence b(int position);
}
