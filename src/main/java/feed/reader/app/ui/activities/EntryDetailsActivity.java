/*
 * Shows articles one per page inside the pager fragment with id entry_pager. It answers the
 * toolbar's previous, next and share actions by reading that fragment's ViewPager, and
 * updatePagePosition writes the page counter into the subtitle. When ads are enabled, creation
 * shows an interstitial through AdHelper, and the handler given there is emptied on destroy.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.live24news.app.R;

import com.google.android.gms.ads.InterstitialAd;

import feed.reader.app.AppConfig;
import feed.reader.app.db.model.Article;
import feed.reader.app.ui.fragments.EntryFragment;
import feed.reader.app.ui.fragments.EntryPagerFragment;
import feed.reader.app.util.AdHelper;
import feed.reader.app.util.AppUtils;

/**
 * Reads articles: EntryPagerFragment pages through the list the article was opened from, and the
 * toolbar shows the page counter and the share, previous and next actions.
 */
public class EntryDetailsActivity extends BaseActivity {

    private final Handler adHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated below use it.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The empty title leaves the toolbar to the counter written by updatePagePosition.
            actionBar.setTitle("");
        }
        // The interstitial of the network AppConfig picks; AdHelper keeps the minimum interval.
        if (AppConfig.isAdsEnabled()) {
            if (AppConfig.isFacebookBannerEnabled()) {
                AdHelper.showFacebookInterstitial(this,
                        new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID"), adHandler);
            } else {
                AdHelper.showAdmobInterstitial(this, new InterstitialAd(this), adHandler);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every callback and message still queued on the handler given to AdHelper, so none
        // of them runs after the activity is gone.
        adHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * currentPos is zero-based: position 0 of 12 pages reads "1 / 12".
     */
    public void updatePagePosition(int currentPos, int total) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle((currentPos + 1) + " / " + total);
        }
    }

    /**
     * Null until the pager fragment has built its view.
     */
    private ViewPager getPager() {
        Fragment pagerFragment = getSupportFragmentManager().findFragmentById(R.id.entry_pager);
        return pagerFragment.getView() == null ? null : pagerFragment.getView().findViewById(R.id.view_pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_entry_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ViewPager pager = getPager();
        // Without a pager or an adapter, every item, the up arrow included, goes to BaseActivity.
        if (pager == null || pager.getAdapter() == null) {
            return super.onOptionsItemSelected(item);
        }
        int current = pager.getCurrentItem();
        switch (item.getItemId()) {
            case R.id.action_previous:
            case R.id.action_next:
                boolean next = item.getItemId() == R.id.action_next;
                // The pager fragment steps one entry; there is nothing beyond either end.
                if (next ? current < pager.getAdapter().getCount() - 1 : current > 0) {
                    ((EntryPagerFragment) getSupportFragmentManager().findFragmentById(R.id.entry_pager))
                            .showAdjacentEntry(next);
                }
                return true;
            case R.id.action_share:
                // Asks the adapter for the page object at the current position; only an
                // EntryFragment that holds an article is shared, with its title and url.
                Object page = pager.getAdapter().instantiateItem(pager, current);
                Article article = page instanceof EntryFragment ? ((EntryFragment) page).getArticle() : null;
                if (article != null) {
                    AppUtils.showShareDialog(this, getSupportFragmentManager(),
                            AppUtils.createShareBundle(article.getTitle(), article.getUrl(), "", "", ""));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
