/*
 * Shows a swipe-to-refresh list of the videos of one channel or playlist. typeId keys the stored
 * preferences, the background work tags and the reload, while uniqueId is the id used for the
 * share lookup and the open-on-YouTube intents. The arguments from newInstance or from saved state
 * are passed to YoutubeViewModel in onActivityCreated. Its video list feeds VideoListAdapter2, and
 * two work-status streams tagged with typeId drive the refresh spinner and the load-more bar. The
 * scroll index is stored per typeId when state is saved, restored on resume, and reset to 0 once a
 * refresh seen running finishes.
 */
package feed.reader.app.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeIntents;
import com.live24news.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.db.model.ChannelEntity;
import feed.reader.app.db.model.VideoEntity;
import feed.reader.app.ui.adapter.VideoListAdapter2;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.AppUtils;
import feed.reader.app.viewmodel.YoutubeViewModel;
import feed.reader.app.views.RecyclerEmptyErrorView;

public class YoutubeVideosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideoListAdapter2.VideoClickListener {
    /**
     * The same keys are used for the arguments bundle and for the saved instance state, so either
     * source can be read the same way.
     */
    private static final String FRAG_ARG_TYPE_ID = "type_id";
    private static final String FRAG_ARG_UNIQUE_ID = "unique_id";
    private static final String FRAG_ARG_IS_CHANNEL = "is_channel";
    private int typeId;
    private String uniqueId;
    /**
     * A value of 1 means a channel; any other value is treated as a playlist, and 1 is the default
     * when the key is absent.
     */
    private int isChannel;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerEmptyErrorView videoList;
    private ProgressBar loadMoreBar;
    private VideoListAdapter2 adapter;
    private YoutubeViewModel viewModel;
    /**
     * Set only when this fragment has seen the refresh work unfinished, so the scroll reset fires
     * after a refresh it watched, not on an already finished state.
     */
    private boolean refreshRunning;

