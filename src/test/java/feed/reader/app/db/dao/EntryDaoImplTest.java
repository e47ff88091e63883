package feed.reader.app.db.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import feed.reader.app.MyApplication;
import feed.reader.app.TestUtil;
import feed.reader.app.db.model.Article;
import feed.reader.app.viewmodel.EntryViewModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the entries queries over the app's database (data file: feed 1 is in category 2,
 * feed 2 in category 3).
 */
@RunWith(RobolectricTestRunner.class)
public class EntryDaoImplTest {

    private EntryDao dao;
    /** Ids of: u1 in feed 1 and again in feed 2 (date 300), u2 feed 1 and u3 feed 2 (both 200), u4 feed 2 (100). */
    private int[] id;

    @Before
    public void setUp() {
        dao = ((MyApplication) RuntimeEnvironment.getApplication()).getAppDatabase().getDatabase().entryDao();
        List<Long> ids = dao.insertEntries(Arrays.asList(
                article(1, "u1", 300, "Alpha", "first"),
                article(2, "u1", 300, "Alpha", "first"),
                article(1, "u2", 200, "Rain floods the valley", "water"),
                article(2, "u3", 200, "Chips", "a Flood of orders"),
                article(2, "u4", 100, "Old news", "old")));
        // id[i] is the row id of the i-th article above, in insertion order.
        id = ids.stream().mapToInt(Long::intValue).toArray();
    }

    @Test
    public void listsFoldUrlsAndFollowOrderFilterAndSearch() {
        int[] all = dao.getAllIds();
        // Five rows give four ids, because the two rows with url u1 fold into one entry when no
        // category is set.
        assertEquals(4, all.length);
        // Which copy of u1 stands for the folded entry is not fixed, so either id passes.
        assertTrue(all[0] == id[0] || all[0] == id[1]);
        // newest first, a date tie in id order; the ascending list is the exact mirror
        assertArrayEquals(new int[]{id[2], id[3], id[4]}, Arrays.copyOfRange(all, 1, 4));
        assertArrayEquals(new int[]{id[4], id[3], id[2], all[0]}, dao.getAllIdsAsc());
        // A category list does not fold rows: id[1] is feed 2's copy of u1.
        assertArrayEquals(new int[]{id[1], id[3], id[4]}, dao.getIdsByCategory(3));

        // search: words in the title or in the content, any letter case
        assertArrayEquals(new int[]{id[2], id[3]}, dao.searchIds("flood"));
        // Bookmarks are set by url, so every feed's row with that url is changed.
        dao.setBookmarked(1, Arrays.asList("u2", "u4"));
        assertArrayEquals(new int[]{id[2], id[4]}, dao.getBookmarkedIds());
        assertArrayEquals(new int[]{id[2]}, dao.searchBookmarkedIds("flood"));

        // unread filter: a read article stays while it is the recently read one
        dao.setUnread(0, Arrays.asList("u3"));
        // Once u3 is read, it drops out of category 3.
        assertArrayEquals(new int[]{id[1], id[4]}, dao.getUnreadOrRecentIdsByCategory(3));
        dao.setRecentRead(1, Arrays.asList("u3"));
        // Marking u3 as the recent read brings it back, in its date position between dates 300 and
        // 100.
        assertArrayEquals(new int[]{id[1], id[3], id[4]}, dao.getUnreadOrRecentIdsByCategory(3));
        dao.clearRecentRead();
        // After clearRecentRead, u3 is gone again. The ascending list starts at date 100.
        assertArrayEquals(new int[]{id[4], id[1]}, dao.getUnreadOrRecentIdsByCategoryAsc(3));

        // related articles: the category's others, newest first, up to the limit
        assertEquals(Arrays.asList("u1", "u4"), urls(dao.getPageExcludingUrl(3, "u3", 10)));
        assertEquals(Arrays.asList("u1"), urls(dao.getPageExcludingUrl(3, "u3", 1)));
    }

    @Test
    public void markEntriesAsReadGoesOlderOrNewerWithinTheCategory() {
        EntryViewModel viewModel = new EntryViewModel(RuntimeEnvironment.getApplication());
        // older than the newest of category 3: all of its rows; the copy of u1 in category 2 follows
        viewModel.markEntriesAsRead(3, id[1], "<=");
        // markEntriesAsRead runs in the background, so wait for its effect on feed 1's copy of u1
        // before reading.
        TestUtil.waitFor(() -> dao.findById(id[0]).isUnread() == 0);
        // Only u2 stays unread: it is in category 2 and was outside the update.
        assertEquals(Arrays.asList(0, 0, 1, 0, 0), unread());

        // category 1 means every feed; newer than a date-200 article
        dao.setUnread(1, Arrays.asList("u1", "u2", "u3", "u4"));
        // Category 1 spans every feed. Against id[3]'s date of 200, ">=" marks the rows dated 200
        // and 300, so only u4 (100) stays unread.
        viewModel.markEntriesAsRead(1, id[3], ">=");
        TestUtil.waitFor(() -> dao.findById(id[2]).isUnread() == 0);
        // The wait checks a single row, so the rest of the update gets another 200 ms before all
        // five are compared.
        TestUtil.settle(200);
        assertEquals(Arrays.asList(0, 0, 0, 0, 1), unread());
    }

    private List<Integer> unread() {
        return Arrays.stream(id).map(i -> dao.findById(i).isUnread()).boxed()
                .collect(java.util.stream.Collectors.toList());
    }

    private static Article article(int feedId, String url, long date, String title, String content) {
        return new Article(feedId, title, "", "", date, url, "", content, content, 1, 0, 0);
    }

    private static List<String> urls(List<Article> articles) {
        return articles.stream().map(Article::getUrl).collect(java.util.stream.Collectors.toList());
    }
}
