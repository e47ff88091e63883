/*
 * Reads and writes rows of the entries table, turning them into Article objects and back, all
 * through the one database object passed to the constructor. Writes go through three objects built
 * once in the constructor (an insert adapter, an update adapter and a fixed statement that clears
 * the recent-read flag) or through SQL assembled per call for IN lists, and every write runs
 * between db.f() and db.h(), with db.g() in a finally block. Most list reads come in pairs: a
 * paged factory and an id lookup that share the same WHERE, GROUP BY url and ORDER BY clauses.
 * Several pairs also have an Asc form whose order is the exact reverse. Single-value lookups
 * return 0 or null when no row matches, and two live counters register an observer on entries the
 * first time they compute.
 */
package feed.reader.app.db.dao;

import android.arch.c.a.e;
import android.arch.c.a.f;
import android.arch.c.b.b_2;
import android.arch.c.b.c_2;
import android.arch.c.b.i;
import android.arch.c.b.j;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;
import feed.reader.app.db.model.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every field is final and set in the constructor, so one instance can be shared: the adapters and
 * the clearing statement are reused on every write, while read statements are built fresh inside
 * each method.
 */
public class EntryDaoImpl implements EntryDao {
  /**
   * The only database handle in this class; every query, write bracket and observer registration
   * goes through it.
   */
  private final android.arch.c.b.f db;

  /**
   * Reused by insertEntries for each batch; its SQL and the binding of one Article are defined in
   * the anonymous subclass below.
   */
  private final c_2 insertionAdapter;

  /**
   * Reused by updateEntries; it binds the Article id twice, once as a column value and once for
   * the WHERE clause.
   */
  private final b_2 updateAdapter;

  /**
   * Holds the fixed SQL used by clearRecentRead, which takes no arguments because the statement
   * changes every flagged row.
   */
  private final j clearRecentReadStatement;

  /**
   * Builds the two adapters and the clearing statement once, each tied to the same db, so later
   * calls only bind values and run them.
   */
  public EntryDaoImpl(android.arch.c.b.f db) {
    this.db = db;
    this.insertionAdapter = new c_2<Article>(db) {
      @Override
      public String a() {
        // The 13 placeholders follow the column list in order, and binding positions 1 to 13 below
        // must stay in that order. nullif(?, 0) turns an id of 0 into NULL, so an Article whose id
        // is still 0 is inserted without an explicit id; a nonzero id is written as given, and OR
        // REPLACE means a row already holding that key is replaced instead of failing.
        return "INSERT OR REPLACE INTO `entries`(`id`,`feed_id`,`title`,`author`,`date`,`date_millis`,`url`,`thumb_url`,`content`,`excerpt`,`is_unread`,`is_recent_read`,`is_bookmarked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f statement, Article value) {
        // Positions are 1-based. id and feedId are bound directly because they are primitives and
        // cannot be null; for example an Article with id 0 and feedId 4 binds 0 and 4, and the SQL
        // then turns the 0 into NULL.
        statement.a(1, value.getId());
        statement.a(2, value.getFeedId());
        // Every String field uses the same pattern: when the getter returns null the one-argument
        // call is made for that position instead of passing the value, so a missing title, author,
        // date, url, thumbnail, content or excerpt is stored for that column rather than causing
        // an error.
        if (value.getTitle() == null) {
          statement.a(3);
        } else {
          statement.a(3, value.getTitle());
        }
        if (value.getAuthor() == null) {
          statement.a(4);
        } else {
          statement.a(4, value.getAuthor());
        }
        if (value.getDate() == null) {
          statement.a(5);
        } else {
          statement.a(5, value.getDate());
        }
        // dateMillis is a primitive, so it is bound directly; the paged queries later sort on this
        // column, not on the date string at position 5.
        statement.a(6, value.getDateMillis());
        if (value.getUrl() == null) {
          statement.a(7);
        } else {
          statement.a(7, value.getUrl());
        }
        if (value.getThumbUrl() == null) {
          statement.a(8);
        } else {
          statement.a(8, value.getThumbUrl());
        }
        if (value.getContent() == null) {
          statement.a(9);
        } else {
          statement.a(9, value.getContent());
        }
        if (value.getExcerpt() == null) {
          statement.a(10);
        } else {
          statement.a(10, value.getExcerpt());
        }
        // The three flags go to positions 11 to 13 as whatever the Article getters return; the
        // read paths later read them back with getInt.
        statement.a(11, value.isUnread());
        statement.a(12, value.isRecentRead());
        statement.a(13, value.isBookmarked());
      }
    };
    this.updateAdapter = new b_2<Article>(db) {
      @Override
      public String a() {
        // Positions 1 to 13 set every column, including id itself, and position 14 selects the
        // row. Because position 1 and position 14 are the same id, a row keeps its key. OR ABORT
        // means a constraint failure stops this statement instead of replacing other rows.
        return "UPDATE OR ABORT `entries` SET `id` = ?,`feed_id` = ?,`title` = ?,`author` = ?,`date` = ?,`date_millis` = ?,`url` = ?,`thumb_url` = ?,`content` = ?,`excerpt` = ?,`is_unread` = ?,`is_recent_read` = ?,`is_bookmarked` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f statement, Article value) {
        // Same order and null handling as the insert adapter for positions 1 to 13, so adding a
        // column means adding it to both SQL strings and both binding methods at the same
        // position.
        statement.a(1, value.getId());
        statement.a(2, value.getFeedId());
        if (value.getTitle() == null) {
          statement.a(3);
        } else {
          statement.a(3, value.getTitle());
        }
        if (value.getAuthor() == null) {
          statement.a(4);
        } else {
          statement.a(4, value.getAuthor());
        }
        if (value.getDate() == null) {
          statement.a(5);
        } else {
          statement.a(5, value.getDate());
        }
        statement.a(6, value.getDateMillis());
        if (value.getUrl() == null) {
          statement.a(7);
        } else {
          statement.a(7, value.getUrl());
        }
        if (value.getThumbUrl() == null) {
          statement.a(8);
        } else {
          statement.a(8, value.getThumbUrl());
        }
        if (value.getContent() == null) {
          statement.a(9);
        } else {
          statement.a(9, value.getContent());
        }
        if (value.getExcerpt() == null) {
          statement.a(10);
        } else {
          statement.a(10, value.getExcerpt());
        }
        statement.a(11, value.isUnread());
        statement.a(12, value.isRecentRead());
        statement.a(13, value.isBookmarked());
        // The extra 14th value fills the WHERE `id` = ? placeholder; an Article whose id matches
        // no row updates nothing.
        statement.a(14, value.getId());
      }
    };
    this.clearRecentReadStatement = new j(db) {
      @Override
      public String a() {
        // Only rows whose flag is exactly 1 are changed, so rows already at 0 or holding any other
        // value are left untouched.
        final String _query = "UPDATE entries SET is_recent_read = 0 WHERE is_recent_read = 1";
        return _query;
      }
    };
  }

