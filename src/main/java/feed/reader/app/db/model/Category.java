package feed.reader.app.db.model;

/**
 * One row of the category table; each category is one tab of the article list.
 */
public class Category {

    /**
     * Tabs are ordered by this id. FeedDao treats an id of 1 or less as every feed.
     */
    private final int id;
    private final String title;

    public Category(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
