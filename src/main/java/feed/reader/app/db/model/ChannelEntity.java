package feed.reader.app.db.model;

/**
 * One row of the channels table: a YouTube channel (type 1) or playlist (any other type).
 */
public class ChannelEntity {

    private final int id;
    /**
     * Holds the data file's "url" value as insertChannels stores it; getChannel matches on it.
     */
    private final String youtubeId;
    private final String title;
    private final int type;

    public ChannelEntity(int id, String youtubeId, String title, int type) {
        this.id = id;
        this.youtubeId = youtubeId;
        this.title = title;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
