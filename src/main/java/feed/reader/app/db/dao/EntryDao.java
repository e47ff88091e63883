/*
 * Declares the queries and writes the app runs on the entries table: existence counts, paged and
 * id-list reads by category, search text, bookmark and unread state, some also in ascending order,
 * and bulk flag updates. The flags go in and out as ints, matching how Article holds them.
 */
package feed.reader.app.db.dao;

import android.arch.c.a.e;
import android.arch.lifecycle.LiveData;

import feed.reader.app.db.model.Article;

import java.util.List;

/**
 * Queries and writes on the entries table; the Room database hands out EntryDaoImpl for it.
 */
public interface EntryDao {

  /**
   * The entries table has no unique key besides id, so it won't reject a second copy of an
   * article. Counts like this one and the next let a caller check by feed and url, or by feed,
   * title and date, before inserting.
   */
  int countByFeedAndUrl(int feedId, String url);

  int countByFeedTitleDate(int feedId, String title, long date);

  int countByQuery(e query);

  android.arch.b.d.a_2<Integer, Article> getAllPaged();

  android.arch.b.d.a_2<Integer, Article> getPagedByCategory(int categoryId);

  android.arch.b.d.a_2<Integer, Article> searchPaged(String query);

  List<Article> getPageExcludingUrl(int categoryId, String url, int limit);

  List<Long> insertEntries(List<Article> articles);

  /**
   * These setters are keyed by url, and the url column isn't unique, so one call can change
   * several rows.
   */
  void setUnread(int unread, List<String> urls);

  int updateEntries(List<Article> articles);

  Article findByFeedAndUrl(int feedId, String url);

  void setRecentRead(int recentRead, List<String> urls);

  int[] getAllIds();

  int[] getIdsByCategory(int categoryId);

  int[] searchIds(String query);

  android.arch.b.d.a_2<Integer, Article> getBookmarkedPaged();

  android.arch.b.d.a_2<Integer, Article> getCategoryPagedAsc(int categoryId);

  android.arch.b.d.a_2<Integer, Article> searchBookmarkedPaged(String query);

  List<Article> getByIds(List<Long> ids);

  void setBookmarked(int bookmarked, List<String> urls);

  void deleteByIds(List<Integer> ids);

  int[] getBookmarkedIds();

  int[] getCategoryIdsAsc(int categoryId);

  int[] searchBookmarkedIds(String query);

  int findIdByUrl(String url);

  android.arch.b.d.a_2<Integer, Article> getAllPagedAsc();

  android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentByCategory(int categoryId);

  int findFeedIdByUrl(String url);

  int[] getAllIdsAsc();

  int[] getUnreadOrRecentIdsByCategory(int categoryId);

  android.arch.b.d.a_2<Integer, Article> getBookmarkedPagedAsc();

  android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentCategoryPagedAsc(int categoryId);

  int[] getBookmarkedIdsAsc();

  int[] getUnreadOrRecentIdsByCategoryAsc(int categoryId);

  android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentPaged();

  Article findById(int id);

  String findUrlById(int id);

  int[] getUnreadOrRecentIds();

  int countUnreadByCategory(int categoryId);

  android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentPagedAsc();

  int[] getUnreadOrRecentIdsAsc();

  List<Integer> getAllIdList();

  List<String> getReadUrls();

  List<String> getBookmarkedUrls();

  /**
   * AppDatabase passes these LiveData counts on to the screens, so observers can watch the unread
   * and bookmark totals instead of polling with countUnread.
   */
  LiveData<Integer> getUnreadCountLive();

  int countUnread();

  LiveData<Integer> getUnreadBookmarkedCountLive();

  void clearRecentRead();
}
