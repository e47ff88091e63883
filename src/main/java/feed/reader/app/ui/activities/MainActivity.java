/*
 * Holds one content fragment at a time in content_frame; showContent swaps it when the toolbar
 * menu picks the all-articles or favourites list, the YouTube list or an article search. Two
 * LiveData counts from MainViewModel are kept in fields and written into the menu titles each time
 * the menu is rebuilt. listPosition records which article list is shown, survives recreation
 * through the saved state, and decides whether a search covers all articles or only favourites.
 * First creation enqueues a sync of every feed and a banner sync.
 */
package feed.reader.app.ui.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.live24news.app.R;

import feed.reader.app.service.FeedSyncWorker;
import feed.reader.app.service.HeaderBannerSyncWorker;
import feed.reader.app.ui.callbacks.MainTabHost;
import feed.reader.app.ui.fragments.CategoryEntriesFragment;
import feed.reader.app.ui.fragments.EntryListFragment;
import feed.reader.app.ui.fragments.ThemeDialogFragment;
import feed.reader.app.ui.fragments.YoutubeListFragment;
import feed.reader.app.ui.fragments.YoutubeVideosFragment;
import feed.reader.app.util.AppUtils;
import feed.reader.app.viewmodel.MainViewModel;

/**
 * The main screen: the article lists, favourites, article search and the YouTube part, picked
 * from the toolbar menu, which also shows the unread and favourite counts. Starting it syncs the
 * feeds and the banner.
 */
public class MainActivity extends BaseActivity implements MainTabHost {

    /** Host position of the shown article list: 1 all articles, 2 favourites. */
    private int listPosition = 1;
    /**
     * The last counts seen from the view model; a null count is stored as 0.
     */
    private int unreadCount;
    private int favoriteCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        MainViewModel viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        viewModel.getUnreadCount().observe(this, count -> {
            unreadCount = count == null ? 0 : count;
            // Rebuilds the menu so that onCreateOptionsMenu writes the new count into the title.
            invalidateOptionsMenu();
        });
        viewModel.getFavoriteCount().observe(this, count -> {
            favoriteCount = count == null ? 0 : count;
            invalidateOptionsMenu();
        });

        // Runs only on first creation: after recreation the fragment manager restores the content
        // fragment, and the syncs are not queued again.
        if (savedInstanceState == null) {
            // An id of 0 syncs every feed.
            FeedSyncWorker.syncById(0);
            WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(HeaderBannerSyncWorker.class).build());
            showContent(EntryListFragment.newInstance(listPosition));
        } else {
            // Falls back to the all-articles list when the saved value is missing.
            listPosition = savedInstanceState.getInt("list_position", 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("list_position", listPosition);
    }

    private void showContent(Fragment fragment) {
        // Each new content resets the toolbar to the app name and clears the subtitle.
        setToolbarTitle(getString(R.string.app_name), null);
        // replace removes the previous content fragment, so content_frame holds one at a time,
        // found again by getContent.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "content").commit();
    }

    private Fragment getContent() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void setToolbarTitle(String title, String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // nav_count joins the label with its number, so the articles item shows the unread count
        // and the favourites item the favourite count.
        menu.findItem(R.id.nav_articles).setTitle(
                getString(R.string.nav_count, getString(R.string.nav_drawer_articles), unreadCount));
        menu.findItem(R.id.nav_favorites).setTitle(
                getString(R.string.nav_count, getString(R.string.nav_drawer_favorites), favoriteCount));
        // Article search is hidden while the YouTube list is shown; with no content yet it stays
        // visible.
        menu.findItem(R.id.action_search_articles).setVisible(!(getContent() instanceof YoutubeListFragment));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_articles:
            case R.id.nav_favorites:
                // 1 for all articles and 2 for favourites, the values EntryListFragment and the
                // search take.
                listPosition = item.getItemId() == R.id.nav_articles ? 1 : 2;
                showContent(EntryListFragment.newInstance(listPosition));
                return true;
            case R.id.nav_youtube:
                showContent(YoutubeListFragment.newInstance());
                return true;
            case R.id.nav_themes:
                new ThemeDialogFragment().show(getSupportFragmentManager(), "themes");
                return true;
            case R.id.action_search_articles:
                showSearchDialog();
                return true;
            case R.id.menu_refresh:
                // The video lists handle their own refresh item.
                if (getContent() instanceof EntryListFragment) {
                    FeedSyncWorker.syncById(0);
                    return true;
                }
                // Other content falls through to the base handling, which leaves the item to the
                // shown fragment's own menu handling.
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Asks for search words, then lists the matching articles (favourites only from favourites). */
    private void showSearchDialog() {
        EditText input = new EditText(this);
        input.setSingleLine();
        new AlertDialog.Builder(this)
                .setTitle(R.string.search)
                .setView(input)
                .setPositiveButton(R.string.search, (dialog, which) -> {
                    String keyword = input.getText().toString().trim();
                    // A blank or whitespace-only entry does nothing.
                    if (!TextUtils.isEmpty(keyword)) {
                        // Hides the tab strip while the search results are shown.
                        findViewById(R.id.tabs).setVisibility(View.GONE);
                        // Passing listPosition makes the search cover only favourites when the
                        // favourites list is shown.
                        showContent(CategoryEntriesFragment.newSearchInstance(listPosition, keyword));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Scrolls the list of the tab tapped again back to its top. */
    @Override
    public void onTabReselected(int tabPosition, boolean isVideoTab) {
        Fragment content = getContent();
        // There is nothing to scroll before the content fragment has its view, or when its view
        // has no pager or adapter.
        if (content == null || content.getView() == null) return;
        ViewPager pager = content.getView().findViewById(R.id.view_pager);
        if (pager == null || pager.getAdapter() == null) return;
        // instantiateItem gives the page object at the tapped position; only a video fragment on a
        // video tab, or an entries fragment, is scrolled.
        Object page = pager.getAdapter().instantiateItem(pager, tabPosition);
        if (isVideoTab && page instanceof YoutubeVideosFragment) {
            ((YoutubeVideosFragment) page).scrollToTop(true);
        } else if (page instanceof CategoryEntriesFragment) {
            ((CategoryEntriesFragment) page).scrollToTop();
        }
    }
}