    /**
     * Linear search for the adapter position whose item id equals id. It returns -1 when nothing
     * matches or when any exception occurs, including a null adapter.
     */
    private int indexOfItemId(int id) {
        try {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (id == adapter.getItemId(i)) {
                    return i;
                }
            }
        } catch (Exception ignore) {}
        return -1;
    }

    public static YoutubeVideosFragment newInstance(int typeId, String uniqueId, int isChannel) {
        YoutubeVideosFragment f = new YoutubeVideosFragment();
        Bundle args = new Bundle();
        args.putInt(FRAG_ARG_TYPE_ID, typeId);
        args.putString(FRAG_ARG_UNIQUE_ID, uniqueId);
        args.putInt(FRAG_ARG_IS_CHANNEL, isChannel);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the list jumps to the index stored for this typeId.
        restoreScrollPosition();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture and the refresh menu item share the same reload path.
        reloadVideos();
    }

    private void scrollListTo(int pos, boolean smooth) {
        if (videoList != null) {
            if (smooth) {
                videoList.smoothScrollToPosition(pos);
            } else {
                videoList.scrollToPosition(pos);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_videos, container, false);
        
        // Saved state is read before the arguments, because onSaveInstanceState writes the same
        // keys. If neither source has them, the defaults are 0, "" and 1.
        if (savedInstanceState != null) {
            typeId = savedInstanceState.getInt(FRAG_ARG_TYPE_ID, 0);
            uniqueId = savedInstanceState.getString(FRAG_ARG_UNIQUE_ID, "");
            isChannel = savedInstanceState.getInt(FRAG_ARG_IS_CHANNEL, 1);
        } else if (getArguments() != null) {
            typeId = getArguments().getInt(FRAG_ARG_TYPE_ID, 0);
            uniqueId = getArguments().getString(FRAG_ARG_UNIQUE_ID, "");
            isChannel = getArguments().getInt(FRAG_ARG_IS_CHANNEL, 1);
        }

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        videoList = view.findViewById(R.id.video_list);
        loadMoreBar = view.findViewById(R.id.loadMoreBar);
        ImageView erImageView = view.findViewById(R.id.empty_icon);
        if (erImageView != null) {
            erImageView.setImageResource(R.drawable.empty_video_list);
        }

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(AppUtils.getRefreshColorRes(getActivity(), true));
            refreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColorRes(getActivity(), false));
            refreshLayout.setOnRefreshListener(this);
        }

        adapter = new VideoListAdapter2(getActivity(), this);
        // Lists for a channel tell the adapter to hide the channel; playlist lists do not.
        adapter.setHideChannel(isChannel == 1);
    
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoList.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before onActivityCreated, where observeViewModel starts feeding
        // it lists.
        videoList.setAdapter(adapter);
        videoList.setEmptyView(view.findViewById(R.id.empty_view));

        return view;
    }

    private void observeViewModel(YoutubeViewModel viewModel) {
        // Observe video list feed
        viewModel.getVideoResults().observe(this, videoEntities -> {
            // Null results are ignored, so the adapter keeps showing the last list it received.
            if (videoEntities == null) return;
            if (adapter != null) {
                adapter.submitList(videoEntities);
            }
        });

        // Refresh
        viewModel.getSyncWorkInfo("tag_type_video_refresh_work" + typeId)
                .observe(this, workInfos -> {
                    if (workInfos == null || workInfos.isEmpty()) return;
                    if (!workInfos.get(0).getState().isFinished()) {
                        refreshRunning = true;
                        showRefreshing();
                    } else {
                        // Work finished, reset the saved scroll position
                        hideRefreshing();
                        // When a refresh seen running here is done the stored position is reset
                        // to 0, so the reloaded list opens at the top instead of at the old index.
                        if (refreshRunning) AppPrefs.setScrollPosition(getActivity(), typeId, 0);
                        refreshRunning = false;
                    }
                });

        // Load more
        viewModel.getSearchWorkInfo("tag_type_load_more_work" + typeId)
                .observe(this, workInfos -> {
                    if (workInfos == null || workInfos.isEmpty()) return;
                    if (!workInfos.get(0).getState().isFinished()) {
                        showLoadMore();
                    } else {
                        hideLoadMore();
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment. loadVideos is called with the arguments
        // restored in onCreateView before the observers are attached.
        viewModel = ViewModelProviders.of(this).get(YoutubeViewModel.class);
        viewModel.loadVideos(typeId, uniqueId, (isChannel == 1));
        observeViewModel(viewModel);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        if (refreshItem != null) {
            // typeId 0, the default when no arguments exist, hides this and the other
            // list-specific menu items.
            refreshItem.setVisible(typeId > 0);
        }

        MenuItem menuItem = menu.findItem(R.id.menu_share);
        if (menuItem != null) {
            menuItem.setVisible(typeId > 0);
            AppUtils.tintMenuIcon(getActivity(), menuItem);
        }

        MenuItem openOnYoutubeItem = menu.findItem(R.id.menu_open_on_youtube);
        if (openOnYoutubeItem != null) {
            openOnYoutubeItem.setVisible(typeId > 0);
            AppUtils.tintMenuIcon(getActivity(), openOnYoutubeItem);
        }

        MenuItem preferenceItem = menu.findItem(R.id.menu_preference);
        if (preferenceItem != null) {
            preferenceItem.setVisible(typeId > 0);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns the item id at pos, truncated to int. It returns 0 when the adapter is null or
     * empty, or when getItemId throws, for example for pos -1.
     */
    private int getItemIdAt(int pos) {
        try {
            if (adapter != null) {
                if (adapter.getItemCount() > 0) {
                    return (int) adapter.getItemId(pos);
                }
            }
        } catch (Exception ignored) {}
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item == null) return false;
        switch(item.getItemId()){
            case R.id.menu_refresh:
                reloadVideos();
                return true;
            case R.id.menu_share:
                // The channel row is read from the database on a new thread, and the share dialog
                // is then shown back on the UI thread. Any exception, such as a missing row, is
                // printed and the share is dropped.
                Thread mThread = new Thread(() -> {
                    try {
                        if (getActivity() == null) return;
                        ChannelEntity channelEntity = ((MyApplication) getActivity()
                                .getApplicationContext()).getAppDatabase()
                                .getChannel(uniqueId);
                        String itemURL, schemeUri;
                        // Type 1 builds a channel link and scheme; every other type builds a
                        // playlist link and scheme.
                        if (channelEntity.getType() == 1) {
                            itemURL = AppUtils.getChannelUrl(channelEntity.getYoutubeId());
                            schemeUri = getString(R.string.scheme_channel);
                        } else {
                            itemURL = AppUtils.getPlaylistUrl(channelEntity.getYoutubeId());
                            schemeUri = getString(R.string.scheme_playlist);
                        }

                        Bundle b = AppUtils.createShareBundle(channelEntity.getTitle(), itemURL, "", channelEntity.getYoutubeId(), schemeUri);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> AppUtils.showShareDialog(getActivity(), getFragmentManager(), b));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                mThread.start();
                return true;

            case R.id.menu_open_on_youtube:
                // With an empty id or no activity the item counts as handled, but nothing opens.
                if (TextUtils.isEmpty(uniqueId)) return true;
                if (getActivity() == null) return true;
                boolean isChannelType = (isChannel == 1);
                try {
                    startActivity(isChannelType ? YouTubeIntents.createChannelIntent(getActivity(), uniqueId) : YouTubeIntents.createOpenPlaylistIntent(getActivity(), uniqueId));
                    return true;
                } catch (Exception e) {
                    // The YouTube app is not available, open the page in a browser instead
                    String url = isChannelType ? AppUtils.getChannelUrl(uniqueId) : AppUtils.getPlaylistUrl(uniqueId);
                    AppUtils.openUrl(getActivity(), url);
                    return true;
                }

            default: return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clears the stored page token for this list so paging starts over, then asks the ViewModel to
     * delete the channel's data. No spinner is started here; the refresh-work observer shows it.
     */
    private void reloadVideos() {
        if (viewModel == null) return;
        AppPrefs.setPageToken(getActivity(), typeId, "");
        viewModel.deleteChannel(typeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onVideoClicked(VideoEntity videoEntity) {
        // The quality preference is stored as a string and parsed here; a non-numeric value throws
        // NumberFormatException.
        int ytQuality = Integer.parseInt(AppPrefs.getVideoQuality(getActivity()));
        AppUtils.playVideo(getActivity(), videoEntity.getVideoId(), ytQuality);
    }

    public void scrollToTop(boolean smooth) {
        scrollListTo(0, smooth);
    }

    @Override
    public void onVideoLongClicked(VideoEntity videoEntity) {
        // The short link serves both as the shared URL and as the fourth share argument.
        String vUri = String.format("https://youtu.be/%s", videoEntity.getVideoId());
        Bundle b = AppUtils.createShareBundle(videoEntity.getTitle(), vUri, videoEntity.getDescription(), vUri, getString(R.string.scheme_youtube));
        AppUtils.showShareDialog(getActivity(), getFragmentManager(), b);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The spinner is cleared on pause; if the refresh work is still unfinished, the observer
        // shows it again when the fragment becomes active.
        hideRefreshing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the arguments and the current scroll position.
        outState.putInt(FRAG_ARG_TYPE_ID, typeId);
        outState.putString(FRAG_ARG_UNIQUE_ID, uniqueId);
        outState.putInt(FRAG_ARG_IS_CHANNEL, isChannel);
        if (videoList != null && videoList.getLayoutManager() != null) {
            LinearLayoutManager manager = (LinearLayoutManager) videoList.getLayoutManager();
            // Prefers the first fully visible row and falls back to the first partly visible one,
            // for example when one row is taller than the screen; both are -1 for an empty list.
            int fpos = manager.findFirstCompletelyVisibleItemPosition();
            if (fpos == -1) {
                fpos = manager.findFirstVisibleItemPosition();
            }
            // This maps position to id and back to position. For example, fpos 5 holding id 812
            // gives idx 5. If the id lookup fails, 0 is searched for, and nothing is stored unless
            // some item has id 0.
            int itemId = getItemIdAt(fpos);
            int idx = indexOfItemId(itemId);
            if (idx >= 0) {
                AppPrefs.setScrollPosition(getActivity(), typeId, idx);
            }
        }
    }

    void restoreScrollPosition() {
        // The restore jumps without animation; smooth scrolling is used only through scrollToTop.
        scrollListTo(AppPrefs.getScrollPosition(getActivity(), typeId), false);
    }

    private void showRefreshing() {
        if (refreshLayout == null) return;
        // No second delayed show is posted while the spinner is already running.
        if (refreshLayout.isRefreshing()) return;
        // The refresh layout field is checked again inside the posted task because it runs 150 ms
        // later.
        refreshLayout.postOnAnimationDelayed(() -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }, 150);
    }

    private void hideRefreshing() {
        if (refreshLayout == null) return;
        // The hide delay of 250 ms is longer than the show delay of 150 ms, so if both are
        // requested at the same moment the hide runs last and the spinner ends hidden.
        refreshLayout.postOnAnimationDelayed(() -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }, 250);
    }

    private void showLoadMore() {
        if (loadMoreBar != null) {
            // The bar is shown while load-more work is unfinished, and hideLoadMore removes it
            // again.
            loadMoreBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadMore() {
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }

}
