package feed.reader.app.db;

import android.arch.c.a.e;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import feed.reader.app.db.model.Category;
import feed.reader.app.db.model.ChannelEntity;
import feed.reader.app.db.model.FeedEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's data as the screens and view models use it, over the DAOs of FeedDatabase. Callers
 * run these methods off the main thread.
 */
public class AppDatabase {

    private final Context context;
    private final FeedDatabase database;

    public AppDatabase(Context context) {
        this.context = context;
        this.database = new FeedDatabase(context);
    }

    public FeedDatabase getDatabase() {
        return database;
    }

    public LiveData<Integer> getUnreadCount() {
        return database.entryDao().getUnreadCountLive();
    }

    public LiveData<Integer> getFavoriteCount() {
        // Backed by the DAO's unread-bookmarked count.
        return database.entryDao().getUnreadBookmarkedCountLive();
    }

    /** Runs an UPDATE built by the caller. */
    public void runQuery(e query) {
        // The returned row count is dropped; the call runs only for its UPDATE.
        database.entryDao().countByQuery(query);
    }

    /** The urls of read articles, so every copy of a read url can be marked read too. */
    public List<String> getPendingEntryGuids() {
        return database.entryDao().getReadUrls();
    }

    public void updateUnreadState(int unread, List<String> guids) {
        // The guids are article urls. Every row with one of these urls changes, whichever feed it
        // came from. The flag values are 0 or 1.
        database.entryDao().setUnread(unread, guids);
    }

    public void updateFavoriteState(int bookmarked, List<String> guids) {
        database.entryDao().setBookmarked(bookmarked, guids);
    }

    public void updateOpenedState(int opened, List<String> guids) {
        database.entryDao().setRecentRead(opened, guids);
    }

    public String getEntryGuid(int entryId) {
        return database.entryDao().findUrlById(entryId);
    }

    /** Drops the "recently read" mark, so read articles leave the unread lists. */
    public void updateUnreadEntries() {
        database.entryDao().clearRecentRead();
    }

    public List<Category> getCategories() {
        return database.feedDao().getCategories();
    }

    public LiveData<List<ChannelEntity>> getChannels() {
        return database.videoDao().getChannels();
    }

    public List<ChannelEntity> getChannelList() {
        return database.videoDao().getChannelList();
    }

    public ChannelEntity getChannel(String youtubeId) {
        return database.videoDao().getChannel(youtubeId);
    }

    /** Removes a channel from the stored channels. */
    public void deleteChannel(int id) {
        // Only the channel row goes; its cached videos stay until removeChannel is called with the
        // same id.
        database.videoDao().deleteChannel(id);
    }

    /** Drops a channel's cached videos, so its list loads again from the first page. */
    public void removeChannel(int typeId) {
        database.videoDao().deleteVideos(typeId);
    }

    public void updateChannelPosition(int position, String youtubeId) {
        database.videoDao().updateChannelPosition(position, youtubeId);
    }

    public void clearSearchResults() {
        database.searchResultDao().clear();
    }

    /** Stores the default channels of the app's data file. */
    public void addDefaultChannels() throws Exception {
        // A missing key or a non-integer position or type throws JSONException before anything is
        // written, because the insert only runs after the loop.
        JSONArray channels = FeedDatabase.readDataFile(context).getJSONArray("channels");
        List<FeedEntry> entries = new ArrayList<>();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            // The data file's "url" becomes the channel's youtube_id and its "name" the title.
            entries.add(new FeedEntry(channel.getInt("position"), channel.getInt("type"),
                    channel.getString("name"), channel.getString("url"), null));
        }
        // The channels table has no unique key, so calling this twice stores every default channel
        // twice.
        database.videoDao().insertChannels(entries);
    }
}
