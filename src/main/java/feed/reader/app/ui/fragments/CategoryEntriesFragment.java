/*
 * Shows a paged, pull-to-refresh list of articles for one host page, opens the detail screen on a
 * tap, and shows a popup of article actions on a long press. The factory methods pack position,
 * category id and keyword into the arguments bundle, and onCreateView reads them back and builds
 * the adapter and refresh layout. onActivityCreated then connects the EntryViewModel's paged list
 * and feed-sync work state to those views before asking it to load, so it relies on onCreateView
 * having run first. The same three values go into the detail intent so the next screen can rebuild
 * the same list.
 */
package feed.reader.app.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.work.WorkInfo;

import com.live24news.app.R;

import feed.reader.app.db.model.Article;
import feed.reader.app.service.FeedSyncWorker;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.ui.adapter.ArticleListAdapter;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.viewmodel.EntryViewModel;

import java.util.Collections;
import java.util.List;

/**
 * One page of the article list: the articles of a category (host position 1), the favourites
 * (position 2), or the articles matching a search.
 */
public class CategoryEntriesFragment extends Fragment
        implements ArticleListAdapter.OnArticleClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host page index; 2 means favourites, which turns off pull-to-refresh.
     */
    private int position;
    private int categoryId;
    /**
     * Empty for category and favourites pages; a non-empty value makes the page a search.
     */
    private String keyword;
    private RecyclerView entryList;
    private SwipeRefreshLayout refreshLayout;
    private ArticleListAdapter adapter;
    private EntryViewModel viewModel;

    public static CategoryEntriesFragment newInstance(int position, int categoryId) {
        // An empty keyword keeps refresh on unless position is 2, and loadEntries is told this is
        // not a search.
        return newInstance(position, categoryId, "");
    }

    /** A page of the articles whose title or content holds the keyword. */
    public static CategoryEntriesFragment newSearchInstance(int position, String keyword) {
        // Search pages use category id 1. Their non-empty keyword turns refresh off, so no swipe
        // reaches onRefresh with that id.
        return newInstance(position, 1, keyword);
    }

    /**
     * The keys "position", "id" and "search_query" are the ones onItemClick reuses as intent
     * extras.
     */
    private static CategoryEntriesFragment newInstance(int position, int categoryId, String keyword) {
        CategoryEntriesFragment fragment = new CategoryEntriesFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("id", categoryId);
        args.putString("search_query", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_entries, container, false);
        position = getArguments().getInt("position");
        categoryId = getArguments().getInt("id");
        keyword = getArguments().getString("search_query");

        // The row layout is picked once, when the view is created, so a changed compact setting
        // shows only after the view is rebuilt.
        adapter = new ArticleListAdapter(getActivity(), AppPrefs.isCompactLayout(getActivity())
                ? R.layout.list_item_article_compact : R.layout.list_item_article, this);
        entryList = view.findViewById(R.id.entry_list);
        entryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        entryList.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Favourites and search results have nothing to fetch.
        refreshLayout.setEnabled(2 != position && TextUtils.isEmpty(keyword));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(EntryViewModel.class);
        // A null list is skipped, so the adapter keeps showing the last list it got.
        viewModel.getPagedEntries().observe(this, entries -> {
            if (entries != null) {
                adapter.submitList(entries);
            }
        });
        viewModel.getFeedSyncWorkInfo(FeedSyncWorker.TAG).observe(this, workInfos -> {
            boolean running = false;
            // The flag is true if any tagged work is not finished. For example, one SUCCEEDED and
            // one RUNNING entry give true.
            for (WorkInfo workInfo : workInfos) {
                running |= !workInfo.getState().isFinished();
            }
            // Checking isEnabled keeps the spinner hidden on favourites and search pages, even
            // while a sync runs.
            refreshLayout.setRefreshing(running && refreshLayout.isEnabled());
        });
        // The search flag comes from the keyword. The call comes after both observers are
        // attached, so they see the first results.
        viewModel.loadEntries(getActivity(), position, categoryId, !TextUtils.isEmpty(keyword), keyword);
    }

    @Override
    public void onRefresh() {
        // Refreshes the feed for this page's category id, and the work observer above turns the
        // spinner on and off.
        viewModel.refreshFeedById(categoryId);
    }

    public void scrollToTop() {
        // entryList is null until onCreateView runs, so an early call does nothing.
        if (entryList != null) {
            entryList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        // Negative positions, such as RecyclerView's -1 for no position, never reach the adapter.
        // A null item or a detached fragment also ends here.
        Article article = itemPosition < 0 ? null : adapter.getItem(itemPosition);
        if (article == null || getActivity() == null) return;
        Intent intent = new Intent(getActivity(), EntryDetailsActivity.class);
        intent.putExtra("entry_id", article.getId());
        intent.putExtra("position", position);
        intent.putExtra("id", categoryId);
        intent.putExtra("search_query", keyword);
        startActivity(intent);
    }

    /** Offers the article actions: bookmark, read state, and marking older or newer articles read. */
    @Override
    public void onItemContextMenu(View view, int itemPosition) {
        Article article = itemPosition < 0 ? null : adapter.getItem(itemPosition);
        if (article == null || getActivity() == null) return;
        // A one-element list, because the view model's state setters take a list of article URLs.
        List<String> url = Collections.singletonList(article.getUrl());
        PopupMenu popup = new PopupMenu(getActivity(), view);
        Menu menu = popup.getMenu();
        // Item ids 1 to 4 pick the action in the listener below. The first two titles flip with
        // the article's current state.
        menu.add(0, 1, 0, article.isBookmarked() == 1 ? R.string.remove_bookmark : R.string.bookmark);
        menu.add(0, 2, 0, article.isUnread() == 1 ? R.string.mark_read : R.string.mark_unread);
        menu.add(0, 3, 0, R.string.mark_older_read);
        menu.add(0, 4, 0, R.string.mark_newer_read);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    // 1 minus the flag toggles between 0 and 1. For example, a bookmarked article
                    // (1) is sent 0.
                    viewModel.setFavoriteState(1 - article.isBookmarked(), url);
                    break;
                case 2:
                    viewModel.setUnreadState(1 - article.isUnread(), url);
                    break;
                default:
                    // Ids 3 and 4 end up here. Id 3 passes "<=" and id 4 passes ">=", and each is
                    // compared against this article's id within categoryId.
                    viewModel.markEntriesAsRead(categoryId, article.getId(), item.getItemId() == 3 ? "<=" : ">=");
            }
            return true;
        });
        popup.show();
    }
}
