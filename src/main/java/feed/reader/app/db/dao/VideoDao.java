/*
 * Writes and reads the channels and videos tables. Videos go in through insertionAdapter in
 * batches and come back as paged sources keyed by the channel row's id, ordered by row id, so list
 * order is the order in which rows were first stored. Channel rows are written through the execute
 * helper and read into ChannelEntity by readChannels, either once or as LiveData.
 */
package feed.reader.app.db.dao;

import android.arch.c.a.f;
import android.arch.c.b.c_2;
import android.arch.c.b.i;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import feed.reader.app.db.model.ChannelEntity;
import feed.reader.app.db.model.FeedEntry;
import feed.reader.app.db.model.VideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The YouTube tables: the stored channels and playlists, and the videos cached for each of them in
 * the order the API gave them.
 */
public class VideoDao {
  private final android.arch.c.b.f db;

  private final c_2<VideoEntity> insertionAdapter;

  public VideoDao(android.arch.c.b.f db) {
    this.db = db;
    // id isn't bound, so AUTOINCREMENT assigns it. Because those ids only grow, ORDER BY id in the
    // reads reproduces insertion order.
    this.insertionAdapter = new c_2<VideoEntity>(db) {
      @Override
      public String a() {
        // A video already cached for the same channel keeps its row, and so its place in the list.
        return "INSERT OR IGNORE INTO `videos`(`type_id`,`video_id`,`title`,`description`,`channel_name`,`date`,`timestamp`,`views`,`duration`,`thumbnail_url`,`modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f statement, VideoEntity value) {
        // Positions 1 to 11 follow the column list above. typeId, timestamp and modified are bound
        // as numbers, and the strings go through bind.
        statement.a(1, value.getTypeId());
        bind(statement, 2, value.getVideoId());
        bind(statement, 3, value.getTitle());
        bind(statement, 4, value.getDescription());
        bind(statement, 5, value.getChannelName());
        bind(statement, 6, value.getDate());
        statement.a(7, value.getTimestamp());
        bind(statement, 8, value.getViews());
        bind(statement, 9, value.getDuration());
        bind(statement, 10, value.getThumbnailUrl());
        statement.a(11, value.getModified());
      }
    };
  }

  /**
   * Shared with SearchResultDao and execute: a null String takes the index-only call instead of
   * being passed on as a value.
   */
  static void bind(f statement, int index, String value) {
    if (value == null) {
      statement.a(index);
    } else {
      statement.a(index, value);
    }
  }

  /** The cached videos of one channel, in fetched order. */
  public android.arch.b.d.a_2<Integer, VideoEntity> getVideosByChannel(int typeId) {
    // Example: a first page stores videos A and B, and a second page returns B and C. The unique
    // pair makes the insert ignore B, so the list reads A, B, C.
    final i _statement = i.a("SELECT id, type_id, video_id, title, description, channel_name, date, timestamp, views, duration, thumbnail_url, modified FROM videos WHERE type_id = ? ORDER BY id", 1);
    _statement.a(1, typeId);
    return new android.arch.b.d.a_2<Integer, VideoEntity>() {
      @Override
      public android.arch.b.d a() {
        return new android.arch.c.b.b.a_2<VideoEntity>(db, _statement, false, "videos") {
          @Override
          protected List<VideoEntity> a(Cursor cursor) {
            final List<VideoEntity> _result = new ArrayList<VideoEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              _result.add(new VideoEntity(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                  cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                  cursor.getLong(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                  cursor.getLong(11)));
            }
            return _result;
          }
        };
      }
    };
  }

  /** The cached videos of one playlist; a playlist keeps its videos under its own row id too. */
  public android.arch.b.d.a_2<Integer, VideoEntity> getVideosByCategory(int groupId) {
    // Runs the same SQL as getVideosByChannel, because channels and playlists both key their
    // videos by type_id.
    return getVideosByChannel(groupId);
  }

