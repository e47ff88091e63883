/*
 * Carries one entries row between the database and the screens as a mutable bean. Its fields
 * mirror the table's columns, and the read, recently-read and bookmark flags are plain ints whose
 * getters are named like booleans.
 */
package feed.reader.app.db.model;

/**
 * One row of the entries table. date is the feed's raw date text and dateMillis its epoch time (0
 * when none parsed); the three flags are stored as 0 or 1.
 */
public class Article {

    /**
     * Stays 0 for articles built with the field constructor. The table's AUTOINCREMENT assigns the
     * real id, and only setId brings it back into the object.
     */
    private int id;
    private int feedId;
    private String title;
    private String author;
    private String date;
    private long dateMillis;
    private String url;
    private String thumbUrl;
    private String content;
    private String excerpt;
    private int unread;
    private int recentRead;
    private int bookmarked;

    /**
     * Leaves every field at 0 or null; a caller fills it in through the setters.
     */
    public Article() {
    }

    /**
     * The arguments follow the table's columns from feed_id to is_bookmarked, leaving out id.
     */
    public Article(int feedId, String title, String author, String date, long dateMillis, String url,
                   String thumbUrl, String content, String excerpt, int unread, int recentRead,
                   int bookmarked) {
        this.feedId = feedId;
        this.title = title;
        this.author = author;
        this.date = date;
        // Kept apart from the raw date text, so a date that failed to parse keeps its text while
        // this number stays 0.
        this.dateMillis = dateMillis;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.content = content;
        this.excerpt = excerpt;
        // The flags are stored as given; nothing here checks that they are 0 or 1.
        this.unread = unread;
        this.recentRead = recentRead;
        this.bookmarked = bookmarked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDateMillis() {
        return dateMillis;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    /**
     * Returns the int flag, not a boolean, so callers compare it with 1 or 0. The same holds for
     * isRecentRead and isBookmarked.
     */
    public int isUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int isRecentRead() {
        return recentRead;
    }

    public void setRecentRead(int recentRead) {
        this.recentRead = recentRead;
    }

    public int isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }
}
