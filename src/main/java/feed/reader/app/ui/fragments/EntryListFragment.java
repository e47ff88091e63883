/*
 * Shows a ViewPager of per-category entry lists inside the host activity's tab bar, with an
 * optional bottom banner ad. onCreateView installs a one-page placeholder adapter and wires the
 * activity's TabLayout to the pager. onActivityCreated then starts LoadEntriesTask, which reads
 * categories from the app database off the UI thread; its onPostExecute swaps in a new adapter
 * with one page per category, or only the first, and restores the remembered page. prefsListener
 * reruns the same load on layout, view-mode or sort changes; it is registered in onAttach and
 * unregistered in onDestroy. The position argument selects behaviour: tabs can show only when it
 * is 1, and refresh is hidden when it is 2.
 */
package feed.reader.app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live24news.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.AppConfig;
import feed.reader.app.db.model.Category;
import feed.reader.app.ui.callbacks.MainTabHost;
import feed.reader.app.util.AdHelper;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to both the tab bar and the pager so that a tapped tab moves the pager to the matching
 * page.
 */
public class EntryListFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Set in onAttach by casting the host context and used only in onTabReselected.
     */
    private MainTabHost hostCallbacks;
    /**
     * Replaced by a new adapter on every finished load rather than changed in place; the
     * placeholder adapter from onCreateView stays until the first load completes.
     */
    private EntryPagerAdapter pagerAdapter;
    /**
     * Assigned only on the Facebook banner path in onViewCreated; on the Google path it stays
     * null.
     */
    private RelativeLayout bannerLayout;
    private com.facebook.ads.AdView facebookAdView;
    private AdView googleAdView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Slot index handed in by newInstance; compared with 1 for tab visibility and with 2 for menu
     * item visibility, and passed on to each CategoryEntriesFragment.
     */
    private int position;
    /**
     * Pager index to restore once real pages exist; starts at 0 and is filled from saved state in
     * onCreateView or by prefsListener just before a reload.
     */
    private int savedCurrentItem;

    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            (sharedPreferences, key) -> {
                List<String> observedKeys = Arrays.asList(
                        "compact_layout",
                        "view_mode",
                        "sort_by_date"
                );
                // The indexOf check also keeps a null key out of the switch, because switching on
                // a null String throws; any key not in the list ends here with no effect.
                if (observedKeys.indexOf(key) != -1) {
                    switch (key) {
                        case "compact_layout":
                        case "view_mode":
                        case "sort_by_date":
                            // The rebuilt pager reselects the page shown now.
                            if (viewPager != null) savedCurrentItem = viewPager.getCurrentItem();
                            reloadEntries();
                            break;
                    }
                }
            };

    /**
     * Puts position in the arguments so it survives recreation; onCreateView reads it from there
     * only when no saved state exists.
     */
    public static EntryListFragment newInstance(int position) {
        EntryListFragment fragment = new EntryListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only the Google banner has a resume call; the Facebook view is left as it is across pause
     * and resume.
     */
    @Override public void onResume() {
        super.onResume();
        try {
            if (googleAdView != null) {
                googleAdView.resume();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager, container, false);
        // Saved state wins over arguments, so after recreation both position and the remembered
        // page come from onSaveInstanceState.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            savedCurrentItem = savedInstanceState.getInt("currentItem");
        } else if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        viewPager = rootView.findViewById(R.id.view_pager);
        pagerAdapter = new EntryPagerAdapter(getChildFragmentManager());
        // A single untitled placeholder gives the pager a valid adapter until LoadEntriesTask
        // replaces it.
        pagerAdapter.addFragment(new DummyFragment(), "");
        viewPager.setAdapter(pagerAdapter);
        if (getActivity() != null) {
            // The tab bar is looked up in the activity, not in rootView, so it belongs to the host
            // and is shared with it.
            tabLayout = getActivity().findViewById(R.id.tabs);
            if (tabLayout != null) {
                // With autoRefresh set to true the tabs follow later adapter changes, so the
                // setAdapter call in onPostExecute rebuilds them from the new page titles.
                tabLayout.setupWithViewPager(viewPager, true);
                tabLayout.addOnTabSelectedListener(this);
                // At this point only the placeholder page exists, so the tab count is 1 and the
                // bar is hidden; onPostExecute checks again once categories are loaded.
                if (1 == position && tabLayout.getTabCount() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }
        // The saved page is applied only after loading, because with one placeholder page an index
        // such as 3 would be clamped to 0.
        viewPager.setCurrentItem(0);
        return rootView;
    }

    @Override public void onDestroy() {
        try {
            if (googleAdView != null) {
                googleAdView.destroy();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            if (facebookAdView != null) {
                facebookAdView.destroy();
                // Nulling the reference after destroy() keeps later cleanup calls from reaching a
                // released ad view.
                facebookAdView = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The listener field is final, so this removes the same instance that onAttach registered.
        AppPrefs.unregisterOnChangeListener(getActivity(), prefsListener);
        super.onDestroy();
    }

    @Override public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host activity is not a MainTabHost the cast fails and hostCallbacks stays
            // null, so onTabReselected would then throw.
            this.hostCallbacks = (MainTabHost) context;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Registered on attach so that preference changes reload entries for as long as the
        // fragment lives.
        AppPrefs.registerOnChangeListener(getActivity(), prefsListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not
        // run.
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            // Clears any banner left in the shared bottom container before this fragment adds its
            // own in onViewCreated.
            RelativeLayout bannerLayoutBottom = getActivity().findViewById(R.id.bannerLayoutBottom);
            if (bannerLayoutBottom != null) {
                bannerLayoutBottom.removeAllViews();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Runs before each menu display; every item is looked up and null-checked because the inflated
     * menu may lack it.
     */
    @Override public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_refresh);
        if (item != null) {
            item.setVisible(2 != position);
        }

        item = menu.findItem(R.id.action_toggle_unread);
        if (item != null) {
            // When the filter is "unread" the item offers to view all entries and is highlighted;
            // any other value, null included, makes it offer the unread-only view.
            if ("unread".equals(AppPrefs.getEntryFilter(getActivity()))) {
                item.setTitle(R.string.action_view_all)
                        .setIcon(R.drawable.ic_visibility_white_24dp);
                AppUtils.highlightMenuItem(getActivity(), item);
            } else {
                item.setTitle(R.string.action_view_only_unread)
                        .setIcon(R.drawable.ic_visibility_off_white_24dp);
            }
            item.setVisible(2 != position);
            item.setVisible(false);
        }

        item = menu.findItem(R.id.action_sort_by_date);
        if (item != null) {
            item.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.menu_entry_list, menu);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Adds a banner only when ads are enabled; any exception is swallowed, so a failed ad setup
     * leaves the screen without a banner but otherwise working.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (getActivity() != null && AppConfig.isAdsEnabled()) {
                if (AppConfig.isFacebookBannerEnabled()) {
                    facebookAdView = new com.facebook.ads.AdView(
                            getActivity(),
                            "YOUR_FACEBOOK_PLACEMENT_ID",
                            AppUtils.isTablet(getActivity()) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50
                    );
                    facebookAdView.loadAd();
                    bannerLayout = getActivity().findViewById(R.id.bannerLayoutBottom);
                    // bannerLayout is kept so onDestroyView can empty the container when the view
                    // is torn down.
                    bannerLayout.addView(facebookAdView);
                } else {
                    googleAdView = new AdView(getActivity());
                    AdHelper.showBottomBanner(getActivity(), googleAdView);
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Each handled item returns true; the layout and sort toggles only write preferences, and
     * prefsListener does the reload.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_toggle_unread:
                // A plain thread keeps the database update off the UI thread.
                new Thread(() -> {
                    if (getActivity() != null) {
                        try {
                            ((MyApplication) getActivity().getApplicationContext()).getAppDatabase().updateUnreadEntries();
                            // The preference write and menu refresh run on the UI thread because
                            // invalidateOptionsMenu touches views; getActivity() is checked again
                            // because the activity may have gone while the database ran.
                            getActivity().runOnUiThread(() -> {
                                String mode = AppPrefs.getEntryFilter(getActivity());
                                AppPrefs.setEntryFilter(
                                        getActivity(),
                                        ("unread".equals(mode)) ? "all_entries" : "unread"
                                );
                                if (getActivity() != null) {
                                    getActivity().invalidateOptionsMenu();
                                }
                            });
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }).start();
                return true;
            case R.id.action_toggle_layout:
                // Inverts the stored flag; the pager is rebuilt, if at all, only through
                // prefsListener and not here.
                AppPrefs.setCompactLayout(
                        getActivity(),
                        !AppPrefs.isCompactLayout(getActivity())
                );
                return true;
            case R.id.action_sort_by_date:
                AppPrefs.setSortByDate(getActivity(), !AppPrefs.isSortByDate(getActivity()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the pager to the page it reports as selected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        // Writes the two keys that onCreateView reads back; viewPager is set in onCreateView
        // before this can run.
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //do nothing
    }

    @Override public void onPause() {
        try {
            if (googleAdView != null) {
                googleAdView.pause();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The Google banner is paused before the fragment itself pauses; the Facebook view gets no
        // pause call.
        super.onPause();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Forwards the tab index with false as the second argument.
        hostCallbacks.onTabReselected(tab.getPosition(), false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onCreateView has set viewPager and tabLayout, which
        // onPostExecute then updates.
        reloadEntries();
    }

    public void reloadEntries() {
        // Each call starts a new task; with AsyncTask's default serial executor, repeated calls
        // run one after another, and every task that finishes replaces the adapter again.
        new LoadEntriesTask(this).execute();
    }

    @Override public void onDestroyView() {
        try {
            if (bannerLayout != null) {
                // Empties the shared bottom container of the Facebook banner that onViewCreated
                // added.
                bannerLayout.removeAllViews();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDestroyView();
    }

    /**
     * Keeps pages and titles in two parallel lists indexed by page; the titles become tab labels
     * through setupWithViewPager.
     */
    private static class EntryPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments;
        private final List<String> titles;

        EntryPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Both lists grow together, so getItem and getPageTitle always refer to the same index.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Static and holding only a weak reference, so the running task does not keep the fragment
     * alive.
     */
    private static class LoadEntriesTask extends AsyncTask<Void, Void, List<Category>> {

        private WeakReference<EntryListFragment> activityRef;

        LoadEntriesTask(EntryListFragment context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected List<Category> doInBackground(Void... voids) {
            try {
                EntryListFragment frag = activityRef.get();
                // The weak reference lets a detached or collected fragment go without this task
                // holding it; isAdded() and getActivity() are checked here because the database is
                // reached through the host activity.
                if (frag == null || !frag.isAdded() || frag.getActivity() == null) {
                    return null;
                } else {
                    return ((MyApplication) frag.getActivity().getApplicationContext()).getAppDatabase().getCategories();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return null;
        }

        /**
         * Rebuilds the pages from the categories. For example, with [A, B, C] and category tabs
         * enabled there are three pages titled A, B and C; with tabs disabled only A; an empty
         * list gives one untitled placeholder.
         */
        @Override protected void onPostExecute(List<Category> categories) {
            try {
                EntryListFragment fragment = activityRef.get();
                if (fragment == null || !fragment.isAdded() || categories == null) {
                    return;
                }
                // A fresh adapter is built each time because EntryPagerAdapter can only append
                // pages, so reusing it would duplicate them.
                fragment.pagerAdapter = new EntryPagerAdapter(fragment.getChildFragmentManager());
                if (categories.isEmpty()) {
                    fragment.pagerAdapter.addFragment(new DummyFragment(), "");
                } else if (AppConfig.isCategoryTabsEnabled()) {
                    for (Category category : categories) {
                        fragment.pagerAdapter.addFragment(
                                CategoryEntriesFragment.newInstance(fragment.position, category.getId()),
                                category.getTitle()
                        );
                    }
                } else {
                    Category category = categories.get(0);
                    fragment.pagerAdapter.addFragment(
                            CategoryEntriesFragment.newInstance(fragment.position, category.getId()),
                            category.getTitle()
                    );
                }
                if (fragment.viewPager != null) {
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    // Restores the page saved in onSaveInstanceState or shown before a reload. If
                    // the new category list is shorter than before, ViewPager clamps the index to
                    // the last page.
                    fragment.viewPager.setCurrentItem(fragment.savedCurrentItem);
                }
                if (fragment.tabLayout != null) {
                    // Tabs are shown only for position 1 with more than one tab, e.g. three
                    // categories show the bar while a single category hides it; every other
                    // position always hides it.
                    if (1 == fragment.position) {
                        if (fragment.tabLayout.getTabCount() > 1) {
                            fragment.tabLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.tabLayout.setVisibility(View.GONE);
                        }
                    } else {
                        fragment.tabLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
