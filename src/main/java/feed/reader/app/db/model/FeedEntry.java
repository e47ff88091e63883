/*
 * Plain data holder for one feed entry: a position, a numeric type, and name, url and label
 * strings, filled by the five-argument constructor or the setters and read back through getters.
 */
package feed.reader.app.db.model;

public class FeedEntry {
    private int position;
    private int type;
    private String name;
    private String url;
    private String label;

    /**
     * The empty constructor leaves both ints at zero and all three strings null until the setters
     * run.
     */
    public FeedEntry() {
    }

    public FeedEntry(int position, int type, String name, String url, String label) {
        this.position = position;
        this.type = type;
        this.name = name;
        this.url = url;
        this.label = label;
    }

    public int getPosition() {return position;}

    public void setPosition(int position) {this.position = position;}

    public void setName(String channelName) {this.name = channelName;}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String channelUrl) {this.url = channelUrl;}

    public String getName() {
        return this.name;
    }

    public void setLabel(String label) {this.label = label;}

    public String getUrl() {
        return this.url;
    }

    public String getLabel() {
        return this.label;
    }

}
