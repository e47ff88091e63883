/*
 * Immutable value for one row of search_results. SearchResultDao binds its fields into the insert
 * in constructor order and builds items back from the cursor in the same order.
 */
package feed.reader.app.db.model;

/**
 * One cached video search result; id is the YouTube video id, dateText the API's date text and
 * date its epoch millis (0 when none).
 */
public class SearchResultItem {

    /**
     * This is the table's primary key, so a second item with the same id is dropped on insert
     * rather than stored.
     */
    private final String id;
    private final String title;
    private final String channelName;
    private final String dateText;
    /**
     * Bound and read as a long at column five. SearchResultDao's read orders by rowid, not by this
     * value.
     */
    private final long date;
    private final String views;
    private final String duration;
    private final String thumbnailUrl;

    public SearchResultItem(String id, String title, String channelName, String dateText,
            long date, String views, String duration, String thumbnailUrl) {
        this.id = id;
        this.title = title;
        this.channelName = channelName;
        this.dateText = dateText;
        this.date = date;
        this.views = views;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDateText() {
        return dateText;
    }

    public long getDate() {
        return date;
    }

    public String getViews() {
        return views;
    }

    public String getDuration() {
        return duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