  /**
   * Counts rows of one feed with exactly this url; a result above 0 means such an entry is already
   * stored for that feed.
   */
  @Override
  public int countByFeedAndUrl(int feedId, String url) {
    final String _sql = "SELECT COUNT(*) FROM entries WHERE feed_id = ? AND url = ?";
    // The second argument, 2, equals the number of ? markers in the SQL; a changed query needs
    // this count changed with it.
    final i _statement = i.a(_sql, 2);
    int _argIndex = 1;
    _statement.a(_argIndex, feedId);
    _argIndex = 2;
    // A null url is bound as null, and `url = NULL` is never true in SQL, so a null url always
    // yields a count of 0 even when rows with a null url exist.
    if (url == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, url);
    }
    final Cursor _cursor = db.a(_statement);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the else branch only guards against an empty cursor;
      // both paths give an int.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public int countByFeedTitleDate(int feedId, String title, long date) {
    // Counts rows that match feed, title and millisecond timestamp together; all three must be
    // equal, so the same title at another time is not counted.
    final String _sql = "SELECT COUNT(*) FROM entries WHERE feed_id = ? AND title = ? AND date_millis = ?";
    final i _statement = i.a(_sql, 3);
    int _argIndex = 1;
    _statement.a(_argIndex, feedId);
    _argIndex = 2;
    // As with the url check above, a null title can never compare equal, so the count for a null
    // title is always 0.
    if (title == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, title);
    }
    _argIndex = 3;
    // The long date is compared with date_millis, so the caller must pass milliseconds, not the
    // value kept in the date string column.
    _statement.a(_argIndex, date);
    final Cursor _cursor = db.a(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Runs a query built by the caller and reads column 0 of the first row as an int, giving 0 when
   * the cursor is empty. Only the cursor is closed here; nothing else is done with the query
   * object.
   */
  @Override
  public int countByQuery(e query) {
    final Cursor _cursor = db.a(query);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds a paged source over all entries, newest first; getAllIds and getAllIdList use the same
   * grouping and order, so their ids line up with this list.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getAllPaged() {
    // GROUP BY url keeps one row per url. SQLite takes the other selected columns from one row of
    // each group, so which duplicate's id, feed_id and flags appear is not fixed by the query.
    // Ties on date_millis fall back to ascending id; author and content are not selected and are
    // never read below.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis DESC, id";
    // No arguments are bound. This one statement is captured by the factory and handed to every
    // data source it creates.
    final i _statement = i.a(_sql, 0);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        // Only entries is named because this query reads no other table.
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            // Column positions are looked up by name once per page rather than per row;
            // getColumnIndexOrThrow throws if a name is missing, so every name here must appear in
            // the SELECT list.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            // The list is sized by the cursor's row count so it does not grow while the loop adds
            // each row.
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              // getString returns null for a NULL column, so title, date, url, thumb_url and
              // excerpt may be null in the Article.
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              // The flags are read with getInt and passed to int setters, the same form the
              // adapters bind them in.
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Same columns, grouping and order as getAllPaged, limited to entries whose feed_id belongs to a
   * feed in the given category; getIdsByCategory mirrors it.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getPagedByCategory(int categoryId) {
    // The subquery collects the ids of every feed row with this category_id; an unknown category
    // gives an empty set, and the page is then empty.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        // Both tables are named because the query reads feed through its subquery as well as
        // entries.
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries", "feed") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages entries whose title or content contains the query text, newest first; searchIds returns
   * ids in the same order.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> searchPaged(String query) {
    // '%' || ? || '%' wraps the text so LIKE matches it anywhere: a query of news becomes %news%
    // and matches a title of Daily news. SQLite's LIKE ignores case for ASCII letters, and % or _
    // typed in the query act as wildcards because they are not escaped.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 2);
    int _argIndex = 1;
    // With a null query, '%' || NULL || '%' is NULL and LIKE NULL is never true, so nothing
    // matches.
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    _argIndex = 2;
    // The same text is bound a second time because the SQL has one marker for title and one for
    // content; the count passed to the statement is 2 for that reason.
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        // Only entries is named; unlike the category queries, this SQL has no subquery on feed.
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns at most limit entries of a category, newest first, leaving out every row with the
   * given url, as a list rather than a paged source.
   */
  @Override
  public List<Article> getPageExcludingUrl(int categoryId, String url, int limit) {
    // NOT IN (?) with one value behaves like url <> ?, so rows with the excluded url are dropped.
    // excerpt is not selected here, so the returned Articles keep whatever default Article gives
    // it.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) AND url NOT IN (?) GROUP BY url ORDER BY date_millis DESC, id LIMIT ?";
    final i _statement = i.a(_sql, 3);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    _argIndex = 2;
    // A null url makes NOT IN (NULL) unknown for every row, so the result is empty.
    if (url == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, url);
    }
    _argIndex = 3;
    // LIMIT takes the value after grouping and ordering; a limit of 3 returns the three newest
    // distinct urls, and a negative limit in SQLite means no limit.
    _statement.a(_argIndex, limit);
    final Cursor _cursor = db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feed_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDateMillis = _cursor.getColumnIndexOrThrow("date_millis");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
      final int _cursorIndexOfIsUnread = _cursor.getColumnIndexOrThrow("is_unread");
      final int _cursorIndexOfIsRecentRead = _cursor.getColumnIndexOrThrow("is_recent_read");
      final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("is_bookmarked");
      // Sized by the cursor's count, which is at most limit because LIMIT has already been
      // applied.
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Article _item;
        _item = new Article();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _item.setFeedId(_tmpFeedId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _item.setDateMillis(_tmpDateMillis);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.setThumbUrl(_tmpThumbUrl);
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.setUnread(_tmpIsUnread);
        final int _tmpIsRecentRead;
        _tmpIsRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _item.setRecentRead(_tmpIsRecentRead);
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _item.setBookmarked(_tmpIsBookmarked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Inserts every Article in the list through the insertion adapter and returns what its b() call
   * gives back for the list.
   */
  @Override
  public List<Long> insertEntries(List<Article> articles) {
    // db.f() comes first, db.h() is reached only if the adapter call did not throw, and db.g() in
    // finally runs on every path; the other writes in this class use the same three-call bracket.
    db.f();
    try {
      // The whole list is handed to the adapter in one call inside the bracket, so the rows are
      // written together rather than one bracket per Article.
      List<Long> _result = insertionAdapter.b(articles);
      db.h();
      return _result;
    } finally {
      db.g();
    }
  }

  /**
   * Sets is_unread to the given value for every row whose url is in the list, across all feeds,
   * since no feed_id filter is applied.
   */
  @Override
  public void setUnread(int unread, List<String> urls) {
    // The SQL is assembled per call because the IN list length depends on how many urls are
    // passed.
    StringBuilder _stringBuilder = android.arch.c.b.c.a_2.a();
    _stringBuilder.append("UPDATE entries SET is_unread = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    // The url count is passed with the builder when the IN list is formed, and the loop below
    // binds exactly that many values.
    final int _inputSize = urls.size();
    android.arch.c.b.c.a_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final f _stmt = db.a(_sql);
    int _argIndex = 1;
    // Position 1 is the new flag value; the urls follow, so for urls [u1, u2, u3] they take
    // positions 2, 3 and 4 and four values are bound in all.
    _stmt.a(_argIndex, unread);
    _argIndex = 2;
    // A null entry in the list is bound as null, and url IN (NULL) matches nothing, so that entry
    // changes no row.
    for (String _item : urls) {
      if (_item == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    // All binding finishes before the bracket opens, so only the statement's execution runs inside
    // it.
    db.f();
    try {
      _stmt.a();
      db.h();
    } finally {
      db.g();
    }
  }

  /**
   * Updates each Article's row through the update adapter and returns the int its a() call gives
   * for the list.
   */
  @Override
  public int updateEntries(List<Article> articles) {
    // _total starts at 0 and gets a single addition, so the returned value is exactly what the
    // adapter call returned.
    int _total = 0;
    db.f();
    try {
      _total += updateAdapter.a(articles);
      db.h();
      return _total;
    } finally {
      db.g();
    }
  }

  /**
   * Returns the full Article, author and content included, for one feed and url, or null when
   * there is none.
   */
  @Override
  public Article findByFeedAndUrl(int feedId, String url) {
    // SELECT * reads every column, which is why all thirteen indices are looked up below; LIMIT 1
    // keeps only the first match.
    final String _sql = "SELECT * FROM entries WHERE feed_id = ? AND url = ? LIMIT 1";
    final i _statement = i.a(_sql, 2);
    int _argIndex = 1;
    _statement.a(_argIndex, feedId);
    _argIndex = 2;
    // A null url can never equal a stored value, so it always leads to the null result.
    if (url == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, url);
    }
    final Cursor _cursor = db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feed_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDateMillis = _cursor.getColumnIndexOrThrow("date_millis");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExcerpt = _cursor.getColumnIndexOrThrow("excerpt");
      final int _cursorIndexOfIsUnread = _cursor.getColumnIndexOrThrow("is_unread");
      final int _cursorIndexOfIsRecentRead = _cursor.getColumnIndexOrThrow("is_recent_read");
      final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("is_bookmarked");
      final Article _result;
      // Only the first row is mapped; when the cursor is empty the method returns null instead of
      // an empty Article.
      if (_cursor.moveToFirst()) {
        _result = new Article();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _result.setFeedId(_tmpFeedId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _result.setDateMillis(_tmpDateMillis);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _result.setThumbUrl(_tmpThumbUrl);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpExcerpt;
        _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
        _result.setExcerpt(_tmpExcerpt);
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.setUnread(_tmpIsUnread);
        final int _tmpIsRecentRead;
        _tmpIsRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _result.setRecentRead(_tmpIsRecentRead);
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.setBookmarked(_tmpIsBookmarked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Same shape as setUnread but writes is_recent_read: position 1 is the flag and urls start at
   * position 2; every row sharing a listed url is changed, whatever its feed.
   */
  @Override
  public void setRecentRead(int recentRead, List<String> urls) {
    StringBuilder _stringBuilder = android.arch.c.b.c.a_2.a();
    _stringBuilder.append("UPDATE entries SET is_recent_read = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    final int _inputSize = urls.size();
    android.arch.c.b.c.a_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final f _stmt = db.a(_sql);
    int _argIndex = 1;
    _stmt.a(_argIndex, recentRead);
    _argIndex = 2;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    db.f();
    try {
      _stmt.a();
      db.h();
    } finally {
      db.g();
    }
  }

  /**
   * Returns the ids of all entries, one per url, in the same order as getAllPaged.
   */
  @Override
  public int[] getAllIds() {
    // Only id is selected, so the loop reads column 0; GROUP BY url means one id per url, taken
    // from whichever row SQLite keeps for that url.
    final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      // The array length is the row count, so the index reaches exactly the array's end; a NULL id
      // would be read by getInt rather than stored as null.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids matching getPagedByCategory row for row: same category subquery, grouping and newest-first
   * order.
   */
  @Override
  public int[] getIdsByCategory(int categoryId) {
    final String _sql = "SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids for the same title or content search as searchPaged, in the same order; a null query
   * returns an empty array.
   */
  @Override
  public int[] searchIds(String query) {
    final String _sql = "SELECT id FROM entries WHERE title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 2);
    int _argIndex = 1;
    // The query text fills both LIKE markers, so it is bound at positions 1 and 2.
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Pages bookmarked entries, newest first; getBookmarkedIds returns the matching ids and
   * getBookmarkedPagedAsc the reverse order.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getBookmarkedPaged() {
    // Only rows whose is_bookmarked is exactly 1 are kept, and the filter applies before grouping,
    // so a url appears if any of its rows is bookmarked.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 0);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * The Asc form of getPagedByCategory: same filter and grouping, but the order is the exact
   * reverse of the newest-first form.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getCategoryPagedAsc(int categoryId) {
    // Reversing date_millis DESC, id gives date_millis, id DESC. With rows (id 5, 100), (id 3,
    // 100) and (id 7, 200) the newest-first order is 7, 3, 5 and this one is 5, 3, 7.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries", "feed") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages bookmarked entries whose title or content contains the query, newest first;
   * searchBookmarkedIds lists the same ids.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> searchBookmarkedPaged(String query) {
    // The parentheses keep the OR of the two LIKE tests together, so the bookmark test applies to
    // both; without them a title match would pass even when not bookmarked.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%') AND (is_bookmarked = 1) GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 2);
    int _argIndex = 1;
    // As in searchPaged, the text is bound twice, and a null query matches no row.
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Loads full Articles for a list of ids, one per url, newest first; the result need not keep the
   * input order and can be shorter than the list.
   */
  @Override
  public List<Article> getByIds(List<Long> ids) {
    // The SQL is assembled per call because the IN list grows with the number of ids.
    StringBuilder _stringBuilder = android.arch.c.b.c.a_2.a();
    _stringBuilder.append("SELECT * FROM entries WHERE id IN (");
    final int _inputSize = ids.size();
    android.arch.c.b.c.a_2.a(_stringBuilder, _inputSize);
    // GROUP BY url and ORDER BY follow the IN list, so two requested ids that share a url return
    // only one Article.
    _stringBuilder.append(") GROUP BY url ORDER BY date_millis DESC, id");
    final String _sql = _stringBuilder.toString();
    // There are no fixed markers before the IN list, so the argument count is exactly the number
    // of ids; three ids give 3.
    final int _argCount = 0 + _inputSize;
    final i _statement = i.a(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound from position 1 in list order, and a null entry is bound as null, which
    // matches no id.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.a(_argIndex);
      } else {
        _statement.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feed_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDateMillis = _cursor.getColumnIndexOrThrow("date_millis");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExcerpt = _cursor.getColumnIndexOrThrow("excerpt");
      final int _cursorIndexOfIsUnread = _cursor.getColumnIndexOrThrow("is_unread");
      final int _cursorIndexOfIsRecentRead = _cursor.getColumnIndexOrThrow("is_recent_read");
      final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("is_bookmarked");
      // SELECT * supplies author and content, so unlike the paged mappers every Article field is
      // filled.
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable of the binding loop above.
        final Article _item_1;
        _item_1 = new Article();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _item_1.setFeedId(_tmpFeedId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item_1.setAuthor(_tmpAuthor);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item_1.setDate(_tmpDate);
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _item_1.setDateMillis(_tmpDateMillis);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item_1.setUrl(_tmpUrl);
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item_1.setThumbUrl(_tmpThumbUrl);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent);
        final String _tmpExcerpt;
        _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
        _item_1.setExcerpt(_tmpExcerpt);
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item_1.setUnread(_tmpIsUnread);
        final int _tmpIsRecentRead;
        _tmpIsRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _item_1.setRecentRead(_tmpIsRecentRead);
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _item_1.setBookmarked(_tmpIsBookmarked);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Same shape as setUnread, writing is_bookmarked; the flag takes position 1 and the urls follow
   * from position 2.
   */
  @Override
  public void setBookmarked(int bookmarked, List<String> urls) {
    StringBuilder _stringBuilder = android.arch.c.b.c.a_2.a();
    _stringBuilder.append("UPDATE entries SET is_bookmarked = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    final int _inputSize = urls.size();
    android.arch.c.b.c.a_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final f _stmt = db.a(_sql);
    int _argIndex = 1;
    _stmt.a(_argIndex, bookmarked);
    _argIndex = 2;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    db.f();
    try {
      _stmt.a();
      db.h();
    } finally {
      db.g();
    }
  }

  /**
   * Deletes the rows whose id is in the list; unlike the flag setters there is no leading value,
   * so ids are bound from position 1.
   */
  @Override
  public void deleteByIds(List<Integer> ids) {
    StringBuilder _stringBuilder = android.arch.c.b.c.a_2.a();
    _stringBuilder.append("DELETE FROM entries WHERE id IN (");
    final int _inputSize = ids.size();
    android.arch.c.b.c.a_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final f _stmt = db.a(_sql);
    int _argIndex = 1;
    // A null id is bound as null and matches no row, so it deletes nothing.
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete runs inside the same db.f(), db.h(), db.g() bracket as the other writes.
    db.f();
    try {
      _stmt.a();
      db.h();
    } finally {
      db.g();
    }
  }

  /**
   * Ids of bookmarked entries in the same order as getBookmarkedPaged.
   */
  @Override
  public int[] getBookmarkedIds() {
    final String _sql = "SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids in the same order as getCategoryPagedAsc, which is the reverse of getIdsByCategory.
   */
  @Override
  public int[] getCategoryIdsAsc(int categoryId) {
    final String _sql = "SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids matching searchBookmarkedPaged; the trailing space after id in the SQL has no effect on
   * the query.
   */
  @Override
  public int[] searchBookmarkedIds(String query) {
    final String _sql = "SELECT id FROM entries WHERE (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%') AND (is_bookmarked = 1) GROUP BY url ORDER BY date_millis DESC, id ";
    final i _statement = i.a(_sql, 2);
    int _argIndex = 1;
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, query);
    }
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Returns the id of one row with this url, or 0 when none exists; which row is chosen when
   * several feeds share the url is not fixed by the SQL.
   */
  @Override
  public int findIdByUrl(String url) {
    final String _sql = "SELECT id FROM entries WHERE url = ? LIMIT 1";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, url);
    }
    final Cursor _cursor = db.a(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 serves as the not-found value, which agrees with the insert adapter's treatment of id
        // 0 as having no id.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * The Asc form of getAllPaged: every entry, one per url, oldest first with ties by descending
   * id.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getAllPagedAsc() {
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 0);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages a category's entries that are unread or recently read, newest first;
   * getUnreadOrRecentIdsByCategory lists the same ids.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentByCategory(int categoryId) {
    // The OR is parenthesized so the category test applies to both flags; a row with is_unread = 1
    // from another category is excluded.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries", "feed") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the feed_id of the first row with this url, or 0 when there is none.
   */
  @Override
  public int findFeedIdByUrl(String url) {
    // There is no LIMIT, but only the first row of the cursor is read, so with the url stored
    // under several feeds the feed returned depends on the row order SQLite produces.
    final String _sql = "SELECT feed_id FROM entries WHERE url = ?";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, url);
    }
    final Cursor _cursor = db.a(_statement);
    try {
      final int _result;
      // A NULL feed_id is read by getInt rather than checked, unlike the live counters, which test
      // isNull.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids in the same order as getAllPagedAsc, the reverse of getAllIds.
   */
  @Override
  public int[] getAllIdsAsc() {
    final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids matching getUnreadOrRecentByCategory, with the same parenthesized flag test and category
   * subquery.
   */
  @Override
  public int[] getUnreadOrRecentIdsByCategory(int categoryId) {
    final String _sql = "SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * The Asc form of getBookmarkedPaged; getBookmarkedIdsAsc lists its ids in the same order.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getBookmarkedPagedAsc() {
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 0);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * The Asc form of getUnreadOrRecentByCategory; getUnreadOrRecentIdsByCategoryAsc mirrors it.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentCategoryPagedAsc(int categoryId) {
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries", "feed") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Ids in the same order as getBookmarkedPagedAsc.
   */
  @Override
  public int[] getBookmarkedIdsAsc() {
    final String _sql = "SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids in the same order as getUnreadOrRecentCategoryPagedAsc.
   */
  @Override
  public int[] getUnreadOrRecentIdsByCategoryAsc(int categoryId) {
    final String _sql = "SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Pages entries that are unread or recently read, across all categories, newest first;
   * getUnreadOrRecentIds mirrors it.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentPaged() {
    // With no other condition the OR needs no parentheses; a row with either flag at 1 is kept,
    // and GROUP BY then keeps one row per url.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 0);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the full Article for an id, or null when no row has it.
   */
  @Override
  public Article findById(int id) {
    // There is no LIMIT; only the first row is mapped if several are returned.
    final String _sql = "SELECT * FROM entries WHERE id = ?";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, id);
    final Cursor _cursor = db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("feed_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDateMillis = _cursor.getColumnIndexOrThrow("date_millis");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExcerpt = _cursor.getColumnIndexOrThrow("excerpt");
      final int _cursorIndexOfIsUnread = _cursor.getColumnIndexOrThrow("is_unread");
      final int _cursorIndexOfIsRecentRead = _cursor.getColumnIndexOrThrow("is_recent_read");
      final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("is_bookmarked");
      final Article _result;
      if (_cursor.moveToFirst()) {
        _result = new Article();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _result.setFeedId(_tmpFeedId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _result.setDateMillis(_tmpDateMillis);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _result.setThumbUrl(_tmpThumbUrl);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpExcerpt;
        _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
        _result.setExcerpt(_tmpExcerpt);
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.setUnread(_tmpIsUnread);
        final int _tmpIsRecentRead;
        _tmpIsRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _result.setRecentRead(_tmpIsRecentRead);
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.setBookmarked(_tmpIsBookmarked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Returns only the url of the row with this id.
   */
  @Override
  public String findUrlById(int id) {
    final String _sql = "SELECT url FROM entries WHERE id = ?";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, id);
    final Cursor _cursor = db.a(_statement);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        // null covers the missing row; a stored NULL url also comes back as null from getString,
        // so the two cases look alike to the caller.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Ids in the same order as getUnreadOrRecentPaged.
   */
  @Override
  public int[] getUnreadOrRecentIds() {
    final String _sql = "SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Adds up is_unread over every entry of a category's feeds. Rows are not grouped by url, so two
   * unread rows sharing a url add 2.
   */
  @Override
  public int countUnreadByCategory(int categoryId) {
    // SUM over no matching rows gives NULL in SQL, and the value is read with getInt without an
    // isNull check.
    final String _sql = "SELECT SUM(is_unread) FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?)";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, categoryId);
    final Cursor _cursor = db.a(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * The Asc form of getUnreadOrRecentPaged; getUnreadOrRecentIdsAsc mirrors it.
   */
  @Override
  public android.arch.b.d.a_2<Integer, Article> getUnreadOrRecentPagedAsc() {
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 0);
    return new android.arch.b.d.a_2<Integer, Article>() {
      @Override
      public android.arch.b.d a() {
        return createDataSource();
      }

      public android.arch.c.b.b.a_2<Article> createDataSource() {
        return new android.arch.c.b.b.a_2<Article>(db, _statement, false, "entries") {
          @Override
          protected List<Article> a(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFeedId = cursor.getColumnIndexOrThrow("feed_id");
            final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfDateMillis = cursor.getColumnIndexOrThrow("date_millis");
            final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfExcerpt = cursor.getColumnIndexOrThrow("excerpt");
            final int _cursorIndexOfIsUnread = cursor.getColumnIndexOrThrow("is_unread");
            final int _cursorIndexOfIsRecentRead = cursor.getColumnIndexOrThrow("is_recent_read");
            final int _cursorIndexOfIsBookmarked = cursor.getColumnIndexOrThrow("is_bookmarked");
            final List<Article> _result = new ArrayList<Article>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Article _item;
              _item = new Article();
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final int _tmpFeedId;
              _tmpFeedId = cursor.getInt(_cursorIndexOfFeedId);
              _item.setFeedId(_tmpFeedId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setDate(_tmpDate);
              final long _tmpDateMillis;
              _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
              _item.setDateMillis(_tmpDateMillis);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
              final String _tmpThumbUrl;
              _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
              _item.setThumbUrl(_tmpThumbUrl);
              final String _tmpExcerpt;
              _tmpExcerpt = cursor.getString(_cursorIndexOfExcerpt);
              _item.setExcerpt(_tmpExcerpt);
              final int _tmpIsUnread;
              _tmpIsUnread = cursor.getInt(_cursorIndexOfIsUnread);
              _item.setUnread(_tmpIsUnread);
              final int _tmpIsRecentRead;
              _tmpIsRecentRead = cursor.getInt(_cursorIndexOfIsRecentRead);
              _item.setRecentRead(_tmpIsRecentRead);
              final int _tmpIsBookmarked;
              _tmpIsBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
              _item.setBookmarked(_tmpIsBookmarked);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Ids in the same order as getUnreadOrRecentPagedAsc.
   */
  @Override
  public int[] getUnreadOrRecentIdsAsc() {
    final String _sql = "SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Same ids and order as getAllIds, returned as a List of Integer instead of an int array.
   */
  @Override
  public List<Integer> getAllIdList() {
    final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // Unlike the int-array methods, a NULL id becomes a null element rather than whatever
        // getInt gives.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Returns the url of every row with is_unread = 0. There is no GROUP BY, so a url stored under
   * two feeds appears twice.
   */
  @Override
  public List<String> getReadUrls() {
    final String _sql = "SELECT url FROM entries WHERE is_unread = 0";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Returns the url of every bookmarked row, without grouping, so duplicate urls can appear.
   */
  @Override
  public List<String> getBookmarkedUrls() {
    final String _sql = "SELECT url FROM entries WHERE is_bookmarked = 1";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Returns a live count of distinct unread urls; the object built below runs the query in
   * compute() each time its c() is called.
   */
  @Override
  public LiveData<Integer> getUnreadCountLive() {
    // COUNT(DISTINCT url) counts each url once: unread rows with urls A, A and B give 2, while
    // countUnread sums the flags of the same rows and gives 3.
    final String _sql = "SELECT COUNT(DISTINCT url) FROM entries WHERE is_unread = 1";
    // Built once and reused by every compute() call, so b() is called on it only in finalize, not
    // after each query.
    final i _statement = i.a(_sql, 0);
    return new android.arch.lifecycle.b_2() {
      // Starts null and is set on the first compute(); it ties the count to changes in the entries
      // table.
      private android.arch.c.b.d.b_2 observer;

      @Override
      protected Object c() {
        return compute();
      }

      // Lazily registers the observer, then runs the count and returns it, or null when the cursor
      // is empty or the value is NULL.
      protected java.lang.Integer compute() {
        // The null check makes the observer be created and passed to db.i().b() only once, however
        // often compute() runs.
        if (observer == null) {
          observer = new android.arch.c.b.d.b_2("entries") {
            @Override
            public void a(Set<String> tables) {
              // The callback receives the changed table names but ignores them and calls b() on
              // the enclosing object; only entries was given when the observer was built.
              b();
            }
          };
          db.i().b(observer);
        }
        // The query runs on every compute() call and the cursor is closed in finally, but the
        // statement stays open for the next call.
        final Cursor _cursor = db.a(_statement);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT always yields one row, so in practice the null checks only cover an empty
            // cursor or a NULL value; a result of 0 stays 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is used across repeated computes, so its b() call is left to
        // finalize, once the object is no longer reachable.
        _statement.b();
      }
    }.a();
  }

  /**
   * Adds up is_unread over all rows, with no grouping by url, so a url stored under several feeds
   * counts once per unread row.
   */
  @Override
  public int countUnread() {
    // With no rows at all SUM gives NULL, and the value is read with getInt.
    final String _sql = "SELECT SUM(is_unread) FROM entries";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Same pattern as getUnreadCountLive, counting distinct urls that are both unread and
   * bookmarked; a row must carry both flags at 1 to count.
   */
  @Override
  public LiveData<Integer> getUnreadBookmarkedCountLive() {
    // Both conditions apply to the same row, so url A with one unread row and a separate
    // bookmarked row does not count.
    final String _sql = "SELECT COUNT(DISTINCT url) FROM entries WHERE is_unread = 1 AND is_bookmarked = 1";
    final i _statement = i.a(_sql, 0);
    return new android.arch.lifecycle.b_2() {
      private android.arch.c.b.d.b_2 observer;

      @Override
      protected Object c() {
        return compute();
      }

      protected java.lang.Integer compute() {
        if (observer == null) {
          // Watches the entries table only, which is all this query reads.
          observer = new android.arch.c.b.d.b_2("entries") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          db.i().b(observer);
        }
        final Cursor _cursor = db.a(_statement);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    }.a();
  }

  /**
   * Clears is_recent_read on every row where it is 1, reusing the statement built in the
   * constructor.
   */
  @Override
  public void clearRecentRead() {
    // The statement comes from c() before the bracket opens and is handed back through a() in
    // finally, after db.g(), so it is returned whether or not the update throws.
    final f _stmt = clearRecentReadStatement.c();
    db.f();
    try {
      // The update sits between db.f() and db.h(), so db.h() is skipped when it throws, while
      // db.g() still runs.
      _stmt.a();
      db.h();
    } finally {
      db.g();
      clearRecentReadStatement.a(_stmt);
    }
  }
}
