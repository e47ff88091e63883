/*
 * Stores the pages of a video search in search_results and reads them back as a paged source in
 * arrival order. insertResults appends a page and skips ids already present; clear empties the
 * table so a new search can start empty.
 */
package feed.reader.app.db.dao;

import android.arch.c.a.f;
import android.arch.c.b.c_2;
import android.arch.c.b.i;
import android.database.Cursor;

import feed.reader.app.db.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached results of the current video search, in the order the pages came.
 */
public class SearchResultDao {
  private final android.arch.c.b.f db;

  /**
   * Built once per DAO over the shared database; its SQL text and its binder below serve every
   * insertResults call.
   */
  private final c_2<SearchResultItem> insertionAdapter;

  public SearchResultDao(android.arch.c.b.f db) {
    this.db = db;
    this.insertionAdapter = new c_2<SearchResultItem>(db) {
      @Override
      public String a() {
        // A video already in the results keeps its first place.
        return "INSERT OR IGNORE INTO `search_results`(`id`,`title`,`channel_name`,`date_text`,`date`,`views`,`duration`,`thumbnail_url`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f statement, SearchResultItem value) {
        // Binding positions 1 to 8 follow the column list in the INSERT. Null strings go through
        // VideoDao.bind, which takes the index-only call for them.
        VideoDao.bind(statement, 1, value.getId());
        VideoDao.bind(statement, 2, value.getTitle());
        VideoDao.bind(statement, 3, value.getChannelName());
        VideoDao.bind(statement, 4, value.getDateText());
        statement.a(5, value.getDate());
        VideoDao.bind(statement, 6, value.getViews());
        VideoDao.bind(statement, 7, value.getDuration());
        VideoDao.bind(statement, 8, value.getThumbnailUrl());
      }
    };
  }

  public android.arch.b.d.a_2<Integer, SearchResultItem> getCachedResults() {
    // Ordering by rowid gives insertion order, so later pages follow earlier ones, and an ignored
    // duplicate stays where it first landed.
    final i _statement = i.a("SELECT id, title, channel_name, date_text, date, views, duration, thumbnail_url FROM search_results ORDER BY rowid", 0);
    return new android.arch.b.d.a_2<Integer, SearchResultItem>() {
      @Override
      public android.arch.b.d a() {
        return new android.arch.c.b.b.a_2<SearchResultItem>(db, _statement, false, "search_results") {
          @Override
          protected List<SearchResultItem> a(Cursor cursor) {
            final List<SearchResultItem> _result = new ArrayList<SearchResultItem>(cursor.getCount());
            while (cursor.moveToNext()) {
              // Cursor positions 0 to 7 must match the SELECT's column order; changing one means
              // changing the other.
              _result.add(new SearchResultItem(cursor.getString(0), cursor.getString(1),
                  cursor.getString(2), cursor.getString(3), cursor.getLong(4), cursor.getString(5),
                  cursor.getString(6), cursor.getString(7)));
            }
            return _result;
          }
        };
      }
    };
  }

  public void insertResults(List<SearchResultItem> results) {
    db.f();
    try {
      insertionAdapter.b(results);
      db.h();
    } finally {
      db.g();
    }
  }

  public void clear() {
    // Once every row is deleted, new results are ordered only among themselves by rowid.
    final f _stmt = db.a("DELETE FROM search_results");
    db.f();
    try {
      _stmt.a();
      db.h();
    } finally {
      db.g();
    }
  }
}
