/*
 * Hosts the YouTube channels as a tabbed ViewPager, with one YoutubeVideosFragment per stored
 * channel, using the main activity's tab bar and bottom banner container. The pager starts with
 * one placeholder page. onActivityCreated seeds the default channels once and calls loadTabs,
 * which either runs LoadChannelsTask to read channels from the app database and rebuild the
 * adapter, or, while the YouTube terms are not accepted, shows the legal dialog after one second.
 * A change to the terms preference reloads the tabs and refreshes the menu. pendingTab carries the
 * selected tab across recreation and channel edits. Ad views are created in onViewCreated and
 * follow the fragment's resume, pause and destroy.
 */
package feed.reader.app.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.live24news.app.R;

import feed.reader.app.AppConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.model.ChannelEntity;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.YoutubeTypeManagerActivity;
import feed.reader.app.ui.callbacks.MainTabHost;
import feed.reader.app.util.AdHelper;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.AppUtils;
import feed.reader.app.viewmodel.YoutubeViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YoutubeListFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private AdView adView;

    private com.facebook.ads.AdView facebookAdView;

    private RelativeLayout bannerLayout;

    /**
     * Set by the cast in onAttach; it stays null when the activity is not a MainTabHost, because
     * that exception is caught.
     */
    private MainTabHost tabHost;

    /**
     * Replaced with a new adapter on each load rather than changed in place, because addFragment
     * can only append.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * The tab index from saved state, or the one shown before a reload, is applied only after the
     * channels load, because the placeholder adapter has just one page.
     */
    private int pendingTab;

    public YoutubeListFragment() {
    }

    @SuppressWarnings("unused")
    public static YoutubeListFragment newInstance() {
        return new YoutubeListFragment();
    }

    /**
     * indexOf returns 0 only for the terms key and -1 for any other key, so changes to other
     * preferences are ignored. The listener is registered in onAttach and unregistered in
     * onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        int index = Arrays.asList("youtube_terms_and_privacy").indexOf(key);
        switch (index) {
            case 0:
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                    loadTabs();
                }
                break;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            tabHost = (MainTabHost) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same field instance that onDestroy unregisters; a fresh lambda would not match.
        AppPrefs.registerOnChangeListener(getActivity(), preferenceListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Empties the activity's shared bottom banner container so a banner left by the previous
        // screen is gone before onViewCreated adds this screen's own.
        if (getActivity() != null) {
            RelativeLayout bannerLayoutBottom = getActivity().findViewById(R.id.bannerLayoutBottom);
            if (bannerLayoutBottom != null) {
                bannerLayoutBottom.removeAllViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.viewpager, container, false);

        if (getActivity() != null) {
            // The background colour comes from the theme attribute videoListBackground, so it
            // follows the current theme.
            Resources.Theme theme = getActivity().getTheme();
            TypedValue value = new TypedValue();
            theme.resolveAttribute(R.attr.videoListBackground, value, true);
            view.setBackgroundColor(value.data);
        }

        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState.
            pendingTab = savedInstanceState.getInt("currentItem");
        }


        viewPager = view.findViewById(R.id.view_pager);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // A single placeholder page keeps the pager valid until the database read finishes.
        pagerAdapter.addFragment(new DummyFragment(), "");
        viewPager.setAdapter(pagerAdapter);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.nav_drawer_youtube), getString(R.string.youtube_api_service));


            tabLayout = getActivity().findViewById(R.id.tabs);
            if (tabLayout != null) {
                // With autoRefresh set to true the tab bar rebuilds its tabs from the page titles
                // whenever the pager's adapter is replaced, which is how reloaded channels get
                // their tabs.
                tabLayout.setupWithViewPager(viewPager, true);
                tabLayout.addOnTabSelectedListener(this);

                // Only the placeholder page exists at this point, so there is one tab and the bar
                // is hidden.
                if (tabLayout.getTabCount() > 1) {
                    tabLayout.setVisibility(android.view.View.VISIBLE);
                } else {
                    tabLayout.setVisibility(android.view.View.GONE);
                }

            }
        }

        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab is forwarded to the host with its position.
        tabHost.onTabReselected(tab.getPosition(), true);
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Keeps pages and titles in two lists that addFragment always grows together, so index i in
     * both refers to the same page. FragmentStatePagerAdapter may destroy off-screen pages and
     * keep only their saved state.
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment.
        YoutubeViewModel viewModel = ViewModelProviders.of(this).get(YoutubeViewModel.class);
        // The flag is set before the insert, so the defaults are added at most once while the
        // preference holds, even when the fragment is created again.
        if (!AppPrefs.areDefaultChannelsAdded(getActivity())) {
            AppPrefs.setDefaultChannelsAdded(getActivity(), true);
            viewModel.addDefaultChannels();
        }

        loadTabs();
    }

    /**
     * Reads the channel list on a background thread and rebuilds the pager on the main thread. A
     * weak reference lets a destroyed fragment be collected while the task is pending, and both
     * steps check again that the fragment is still added and not being removed.
     */
    private static class LoadChannelsTask extends AsyncTask<Void, Void, List<ChannelEntity>> {

        private WeakReference<YoutubeListFragment> fragmentRef;

        LoadChannelsTask(YoutubeListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<ChannelEntity> doInBackground(Void... voids) {
            try {
                YoutubeListFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        if (fragment.getActivity() != null) {
                            // Runs the database query off the main thread. Any failure or a
                            // detached fragment returns null, and onPostExecute then leaves the
                            // current pages as they are.
                            return ((MyApplication) fragment.getActivity().getApplicationContext()).getAppDatabase().getChannelList();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ChannelEntity> channels) {
            try {
                YoutubeListFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        if (channels != null) {
                            // A fresh adapter is built for each load, so repeated loads do not
                            // duplicate pages.
                            fragment.pagerAdapter = new TabPagerAdapter(fragment.getChildFragmentManager());

                            if (channels.isEmpty()) {
                                // With no channels the placeholder page comes back and the tab bar
                                // is hidden below.
                                fragment.pagerAdapter.addFragment(new DummyFragment(), "");
                            } else {
                                for (ChannelEntity channel : channels) {
                                    // Each channel becomes one page, and its title is the text on
                                    // its tab.
                                    fragment.pagerAdapter.addFragment(YoutubeVideosFragment.newInstance(channel.getId(), channel.getYoutubeId(), channel.getType()), channel.getTitle());
                                }
                            }

                            if (fragment.viewPager != null) {
                                fragment.viewPager.setAdapter(fragment.pagerAdapter);
                                // ViewPager clamps an index beyond the last page, so with
                                // pendingTab 4 and three channels page 2 is shown.
                                fragment.viewPager.setCurrentItem(fragment.pendingTab);
                            }

                            // The bar stays hidden while only the placeholder page is there.
                            if (fragment.tabLayout != null) {
                                if (fragment.tabLayout.getTabCount() > 0 && !channels.isEmpty()) {
                                    fragment.tabLayout.setVisibility(android.view.View.VISIBLE);
                                } else {
                                    fragment.tabLayout.setVisibility(android.view.View.GONE);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Loads the channel tabs once the terms are accepted, otherwise asks for them
    private void loadTabs() {
        if (AppPrefs.isYoutubeTermsAccepted(getActivity())) {
            new LoadChannelsTask(this).execute();
        } else {
            // The dialog is posted one second later on the current thread's looper; the isAdded
            // check skips it if the fragment has left by then.
            new Handler().postDelayed(() -> {
                try {
                    if (isAdded() && !isRemoving()) {
                        LegalDocsDialog.newInstance(false).show(getChildFragmentManager(), "legalDocsFragment");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, TimeUnit.SECONDS.toMillis(1L));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The onAcceptPolicy group shows only after the terms are accepted; the preference
        // listener's invalidateOptionsMenu call runs this again when that changes.
        boolean preVisible = AppPrefs.isYoutubeTermsAccepted(getActivity());
        menu.setGroupVisible(R.id.onAcceptPolicy, preVisible);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            AppUtils.setupSearchMenuItem(getActivity(), searchMenuItem);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.menu_youtube_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any failure while setting up ads is swallowed, so the screen still shows, just without a
        // banner.
        try {
            if (getActivity() != null) {
                if (AppConfig.isAdsEnabled()) {
                    if (AppConfig.isFacebookBannerEnabled()) {
                        // Tablets get the 90-high banner and other devices the 50-high one. It
                        // goes into the activity's bottom container, which onDestroyView empties.
                        facebookAdView = new com.facebook.ads.AdView(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID", AppUtils.isTablet(getActivity()) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                        facebookAdView.loadAd();
                        bannerLayout = getActivity().findViewById(R.id.bannerLayoutBottom);
                        if (bannerLayout != null) {
                            bannerLayout.addView(facebookAdView);
                        }
                    } else {
                        adView = new AdView(getActivity());
                        // AdHelper places the Mobile Ads view; here only its resume, pause and
                        // destroy calls are handled.
                        AdHelper.showBottomBanner(getActivity(), adView);
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) return false;

        switch (item.getItemId()) {
            case R.id.action_search:
                AppUtils.openSearch(getActivity());
                return true;
            case R.id.menu_youtube_terms:
                LegalDocsDialog.newInstance(false).show(getChildFragmentManager(), "legalDocsFragment");
                return true;
            case R.id.menu_preference:
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), YoutubeTypeManagerActivity.class);
                    // Request code 3000 is matched in onActivityResult to reload the channels
                    // after the channel manager closes.
                    startActivityForResult(intent, 3000);
                }
                return true;
            case R.id.menu_player_options:
                if (getActivity() != null) {
                    // The stored mode is the index of an entry in
                    // pref_youtube_player_modes_entries, kept as a string; a stored "1" preselects
                    // the second entry.
                    final int videoPlayerChecked = Integer.parseInt(AppPrefs.getYoutubePlayerMode(getActivity()));

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle(R.string.youtube_player_options);
                    dialogBuilder.setSingleChoiceItems(getResources().getStringArray(R.array.pref_youtube_player_modes_entries), videoPlayerChecked, (dialogInterface, which) -> {
                        // Saves only when a different entry is picked, then closes the dialog
                        // either way.
                        if (videoPlayerChecked != which) {
                            AppPrefs.setYoutubePlayerMode(getActivity(), String.valueOf(which));
                        }
                        dialogInterface.cancel();
                    });
                    dialogBuilder.show();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The channel manager's result code is not checked, so any return reloads the tabs.
        switch (requestCode) {
            case 3000:
                // The reloaded tabs reselect the one shown now.
                if (viewPager != null) pendingTab = viewPager.getCurrentItem();
                loadTabs();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView into pendingTab after the fragment is recreated.
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The Mobile Ads view is paused in onPause and resumed here; the Facebook banner needs
            // only destroy.
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the registration in onAttach, so the listener no longer reloads tabs for this
        // fragment.
        AppPrefs.unregisterOnChangeListener(getActivity(), preferenceListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        try {
            if (bannerLayout != null) {
                // The banner container belongs to the activity and outlives this fragment's view,
                // so it is emptied here.
                bannerLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }
}
