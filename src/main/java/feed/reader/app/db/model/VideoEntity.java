/*
 * Immutable value for one videos row, written by VideoDao's insert adapter and rebuilt from its
 * cursor in the same twelve-column order.
 */
package feed.reader.app.db.model;

/**
 * One cached video of a channel or playlist; typeId is the channel row's id. date is the API's
 * date text, timestamp its epoch millis (0 when none) and modified the time the row was written.
 */
public class VideoEntity {

    /**
     * Row id from AUTOINCREMENT. The insert never binds it, so any value passed for a new video is
     * ignored.
     */
    private final int id;
    /**
     * The channel row's id, stored as type_id. Together with videoId it forms the unique pair, so
     * one video is cached at most once per channel.
     */
    private final int typeId;
    private final String videoId;
    private final String title;
    private final String description;
    private final String channelName;
    private final String date;
    /**
     * Stored as a number beside the date text; list order comes from the row id, not from this
     * value.
     */
    private final long timestamp;
    private final String views;
    private final String duration;
    private final String thumbnailUrl;
    /**
     * Set by whoever builds the entity. VideoDao stores it and reads it back, but none of its
     * queries sort or filter by it.
     */
    private final long modified;

    public VideoEntity(int id, int typeId, String videoId, String title, String description,
            String channelName, String date, long timestamp, String views, String duration,
            String thumbnailUrl, long modified) {
        this.id = id;
        this.typeId = typeId;
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.channelName = channelName;
        this.date = date;
        this.timestamp = timestamp;
        this.views = views;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
        this.modified = modified;
    }

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDate() {
        return date;
    }

    public long getTimestamp() {
        return timestamp;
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

    public long getModified() {
        return modified;
    }
}
