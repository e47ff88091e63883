/*
 * Backs the entry list screen. The write methods hand database updates to a background executor
 * and print any exception instead of rethrowing, so callers get neither a result nor an error.
 * loadEntries picks a paged query from the category, feed, search and preference inputs and builds
 * it off the main thread. It then swaps that query into the pagedEntries mediator on the main
 * looper, so observers of getPagedEntries keep a single LiveData across reloads. Feed refreshes go
 * to FeedSyncWorker, and their progress is read back from WorkManager by tag.
 */
package feed.reader.app.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.arch.persistence.db.SimpleSQLiteQuery;
import android.arch.lifecycle.MediatorLiveData;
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
import feed.reader.app.db.model.Article;
import feed.reader.app.service.FeedSyncWorker;
import feed.reader.app.util.AppPrefs;

import java.util.Collections;
import java.util.List;

public class EntryViewModel extends AndroidViewModel {

  private AppDatabase database;
  /**
   * Stable LiveData handed to observers; it forwards whichever source loadEntries attached last.
   */
  private final MediatorLiveData<PagedList<Article>> pagedEntries;
  /**
   * The source currently attached to pagedEntries. It is read and written only inside main-looper
   * posts, so the old source is removed before the next one is added.
   */
  private LiveData<PagedList<Article>> entriesSource;
  private AppExecutors executors;
  private WorkManager workManager;

  public EntryViewModel(Application application) {
    super(application);
    executors = new AppExecutors();
    workManager = WorkManager.getInstance();
    database = ((MyApplication) application).getAppDatabase();
    pagedEntries = new MediatorLiveData<>();

    // Starts at null so observers see an empty state until the first loadEntries post arrives.
    pagedEntries.setValue(null);
  }

  /** Entry state toggle */

