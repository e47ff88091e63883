/*
 * Builds each DAO over this one instance and hands the same objects out from its getters.
 * OpenHelper defines the six tables, and its onCreate also seeds categories and their nested feeds
 * from the bundled JSON. readDataFile serves both that seeding and AppDatabase's default channels,
 * so both depend on one asset and its key layout.
 */
package feed.reader.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import feed.reader.app.db.dao.EntryDao;
import feed.reader.app.db.dao.EntryDaoImpl;
import feed.reader.app.db.dao.FeedDao;
import feed.reader.app.db.dao.SearchResultDao;
import feed.reader.app.db.dao.VideoDao;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's SQLite database and its DAOs. The schema is created, and the categories and feeds
 * of the data file stored, when the database file is first made.
 */
public class FeedDatabase extends android.arch.c.b.f {

    /**
     * Field initializers run after the super constructor returns, so each DAO receives an instance
     * whose superclass is already built.
     */
    private final EntryDao entryDao = new EntryDaoImpl(this);
    private final FeedDao feedDao = new FeedDao(this);
    private final VideoDao videoDao = new VideoDao(this);
    private final SearchResultDao searchResultDao = new SearchResultDao(this);

    public FeedDatabase(Context context) {
        super(new OpenHelper(context), "entries", "feed", "category", "channels", "videos",
                "search_results");
    }

    public EntryDao entryDao() {
        return entryDao;
    }

    public FeedDao feedDao() {
        return feedDao;
    }

    public VideoDao videoDao() {
        return videoDao;
    }

    public SearchResultDao searchResultDao() {
        return searchResultDao;
    }

    /** The app's data file: categories with their feeds, and the default YouTube channels. */
    static JSONObject readDataFile(Context context) throws Exception {
        try (InputStream in = context.getAssets().open("app_data.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one token; an empty file has no token, and next() throws NoSuchElementException.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        private final Context context;

        OpenHelper(Context context) {
            // SQLiteOpenHelper calls onCreate only when this file doesn't exist yet, so the seed
            // data is read once, not on every launch.
            super(context, "feed_reader.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, title TEXT)");
            db.execSQL("CREATE TABLE feed (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT, url TEXT)");
            db.execSQL("CREATE TABLE entries (id INTEGER PRIMARY KEY AUTOINCREMENT, feed_id INTEGER,"
                    + " title TEXT, author TEXT, date TEXT, date_millis INTEGER, url TEXT, thumb_url TEXT,"
                    + " content TEXT, excerpt TEXT, is_unread INTEGER, is_recent_read INTEGER,"
                    + " is_bookmarked INTEGER)");
            // These are plain indexes, not unique ones, so several entries rows may share one url.
            db.execSQL("CREATE INDEX entries_url ON entries (url)");
            db.execSQL("CREATE INDEX entries_feed_id ON entries (feed_id)");
            db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY AUTOINCREMENT, youtube_id TEXT,"
                    + " title TEXT, type INTEGER, position INTEGER)");
            // The unique pair lets VideoDao's INSERT OR IGNORE skip a video already stored for the
            // same channel, while still allowing that video under another channel.
            db.execSQL("CREATE TABLE videos (id INTEGER PRIMARY KEY AUTOINCREMENT, type_id INTEGER,"
                    + " video_id TEXT, title TEXT, description TEXT, channel_name TEXT, date TEXT,"
                    + " timestamp INTEGER, views TEXT, duration TEXT, thumbnail_url TEXT, modified INTEGER,"
                    + " UNIQUE (type_id, video_id))");
            db.execSQL("CREATE TABLE search_results (id TEXT PRIMARY KEY, title TEXT, channel_name TEXT,"
                    + " date_text TEXT, date INTEGER, views TEXT, duration TEXT, thumbnail_url TEXT)");
            // SQLiteOpenHelper runs onCreate inside a transaction, and this catch swallows errors.
            // A bad data file therefore still leaves the tables created and keeps any rows
            // inserted before the failure.
            try {
                JSONArray categories = readDataFile(context).getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    // Category ids come from the file. A duplicate id breaks the primary key,
                    // execSQL throws, and the remaining categories and feeds are skipped.
                    db.execSQL("INSERT INTO category (id, title) VALUES (?, ?)",
                            new Object[]{category.getInt("id"), category.getString("title")});
                    JSONArray feeds = category.getJSONArray("feeds");
                    for (int j = 0; j < feeds.length(); j++) {
                        JSONObject feed = feeds.getJSONObject(j);
                        // A feed's category_id is the id of the category that encloses it in the
                        // file, not a field of the feed itself.
                        db.execSQL("INSERT INTO feed (id, category_id, title, url) VALUES (?, ?, ?, ?)",
                                new Object[]{feed.getInt("id"), category.getInt("id"),
                                        feed.getString("title"), feed.getString("url")});
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
