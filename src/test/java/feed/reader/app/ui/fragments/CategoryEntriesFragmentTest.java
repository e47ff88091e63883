/*
 * Launches MainActivity against the sample server and checks the article list pages: row content,
 * the layout toggle, preference-driven sorting, the unread filter and image hiding, long-press row
 * actions, replacing the list with a search selection, and loading later pages on scroll. Rows are
 * read from the shown ListView by polling, since the list fills asynchronously. states turns the
 * rows into a short string, so act can compare the whole list after each popup action. Database
 * changes go through the application's AppDatabase and settings through the default
 * SharedPreferences, and the shown list picks both up.
 */
package feed.reader.app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toolbar;

import com.live24news.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.TestUtil;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.model.Article;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.viewmodel.EntryViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/** The article list page and its row actions, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CategoryEntriesFragmentTest {

    /**
     * Started fresh for each test by setUp and shut down in tearDown.
     */
    private MockWebServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startSampleServer();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the next test does not see a value left by this one.
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    private void launch() {
        // Waits for at least seven items rather than exactly seven, since a test may insert more
        // articles before launching.
        activity = Robolectric.buildActivity(MainActivity.class, TestUtil.launcher()).setup().get();
        TestUtil.waitFor(() -> TestUtil.shownList(activity.getWindow().getDecorView()) != null
                && TestUtil.shownList(activity.getWindow().getDecorView()).getCount() >= 7);
    }

    /** The shown rows, once there are that many. */
    private List<View> rows(int count) {
        List<View> rows = new ArrayList<>();
        // Polls until the list has exactly count laid-out rows; rows is cleared on each try so
        // views from an earlier attempt are not kept.
        TestUtil.waitFor(() -> {
            rows.clear();
            ListView list = TestUtil.shownList(activity.getWindow().getDecorView());
            // The shown list may still be null while the page is being built.
            for (int i = 0; list != null && i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
            return rows.size() == count;
        });
        return rows;
    }


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private static AppDatabase database() {
        // The application's own database, so changes reach the shown list.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    @Test
    public void rowsShowTheArticleAndTheLayoutToggleMakesThemCompact() {
        launch();
        // Marks the climate plan article, shown in row 1, as a favourite and waits for its
        // bookmark mark.
        database().updateFavoriteState(1, Collections.singletonList(url("/world/climate-plan")));
        TestUtil.waitFor(() -> rows(7).get(1).findViewById(R.id.bookmark).getVisibility() == View.VISIBLE);
        View row = rows(7).get(1);
        assertEquals("Leaders agree on a new climate plan", text(row, R.id.titleTextView));
        // The date is shown reformatted, not as the raw feed string.
        assertNotEquals("Fri, 11 Dec 2026 09:30:00 +0000", text(row, R.id.dateTextView));
        assertTrue(text(row, R.id.descriptionTextView).startsWith("After two weeks of talks, delegates"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, rows(7).get(0).findViewById(R.id.bookmark).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_toggle_layout, 0));
        // The compact image height is 56 dp in pixels, rounded: at density 1.5 that is 84.
        int compact = Math.round(56 * activity.getResources().getDisplayMetrics().density);
        TestUtil.waitFor(() -> rows(7).get(1).findViewById(R.id.imageView).getLayoutParams().height == compact);
        assertEquals("Leaders agree on a new climate plan", text(rows(7).get(1), R.id.titleTextView));
    }

    @Test
    public void sortOrderUnreadFilterAndImageSettingsAreHonoured() {
        launch();
        // Marks the solar cars and bridge articles read.
        database().updateUnreadState(0, Arrays.asList(url("/tech/solar-cars"), url("/world/bridge-reopens")));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // apply writes asynchronously; the wait below covers both the write and the list reload.
        prefs.edit().putBoolean("show_images", false).putBoolean("sort_by_date", true).apply();
        // Sorting by date puts the oldest article first and the solar cars article last.
        TestUtil.waitFor(() -> "Museum returns ancient masks".equals(text(rows(7).get(0), R.id.titleTextView)));
        assertEquals("Solar cars pass one million kilometres", text(rows(7).get(6), R.id.titleTextView));
        assertEquals(View.GONE, rows(7).get(0).findViewById(R.id.imageView).getVisibility());

        // The unread view drops the two read articles, leaving five rows.
        prefs.edit().putString("view_mode", "unread").apply();
        List<View> rows = rows(5);
        assertEquals("Museum returns ancient masks", text(rows.get(0), R.id.titleTextView));
        assertEquals("Robot helps surgeons in a first operation", text(rows.get(1), R.id.titleTextView));
        assertEquals("Leaders agree on a new climate plan", text(rows.get(4), R.id.titleTextView));

        // The second tab lists only its own three unread articles, still oldest first.
        tab(1);
        rows = rows(3);
        assertEquals("Museum returns ancient masks", text(rows.get(0), R.id.titleTextView));
        assertEquals("Heavy rain floods the river valley", text(rows.get(1), R.id.titleTextView));
        assertEquals("Leaders agree on a new climate plan", text(rows.get(2), R.id.titleTextView));
    }

    private void tab(int index) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index).performClick();
    }

    /** Per row: "B" when the bookmark mark shows, then "u" for an unread title colour, "r" for read. */
    private String states(int count) {
        StringBuilder states = new StringBuilder();
        // Compares the title colour with the read colour value exactly; any other colour counts as
        // unread, so a bookmarked read row gives "Br".
        for (View row : rows(count)) {
            if (row.findViewById(R.id.bookmark).getVisibility() == View.VISIBLE) states.append('B');
            states.append(((TextView) row.findViewById(R.id.titleTextView)).getCurrentTextColor() == 0xFF757575
                    ? "r " : "u ");
        }
        // trim drops the space after the last row.
        return states.toString().trim();
    }

    private void act(int row, int action, String expected) {
        // The row count comes from the expected string, e.g. "u Bu u u u u u" gives 7.
        int count = expected.split(" ").length;
        rows(count).get(row).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item whose id is action, as a click on that
        // item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        TestUtil.waitFor(() -> expected.equals(states(count)));
    }

    @Test
    public void longPressActionsChangeTheRows() {
        launch();
        // All seven articles start unread and unbookmarked.
        assertEquals("u u u u u u u", states(7));
        // As traced by the expected strings: action 1 toggles the bookmark, 2 toggles read and
        // unread, 3 marks the row and those below it read, and 4 marks the row and those above it
        // read.
        act(1, 1, "u Bu u u u u u");
        act(1, 2, "u Br u u u u u");
        act(4, 3, "u Br u u r r r");
        act(2, 4, "r Br r u r r r");
        // Action 1 on the bookmarked row removes its bookmark.
        act(1, 1, "r r r u r r r");
        act(4, 2, "r r r u u r r");
        // The latest popup was opened on row 4 while it was read and not bookmarked, so its items
        // offer bookmarking and marking unread.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(activity.getString(R.string.bookmark), popup.getMenu().findItem(1).getTitle());
        assertEquals(activity.getString(R.string.mark_unread), popup.getMenu().findItem(2).getTitle());
    }

    @Test
    public void markingOlderAsReadInACategoryLeavesTheOtherCategories() {
        launch();
        tab(1);
        // The second tab has four rows; marking older from row 2 reads rows 2 and 3.
        act(2, 3, "u u r r");
        tab(0);
        // In the full list those two articles are rows 4 and 6, while row 5, of another category,
        // stays unread.
        TestUtil.waitFor(() -> "u u u u r u r".equals(states(7)));
    }

    /** A selection loaded into a shown list replaces it; later changes no longer bring the old one back. */
    @Test
    public void loadingASelectionIntoTheShownListReplacesIt() {
        launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Asks the pager adapter for its page at position 0.
        CategoryEntriesFragment page = (CategoryEntriesFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The view model is scoped to that page, so this is the one its list observes.
        EntryViewModel model = ViewModelProviders.of(page).get(EntryViewModel.class);
        model.loadEntries(activity, 1, 1, true, "charge");
        // The "charge" selection replaces the seven rows with two.
        assertEquals("Solar cars pass one million kilometres", text(rows(2).get(0), R.id.titleTextView));

        List<Integer> sizes = new ArrayList<>();
        // observeForever records the size of each list the model emits from here on.
        model.getPagedEntries().observeForever(list -> sizes.add(list.size()));
        for (int i = 0; i < 6; i++) {
            // Toggles the climate plan article's read state six times (i % 2 gives 0, 1, 0, 1, 0,
            // 1), each a database change the list observes.
            database().updateUnreadState(i % 2, Collections.singletonList(url("/world/climate-plan")));
            TestUtil.settle(200);
        }
        // Every emitted list still has the selection's two items.
        assertEquals(Collections.nCopies(sizes.size(), 2), sizes);
    }

    @Test
    public void laterPagesLoadAsTheListScrolls() {
        List<Article> articles = new ArrayList<>();
        for (int i = 0; i < 90; i++) {
            // The fourth argument falls by one per story, 1000 down to 911, so story 89 is
            // expected to sort last.
            articles.add(new Article(1, "Old story " + i, "", "", 1000L - i, "http://old/" + i, "", "", "", 1, 0, 0));
        }
        database().getDatabase().entryDao().insertEntries(articles);
        launch();
        ListView list = TestUtil.shownList(activity.getWindow().getDecorView());
        // 97 is the seven sample articles plus the 90 inserted here.
        TestUtil.waitFor(() -> list.getCount() == 97);
        // Selecting the last item forces the list to load its later pages.
        list.setSelection(96);
        // The last two laid-out rows are the two lowest-valued inserted stories, in descending
        // order.
        TestUtil.waitFor(() -> "Old story 89".equals(text(list.getChildAt(list.getChildCount() - 1), R.id.titleTextView))
                && "Old story 88".equals(text(list.getChildAt(list.getChildCount() - 2), R.id.titleTextView)));
    }
}
