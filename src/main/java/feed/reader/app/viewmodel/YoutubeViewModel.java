/*
 * Backs the video screens with three mediator LiveData objects: search results, videos for a
 * channel or group, and the channel list. Each load method builds a source on the background
 * executor, then swaps it into its mediator on the main looper. Paged lists carry boundary
 * callbacks that queue WorkManager jobs for more data. These jobs are gated by syncing flags and
 * next-page tokens in AppPrefs: a first-page fetch runs only with no stored token, a next-page
 * fetch only with one, and neither runs while the matching flag is set.
 */
package feed.reader.app.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import feed.reader.app.AppExecutors;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.model.ChannelEntity;
import feed.reader.app.db.model.SearchResultItem;
import feed.reader.app.db.model.VideoEntity;
import feed.reader.app.service.YoutubeSearchWorker;
import feed.reader.app.service.YoutubeTypeSyncWorker;
import feed.reader.app.util.AppPrefs;

import java.util.List;

public class YoutubeViewModel extends AndroidViewModel {

  /**
   * Read by the search boundary callback each time the list end loads, so the value at that
   * moment, not at loadSearchResults time, goes with the next-page request.
   */
  public String query;

  private AppDatabase database;
  private final MediatorLiveData<PagedList<SearchResultItem>> searchResults;
  private final MediatorLiveData<PagedList<VideoEntity>> videoResults;
  private final MediatorLiveData<List<ChannelEntity>> youtubeTypes;
  /**
   * The sources currently attached to each mediator; they are touched only in main-looper posts,
   * so the old source is removed before its replacement is added.
   */
  private LiveData<PagedList<SearchResultItem>> searchSource;
  private LiveData<PagedList<VideoEntity>> videoSource;
  private LiveData<List<ChannelEntity>> typesSource;
  private AppExecutors executors;
  private WorkManager workManager;

  public YoutubeViewModel(Application application) {
    super(application);
    executors = new AppExecutors();
    workManager = WorkManager.getInstance();
    database = ((MyApplication) application).getAppDatabase();
    searchResults = new MediatorLiveData<>();
    videoResults = new MediatorLiveData<>();
    youtubeTypes = new MediatorLiveData<>();

    // All three start at null so observers see no data until a load posts.
    searchResults.setValue(null);
    videoResults.setValue(null);
    youtubeTypes.setValue(null);
  }