  public void markEntriesAsRead(int categoryId, int entryId, String dir){
    executors.backgroundExecutor().execute(() -> {
      try{
        // dir is the comparison applied to date_millis against the given entry's date
        StringBuilder builder = new StringBuilder("UPDATE entries SET is_unread = 0 WHERE date_millis ")
                .append(dir).append(" (SELECT date_millis FROM entries WHERE id = ?) AND is_unread = 1");
        // dir goes into the SQL text, while the ids go in as bound arguments. With dir "<=", the
        // statement clears is_unread on every unread entry dated at or before the entry whose id
        // is entryId.
        SimpleSQLiteQuery selectedFeedQuery;
        // Only a categoryId above 1 narrows the update to feeds in that category; 0 or 1 update
        // across all feeds. Arguments bind in placeholder order: entryId for the subquery, then
        // categoryId.
        if(categoryId > 1){
          String categoryIdQuery = builder
                  .append(" AND feed_id IN (SELECT id FROM feed WHERE category_id = ?)")
                  .toString();
          selectedFeedQuery = new SimpleSQLiteQuery(categoryIdQuery,
                  new Object[]{entryId, categoryId});
        }else {
          selectedFeedQuery = new SimpleSQLiteQuery(builder.toString(),
                  new Object[]{entryId});
        }
        database.runQuery(selectedFeedQuery);

        // After the bulk update, any guids returned by getPendingEntryGuids are passed to
        // updateUnreadState with state 0. A null or empty list skips that call.
        List<String> unreadEntryUids = database.getPendingEntryGuids();
        if(unreadEntryUids != null && !unreadEntryUids.isEmpty()){
          database.updateUnreadState(0, unreadEntryUids);
        }
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  public void setFavoriteState(int state, List<String> markedGuids) {
    executors.backgroundExecutor().execute(() -> {
      try{
        database.updateFavoriteState(state, markedGuids);
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  public void setUnreadState(int state, List<String> markedGuids){
    executors.backgroundExecutor().execute(() -> {
      try{
        database.updateUnreadState(state, markedGuids);
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  public void markEntryRead(int entryId){
    executors.backgroundExecutor().execute(() -> {
      try{
        // The guid is looked up by id first, because the state updates take guid lists. The unread
        // flag is cleared before the opened flag is set.
        List<String> toggledEntry = Collections.singletonList(database.getEntryGuid(entryId));
        database.updateUnreadState(0, toggledEntry);
        database.updateOpenedState(1, toggledEntry);
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  private LiveData<PagedList<Article>> createEntriesLiveData(Context context, int categoryId, int feedId,
                                                             boolean searchMode, String keyword){

    DataSource.Factory<Integer, Article> factory;

    // Search applies only with a non-empty keyword; searchMode with a blank keyword falls through
    // to the normal listing. categoryId 2 selects the bookmarked queries here and in the
    // all_entries branch.
    if(searchMode && !TextUtils.isEmpty(keyword)){
      factory = (2 == categoryId) ? database.getDatabase().entryDao().searchBookmarkedPaged(keyword) :
              database.getDatabase().entryDao().searchPaged(keyword);
    }else {
      // A feedId of 0 or 1 lists all entries; larger ids use the per-id queries.
      boolean filterEntriesByFeedId = (feedId > 1);

      // Any filter preference other than all_entries selects the unread-or-recent queries, where
      // categoryId is not consulted. Sort-by-date picks the Asc variants.
      if ("all_entries".equals(AppPrefs.getEntryFilter(context))) {

        if(AppPrefs.isSortByDate(context)){
          if(2 == categoryId)
            factory = database.getDatabase().entryDao().getBookmarkedPagedAsc();
          else
            factory = filterEntriesByFeedId ? database.getDatabase().entryDao().getCategoryPagedAsc(feedId) :
                    database.getDatabase().entryDao().getAllPagedAsc();
        }else {
          if(2 == categoryId)
            factory = database.getDatabase().entryDao().getBookmarkedPaged();
          else
            factory = filterEntriesByFeedId ? database.getDatabase().entryDao().getPagedByCategory(feedId) :
                    database.getDatabase().entryDao().getAllPaged();
        }

      } else {

        if(AppPrefs.isSortByDate(context))
          factory = filterEntriesByFeedId ? database.getDatabase().entryDao().getUnreadOrRecentCategoryPagedAsc(feedId) :
                  database.getDatabase().entryDao().getUnreadOrRecentPagedAsc();
        else
          factory = filterEntriesByFeedId ? database.getDatabase().entryDao().getUnreadOrRecentByCategory(feedId) :
                  database.getDatabase().entryDao().getUnreadOrRecentPaged();
      }
    }

    // Pages hold 20 items and are fetched on the background executor.
    return new LivePagedListBuilder<>(factory, 20)
            .setFetchExecutor(executors.backgroundExecutor())
            .build();
  }

  /**
   * Preferences are read while the source is built, so a changed filter or sort order takes effect
   * only on the next call.
   */
  public void loadEntries(Context context, int categoryId, int feedId, boolean searchMode, String searchTerm) {
    executors.backgroundExecutor().execute(() -> {
      try{
        final LiveData<PagedList<Article>> source = createEntriesLiveData(context, categoryId, feedId,
                searchMode, searchTerm);
        // The mediator takes its sources on the main thread. Each call replaces the previous
        // source, so an earlier selection no longer feeds the list.
        new Handler(Looper.getMainLooper()).post(() -> {
          if (entriesSource != null) pagedEntries.removeSource(entriesSource);
          entriesSource = source;
          pagedEntries.addSource(source, t -> pagedEntries.postValue(t));
        });
      }catch (Exception e){
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  public void refreshFeedByLink(String feedlink){
    FeedSyncWorker.syncByLink(feedlink);
  }

  public void refreshFeedById(int feedId){
    FeedSyncWorker.syncById(feedId);
  }

  /**
   * Returns WorkManager's live list of work tagged parentTag, updated as that work changes state.
   */
  public LiveData<List<WorkInfo>> getFeedSyncWorkInfo(String parentTag) {
    return workManager.getWorkInfosByTagLiveData(parentTag);
  }

  public LiveData<PagedList<Article>> getPagedEntries(){
    return pagedEntries;
  }
}
