/*
 * Lists video search results from YoutubeViewModel in a RecyclerView, and starts a new search when
 * the keyboard action is sent from the query field. The view model's results LiveData feeds the
 * adapter. search clears the saved page token, sets the query and clears the cached results before
 * asking the view model to search. A tap plays the video at the quality set in preferences, and a
 * long press opens the share dialog with the video's short link.
 */
package feed.reader.app.ui.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.live24news.app.R;

import feed.reader.app.db.model.SearchResultItem;
import feed.reader.app.ui.adapter.VideoListAdapter;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.AppUtils;
import feed.reader.app.viewmodel.YoutubeViewModel;

/**
 * Searches YouTube videos: results page in as the list nears its end; a tap plays, a long press
 * shares.
 */
public class YoutubeSearchActivity extends BaseActivity implements VideoListAdapter.OnVideoClickListener {

    private YoutubeViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_search);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.search));
        }

        VideoListAdapter adapter = new VideoListAdapter(this, this);
        // Channel names stay shown, because search results come from many channels.
        adapter.setHideChannel(false);
        RecyclerView results = findViewById(R.id.search_results);
        results.setLayoutManager(new LinearLayoutManager(this));
        results.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(YoutubeViewModel.class);
        // A null list is skipped, so the items already shown stay.
        viewModel.getSearchResults().observe(this, items -> {
            if (items != null) {
                adapter.submitList(items);
            }
        });
        // Loads the stored results, so the last search shows when the screen opens.
        viewModel.loadSearchResults();

        EditText query = findViewById(R.id.search_query);
        // Any editor action, not only the search key, runs the search, and returning true consumes
        // it.
        query.setOnEditorActionListener((view, actionId, event) -> {
            search(view.getText().toString().trim());
            return true;
        });
    }

    /** Starts a new search: the cached results and the page token of the last one are dropped. */
    private void search(String query) {
        if (TextUtils.isEmpty(query)) return;
        // An empty token makes the new search begin at its first page.
        AppPrefs.setSearchNextPageToken(this, "");
        viewModel.query = query;
        viewModel.clearSearchCache();
        viewModel.startSearch(query);
    }

    @Override
    public void onVideoClick(SearchResultItem item) {
        // The quality preference is stored as a string and parsed into the int that playVideo
        // takes.
        AppUtils.playVideo(this, item.getId(), Integer.parseInt(AppPrefs.getVideoQuality(this)));
    }

    @Override
    public void onVideoLongClick(SearchResultItem item) {
        // The short link built from the video id is passed both as the link and as the fourth
        // bundle value, with the YouTube scheme string last.
        String url = String.format("https://youtu.be/%s", item.getId());
        AppUtils.showShareDialog(this, getSupportFragmentManager(),
                AppUtils.createShareBundle(item.getTitle(), url, "", url, getString(R.string.scheme_youtube)));
    }
}