  /**
   * Stores the default channels of the app's data file. It runs on the calling thread, so the
   * channels are there when the tabs load right after.
   */
  public void addDefaultChannels(){
    try{
      database.addDefaultChannels();
    }catch (Exception e){
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Removes the channel on the background executor; errors are printed and dropped.
   */
  public void deleteChannel(int channelId){
    executors.backgroundExecutor().execute(() -> {
      try{
        database.removeChannel(channelId);
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  private LiveData<PagedList<VideoEntity>> createVideoList(int channelId, String playlistId){
    // Placeholders are on, and both the page and the initial load hold 20 items. A prefetch
    // distance of 5 asks for more once access comes within 5 items of the loaded edge.
    final PagedList.Config config = new PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPrefetchDistance(5)
            .setInitialLoadSizeHint(20)
            .setPageSize(20)
            .build();

    return new LivePagedListBuilder<>(
            database.getDatabase().videoDao().getVideosByChannel(channelId), config)
            .setFetchExecutor(executors.backgroundExecutor())
            .setBoundaryCallback(new PagedList.BoundaryCallback<VideoEntity>() {
              // An empty table starts a first-page sync, and reaching the last stored item asks
              // for the next page. Both use channelId as the AppPrefs key and pass true as
              // isParentChannel.
              @Override
              public void onZeroItemsLoaded() {
                enqueueTypeSync(channelId, playlistId, true);
              }

              @Override
              public void onItemAtEndLoaded(VideoEntity itemAtEnd) {
                enqueueTypeResync(channelId, playlistId, true);
              }
            })
            .build();
  }

  private LiveData<PagedList<VideoEntity>> createVideoListByCategory(int groupId, String channelId){
    final PagedList.Config config = new PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPrefetchDistance(5)
            .setInitialLoadSizeHint(20)
            .setPageSize(20)
            .build();

    return new LivePagedListBuilder<>(
            database.getDatabase().videoDao().getVideosByCategory(groupId), config)
            .setFetchExecutor(executors.backgroundExecutor())
            .setBoundaryCallback(new PagedList.BoundaryCallback<VideoEntity>() {
              // Same as the channel list, but keyed by groupId and passing false as
              // isParentChannel.
              @Override
              public void onZeroItemsLoaded() {
                enqueueTypeSync(groupId, channelId, false);
              }

              @Override
              public void onItemAtEndLoaded(VideoEntity itemAtEnd) {
                enqueueTypeResync(groupId, channelId, false);
              }
            })
            .build();
  }

  /**
   * isParentChannel picks the channel query keyed by channelId. Otherwise channelId is used as the
   * group id, and playlistId becomes the string passed on to the worker.
   */
  public void loadVideos(int channelId, String playlistId, boolean isParentChannel) {
    executors.backgroundExecutor().execute(() -> {
      try{
        final LiveData<PagedList<VideoEntity>> source = isParentChannel ?
                createVideoList(channelId, playlistId) :
                createVideoListByCategory(channelId, playlistId);

        // The mediator takes its sources on the main thread; each call replaces the previous one.
        new Handler(Looper.getMainLooper()).post(() -> {
          if (videoSource != null) videoResults.removeSource(videoSource);
          videoSource = source;
          videoResults.addSource(source, t -> videoResults.postValue(t));
        });
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  /** Searching */

  public void loadSearchResults(){
    executors.backgroundExecutor().execute(() -> {
      try{
        final PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPrefetchDistance(5)
                .setInitialLoadSizeHint(20)
                .setPageSize(20)
                .build();

        // No search is started on an empty cache; startSearch queues the first page, and this
        // callback only asks for later pages.
        final LiveData<PagedList<SearchResultItem>> source =
                new LivePagedListBuilder<>(database.getDatabase().searchResultDao().getCachedResults(),
                        config)
                        .setFetchExecutor(executors.backgroundExecutor())
                        .setBoundaryCallback(new PagedList.BoundaryCallback<SearchResultItem>() {
                          @Override
                          public void onZeroItemsLoaded() {}

                          @Override
                          public void onItemAtEndLoaded(SearchResultItem itemAtEnd) {
                            enqueueSearchSync(query);
                          }
                        })
                        .build();

        new Handler(Looper.getMainLooper()).post(() -> {
          if (searchSource != null) searchResults.removeSource(searchSource);
          searchSource = source;
          searchResults.addSource(source, t -> searchResults.postValue(t));
        });
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  public LiveData<PagedList<SearchResultItem>> getSearchResults(){
    return searchResults;
  }

  public LiveData<PagedList<VideoEntity>> getVideoResults(){
    return videoResults;
  }

  public void clearSearchCache(){
    executors.backgroundExecutor().execute(() -> {
      try{
        database.clearSearchResults();
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  /** Searching ends*/

  public void loadYoutubeTypes(){
    executors.backgroundExecutor().execute(() -> {
      try {
        // getChannels returns LiveData, so the background step only obtains it; the rows arrive
        // later through the mediator.
        final LiveData<List<ChannelEntity>> source = database.getChannels();

        // As with the other loaders, each call replaces the previous source on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
          if (typesSource != null) youtubeTypes.removeSource(typesSource);
          typesSource = source;
          youtubeTypes.addSource(source, youtubeTypes::postValue);
        });
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  public void syncYoutubeTypes(){
    YoutubeTypeSyncWorker.enqueueTypesSync();
  }

  /**
   * Worked case: with no sync running and no stored token for pageKey 5, the flag is set and the
   * first page is queued. A repeated callback then sees the flag and queues nothing.
   */
  private void enqueueTypeSync(int pageKey, String channelId, boolean isParentChannel){

    Context context = getApplication().getApplicationContext();

    String cachedNextPageToken = AppPrefs.getTypeNextPageToken(context, pageKey);

    if(!AppPrefs.isTypeSyncing(context, pageKey) && TextUtils.isEmpty(cachedNextPageToken)){
      AppPrefs.setTypeSyncing(context, pageKey, true);
      YoutubeTypeSyncWorker.enqueueFirstPage(pageKey, channelId, isParentChannel);
    }
  }

  /**
   * Counterpart of enqueueTypeSync: it acts only when a next-page token is stored, so reaching the
   * end with no token queues nothing.
   */
  private void enqueueTypeResync(int pageKey, String channelId, boolean isParentChannel){

    Context context = getApplication().getApplicationContext();

    String cachedNextPageToken = AppPrefs.getTypeNextPageToken(context, pageKey);

    if(!AppPrefs.isTypeSyncing(context, pageKey) && !TextUtils.isEmpty(cachedNextPageToken)){
      AppPrefs.setTypeSyncing(context, pageKey, true);
      YoutubeTypeSyncWorker.enqueueNextPage(pageKey, channelId, isParentChannel);
    }
  }

  /**
   * Uses the single search token and flag rather than per-key ones, so further end callbacks queue
   * nothing while the flag is set.
   */
  private void enqueueSearchSync(String query){

    Context context = getApplication().getApplicationContext();

    String cachedNextPageToken = AppPrefs.getSearchNextPageToken(context);

    if(!AppPrefs.isSearchSyncing(context) && !TextUtils.isEmpty(cachedNextPageToken)){
      AppPrefs.setSearchSyncing(context, true);
      YoutubeSearchWorker.enqueueNextSearchPage(query);
    }
  }

  public LiveData<List<ChannelEntity>> getYoutubeTypes() {
    return youtubeTypes;
  }


  /**
   * Starts a search only when no search is syncing and no token is stored. A token left from an
   * earlier query makes this a no-op, so that token must be cleared before a new query can start.
   * This method does not set the query field that the next-page callback reads.
   */
  public void startSearch(String query) {

    Context context = getApplication().getApplicationContext();

    String cachedNextPageToken = AppPrefs.getSearchNextPageToken(context);

    if(!AppPrefs.isSearchSyncing(context) && TextUtils.isEmpty(cachedNextPageToken)){
      AppPrefs.setSearchSyncing(context, true);
      YoutubeSearchWorker.enqueueSearch(query);
    }
  }

  /**
   * Both this getter and getSearchWorkInfo return WorkManager's live list of work tagged
   * parentTag.
   */
  public LiveData<List<WorkInfo>> getSyncWorkInfo(String parentTag) {
    return workManager.getWorkInfosByTagLiveData(parentTag);
  }

  public LiveData<List<WorkInfo>> getSearchWorkInfo(String parentTag) {
    return workManager.getWorkInfosByTagLiveData(parentTag);
  }
}