  public void insertVideos(List<VideoEntity> videos) {
    db.f();
    try {
      insertionAdapter.b(videos);
      db.h();
    } finally {
      db.g();
    }
  }

  public void deleteVideos(int typeId) {
    execute("DELETE FROM videos WHERE type_id = ?", typeId);
  }

  /** The stored channels in the order the user gave them. */
  public List<ChannelEntity> getChannelList() {
    // Ties in position fall back to insertion id: two rows at position 0 with ids 4 and 2 list id
    // 2 first.
    final i _statement = i.a("SELECT id, youtube_id, title, type FROM channels ORDER BY position, id", 0);
    return readChannels(_statement);
  }

  /** The channel list, read again after every change to the channels table. */
  public LiveData<List<ChannelEntity>> getChannels() {
    // The table observer is created and registered on the first computation only; the null check
    // stops later computations from registering it again. Its callback calls b(), and each
    // computation reads the whole list afresh.
    return new android.arch.lifecycle.b_2<List<ChannelEntity>>() {
      private android.arch.c.b.d.b_2 observer;

      @Override
      protected List<ChannelEntity> c() {
        if (observer == null) {
          observer = new android.arch.c.b.d.b_2("channels") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          db.i().b(observer);
        }
        return getChannelList();
      }
    }.a();
  }

  /** The channel with the given YouTube id, or null. */
  public ChannelEntity getChannel(String youtubeId) {
    // youtube_id has no unique constraint and this query has no ORDER BY, so when ids are
    // duplicated the row returned is whichever one SQLite yields first.
    final i _statement = i.a("SELECT id, youtube_id, title, type FROM channels WHERE youtube_id = ? LIMIT 1", 1);
    if (youtubeId == null) {
      _statement.a(1);
    } else {
      _statement.a(1, youtubeId);
    }
    List<ChannelEntity> channels = readChannels(_statement);
    return channels.isEmpty() ? null : channels.get(0);
  }

  public void insertChannels(List<FeedEntry> channels) {
    db.f();
    try {
      for (FeedEntry channel : channels) {
        execute("INSERT INTO channels (youtube_id, title, type, position) VALUES (?, ?, ?, ?)",
            channel.getUrl(), channel.getName(), channel.getType(), channel.getPosition());
      }
      db.h();
    } finally {
      db.g();
    }
  }

  /**
   * Removes the channel row only; its videos stay under the same type_id until deleteVideos runs
   * for it.
   */
  public void deleteChannel(int id) {
    execute("DELETE FROM channels WHERE id = ?", id);
  }

  public void updateChannelPosition(int position, String youtubeId) {
    // Keyed by youtube_id, so every row sharing that id gets the new position.
    execute("UPDATE channels SET position = ? WHERE youtube_id = ?", position, youtubeId);
  }

  /**
   * Expects exactly id, youtube_id, title and type, in that order, as both callers' SELECTs give
   * them. The cursor closes and the statement's b() runs even if reading throws.
   */
  private List<ChannelEntity> readChannels(i _statement) {
    final Cursor _cursor = db.a(_statement);
    try {
      final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ChannelEntity(_cursor.getInt(0), _cursor.getString(1), _cursor.getString(2),
            _cursor.getInt(3)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /** Runs one write, binding Integer arguments as integers and the rest as text. */
  private void execute(String sql, Object... args) {
    final f _stmt = db.a(sql);
    for (int index = 0; index < args.length; index++) {
      // Arguments must be Integer or String; anything else, a Long included, fails the cast.
      // Example: updateChannelPosition(3, id) binds 3 as an integer at position 1 and id as text
      // at position 2.
      if (args[index] instanceof Integer) {
        _stmt.a(index + 1, (Integer) args[index]);
      } else {
        bind(_stmt, index + 1, (String) args[index]);
      }
    }
    db.f();
    try {
      _stmt.a();
      db.h();
    } finally {
      db.g();
    }
  }
}
