package feed.reader.app.db.dao;

import android.arch.c.b.i;
import android.database.Cursor;

import feed.reader.app.db.model.Category;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the category and feed tables, which the data file fills when the database is made.
 */
public class FeedDao {
  private final android.arch.c.b.f db;

  public FeedDao(android.arch.c.b.f db) {
    this.db = db;
  }

  /** All categories in tab order. */
  public List<Category> getCategories() {
    // Tabs follow the category ids given in the data file, not the file's order.
    final i _statement = i.a("SELECT id, title FROM category ORDER BY id", 0);
    final Cursor _cursor = db.a(_statement);
    try {
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new Category(_cursor.getInt(0), _cursor.getString(1)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Feed links by feed id, for one category; a category id of 1 or less gives every feed, as the
   * article lists treat it.
   */
  public Map<Integer, String> getFeedUrls(int categoryId) {
    // Each ? is its own parameter, so the id is bound twice. Category 0 or 1 gives every feed; 3
    // gives only category 3's.
    final i _statement = i.a("SELECT id, url FROM feed WHERE ? <= 1 OR category_id = ? ORDER BY id", 2);
    _statement.a(1, categoryId);
    _statement.a(2, categoryId);
    final Cursor _cursor = db.a(_statement);
    try {
      // LinkedHashMap keeps the id order of the query.
      final Map<Integer, String> _result = new LinkedHashMap<Integer, String>();
      while (_cursor.moveToNext()) {
        _result.put(_cursor.getInt(0), _cursor.getString(1));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /** The category of a feed, or 0 when there is no such feed. */
  public int getCategoryId(int feedId) {
    final i _statement = i.a("SELECT category_id FROM feed WHERE id = ?", 1);
    _statement.a(1, feedId);
    final Cursor _cursor = db.a(_statement);
    try {
      // A category id of 0 cannot be told apart from a missing feed.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }
}
