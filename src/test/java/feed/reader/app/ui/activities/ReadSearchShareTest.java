/*
 * Drives the app end to end under Robolectric against a sample web server started before each
 * test, going from the launcher's MainActivity through the article list into EntryDetailsActivity
 * and its share dialog. Helpers find views by walking the view tree, tap rows or menu items, then
 * build the activity the tap asked for, since Robolectric only records started intents. Paging is
 * checked through the action bar subtitle "n / total" together with the article held by the
 * ViewPager's current EntryFragment. The fields main and detailsController hold the latest
 * launched screens, so startMain must run before search or open.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.live24news.app.R;

import feed.reader.app.AppConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.TestUtil;
import feed.reader.app.db.dao.EntryDao;
import feed.reader.app.db.model.Article;
import feed.reader.app.ui.adapter.ArticleListAdapter;
import feed.reader.app.ui.fragments.EntryFragment;
import feed.reader.app.ui.fragments.EntryListFragment;
import feed.reader.app.ui.fragments.ShareDialogFragment2;
import feed.reader.app.ui.model.ShareTarget;
import feed.reader.app.util.DateParser;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching articles, reading an article and sharing it, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadSearchShareTest {

    /**
     * Started fresh for each test by setUp and shut down in tearDown.
     */
    private MockWebServer server;
    /**
     * The launcher screen built by startMain; search and open read menus and started intents from
     * it.
     */
    private MainActivity main;
    /**
     * Controller of the most recently opened reader, kept so a test can recreate that same
     * activity.
     */
    private ActivityController<EntryDetailsActivity> detailsController;

    @Before
    public void setUp() throws IOException {
        server = TestUtil.startSampleServer();
    }

    @After
    public void tearDown() throws IOException {
        // Cleared before shutdown so the next test does not see a value left by this one.
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    // ---- search ----

    @Test
    public void searchListsMatchesAndPagesThroughThemOnly() {
        startMain();
        // "charge" matches exactly two articles, so shownList waits for a two-row list.
        RecyclerView list = search("charge", 2);
        // "charge" is in one title and in two contents: those two articles, newest first.
        assertEquals(List.of("Solar cars pass one million kilometres", "Phone makers agree on one charger"), titles(list));

        // Row 1 of 2 opens as page "2 / 2", and the reader carries the query so its pages come
        // from the same search.
        EntryDetailsActivity details = open(list, 1, 2);
        assertEquals("charge", details.getIntent().getStringExtra("search_query"));
        assertEquals("Phone makers agree on one charger", shown(details).getTitle());
        // Going back one page stays inside the search results and lands on the newest match.
        shadowOf(details).clickMenuItem(R.id.action_previous);
        waitForPage(details, 0, 2);
        assertEquals("Solar cars pass one million kilometres", shown(details).getTitle());
    }

    @Test
    public void searchFromFavouritesListsBookmarkedMatchesOnly() {
        startMain();
        // Bookmarks only the solar cars article, so the favourites search below has one match
        // where the plain search had two.
        dao().setBookmarked(1, Collections.singletonList(server.url("/tech/solar-cars").toString()));
        shadowOf(main).clickMenuItem(R.id.nav_favorites);
        // An empty search changes nothing.
        shadowOf(main).clickMenuItem(R.id.action_search_articles);
        // Submits the dialog with its text field left empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle(300);
        // The content frame still holds the article list fragment, so nothing was replaced.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EntryListFragment);

        RecyclerView list = search("charge", 1);
        assertEquals(List.of("Solar cars pass one million kilometres"), titles(list));
        // The single match opens as page "1 / 1".
        open(list, 0, 1);
    }

    // ---- reader ----

    @Test
    public void tappedRowOpensReaderPagingInListOrder() {
        RecyclerView list = startMain();
        // The ids come in adapter order, which is the order the reader is expected to page in.
        List<Integer> ids = ids(list);
        // Row 2 of seven opens as page "3 / 7".
        EntryDetailsActivity details = open(list, 2, 7);
        assertEquals((int) ids.get(2), details.getIntent().getIntExtra("entry_id", 0));
        View page = shownView(details);
        assertEquals("Heavy rain floods the river valley", text(page, R.id.entry_title));
        // The meta line is the author, a middle dot, and the article's own date formatted by
        // DateParser.
        assertEquals("Tom Becker \u00b7 " + DateParser.formatDate(shown(details).getDate()), text(page, R.id.entry_meta));
        assertTrue(text(page, R.id.entry_content).contains("Three days of rain pushed the river"));
        // Opening an article marks it read in the database; the write is asynchronous, so the test
        // polls for it.
        TestUtil.waitFor(() -> dao().findById(ids.get(2)).isUnread() == 0);

        // Next shows the article of row 3, so reader pages follow the list order.
        shadowOf(details).clickMenuItem(R.id.action_next);
        waitForPage(details, 3, 7);
        assertEquals((int) ids.get(3), shown(details).getId());
        TestUtil.waitFor(() -> dao().findById(ids.get(3)).isUnread() == 0);
    }

    @Test
    public void readerBoundsPositionRelatedPostsAndFontSize() {
        RecyclerView list = startMain();
        List<Integer> ids = ids(list);
        EntryDetailsActivity details = open(list, 0, 7);
        // Nothing before the first article, nothing after the last one.
        shadowOf(details).clickMenuItem(R.id.action_previous);
        waitForPage(details, 0, 7);
        // Steps forward one page at a time, checking each of pages 2 to 7.
        for (int i = 1; i < 7; i++) {
            shadowOf(details).clickMenuItem(R.id.action_next);
            waitForPage(details, i, 7);
        }
        // Next on the last page keeps it at "7 / 7".
        shadowOf(details).clickMenuItem(R.id.action_next);
        waitForPage(details, 6, 7);
        assertEquals((int) ids.get(6), shown(details).getId());
        // The last shown index, 6, is stored in the default preferences under this key.
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(details).getInt("last_position_1", -1));

        // The related posts are the other articles of the shown one's category; a tap opens one.
        View page = shownView(details);
        ViewPager related = page.findViewById(R.id.related_pager);
        // The related pager's adapter is set asynchronously, so the test waits for it first.
        TestUtil.waitFor(() -> related.getAdapter() != null);
        assertEquals(3, related.getAdapter().getCount());
        // Taps the first related card; the started intent is only recorded, not run.
        related.getChildAt(0).findViewById(R.id.viewRoot).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), next.getComponent().getClassName());
        Article opened = dao().findById(next.getIntExtra("entry_id", 0));
        // The related article shares its feed id with the shown one but is a different article.
        assertTrue(opened.getFeedId() == shown(details).getFeedId() && opened.getId() != shown(details).getId());
        // It pages through that category (World: 4 articles).
        EntryDetailsActivity relatedDetails = Robolectric.buildActivity(EntryDetailsActivity.class, next).setup().get();
        TestUtil.waitFor(() -> shownFragment(relatedDetails) != null && shown(relatedDetails) != null);
        assertEquals(opened.getId(), shown(relatedDetails).getId());
        assertTrue(relatedDetails.getActionBar().getSubtitle().toString().endsWith(" / 4"));

        // A new font size rebuilds the pages with it.
        EntryFragment before = shownFragment(details);
        // commit writes at once; the reader then replaces its current fragment, which the wait
        // detects by fragment identity.
        PreferenceManager.getDefaultSharedPreferences(details).edit().putInt("entry_detail_font_size", 30).commit();
        TestUtil.waitFor(() -> shownFragment(details) != before && shownFragment(details).getView() != null);
        float size = ((TextView) shownFragment(details).getView().findViewById(R.id.entry_content)).getTextSize();
        // The size is set in sp, so pixels are 30 times scaledDensity: at xhdpi with font scale 1
        // that is 30 × 2.0 = 60 px.
        assertEquals(30 * details.getResources().getDisplayMetrics().scaledDensity, size, 0.01);

        // A recreated screen shows the same article.
        EntryDetailsActivity recreated = detailsController.recreate().get();
        waitForPage(recreated, 6, 7);
        assertEquals((int) ids.get(6), shown(recreated).getId());
    }

    @Test
    public void readerWithNoEntriesOrAnEntryNoLongerListed() {
        startMain();
        // The base intent has position and id extras but no entry_id.
        Intent intent = new Intent(main, EntryDetailsActivity.class).putExtra("position", 1).putExtra("id", 1);
        // The copy keeps the search_query extra off the intent reused below, because putExtra
        // changes an intent in place.
        EntryDetailsActivity empty = Robolectric.buildActivity(EntryDetailsActivity.class,
                new Intent(intent).putExtra("search_query", "nothing matches this")).setup().get();
        // With no matching entries there is no page to wait for, so the test only waits for the
        // progress view to hide.
        TestUtil.waitFor(() -> empty.findViewById(R.id.progress).getVisibility() == View.GONE);

        // The first entry is shown instead, and paging goes on from it.
        detailsController = Robolectric.buildActivity(EntryDetailsActivity.class, intent.putExtra("entry_id", 9999)).setup();
        EntryDetailsActivity details = detailsController.get();
        waitForPage(details, 0, 7);
        shadowOf(details).clickMenuItem(R.id.action_next);
        waitForPage(details, 1, 7);
    }

    @Test
    public void readerFollowsOldestFirstCategoryTab() {
        // Set before launch so the first list is already sorted oldest first; commit writes
        // synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sort_by_date", true).commit();
        startMain();
        ViewGroup tabs = main.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        RecyclerView list = shownList(3);
        List<Integer> ids = ids(list);
        // Row 1 of that tab's three articles opens as page "2 / 3".
        EntryDetailsActivity details = open(list, 1, 3);
        assertEquals((int) ids.get(1), shown(details).getId());
        shadowOf(details).clickMenuItem(R.id.action_next);
        waitForPage(details, 2, 3);
        assertEquals((int) ids.get(2), shown(details).getId());
    }

    // ---- share ----

    @Test
    public void shareToAndroidStartsChooserWithSubjectAndBody() {
        // Row 1 of the launcher list is the climate plan article.
        EntryDetailsActivity details = open(startMain(), 1, 7);
        Intent chooser = share(details, ShareTarget.ANDROID);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Leaders agree on a new climate plan", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the article link, a blank line, then "via " and the app link.
        assertEquals(server.url("/world/climate-plan") + "\n\nvia " + AppConfig.getAppLink(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Picking a target dismisses the share dialog.
        assertNull(details.getSupportFragmentManager().findFragmentByTag("share_dialog"));
    }

    @Test
    public void shareToOtherTargetsStartsTheirPackage() {
        EntryDetailsActivity details = open(startMain(), 1, 7);
        String url = server.url("/world/climate-plan").toString();
        // Twitter gets an ACTION_SEND aimed directly at its package rather than a chooser.
        Intent twitter = share(details, ShareTarget.TWITTER);
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals(Intent.ACTION_SEND, twitter.getAction());
        assertEquals("Leaders agree on a new climate plan", twitter.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each dialog appends the app link once, to the article's own body.
        assertEquals(url + "\n\nvia " + AppConfig.getAppLink(), twitter.getStringExtra(Intent.EXTRA_TEXT));
        // Facebook takes the link alone.
        Intent facebook = share(details, ShareTarget.FACEBOOK);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(url, facebook.getStringExtra(Intent.EXTRA_TEXT));
        // A target app that is not installed gives the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        assertEquals(Intent.ACTION_CHOOSER, share(details, ShareTarget.WHATSAPP).getAction());
    }

    @Test
    public void longPressOnATargetOnlyNamesIt() {
        EntryDetailsActivity details = open(startMain(), 1, 7);
        AdapterView<?> grid = shareGrid(details);
        // The grid cells are in ShareTarget order, so the ordinal picks the Twitter cell.
        View target = grid.getChildAt(ShareTarget.TWITTER.ordinal());
        // The centre of the cell in grid coordinates, e.g. left 0 and width 120 give x = 60.
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        // Down and up share one downTime, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper a full second passes the long-press timeout before release, so
        // the grid handles a long click rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestUtil.settle(100);
        // The toast shows the text of the target's title resource.
        assertEquals(details.getString(ShareTarget.TWITTER.getTitleRes()), ShadowToast.getTextOfLatestToast());
        // A long press starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertTrue(((ShareDialogFragment2) details.getSupportFragmentManager().findFragmentByTag("share_dialog")).getDialog().isShowing());
    }

    // ---- helpers ----

    private RecyclerView startMain() {
        Intent intent = TestUtil.launcher();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The launcher opens on a list of all seven sample articles.
        return shownList(7);
    }

    private RecyclerView shownList(int count) {
        View decor = main.getWindow().getDecorView();
        // Matches a shown RecyclerView whose adapter reports exactly count items and whose first
        // child already has rows, so a list still loading or one of another size is skipped.
        Predicate<View> filled = v -> v instanceof RecyclerView && v.isShown()
                && ((RecyclerView) v).getAdapter().getItemCount() == count
                && ((ViewGroup) ((RecyclerView) v).getChildAt(0)).getChildCount() > 0;
        TestUtil.waitFor(() -> findView(decor, filled) != null);
        // Rows inserted above the first shown one leave it on top; the tests count rows from the top.
        RecyclerView list = (RecyclerView) findView(decor, filled);
        // Scrolls back to the top before rows are counted by index.
        list.scrollToPosition(0);
        // The rows live in a ListView that is the RecyclerView's first child; this waits until it
        // has laid out rows starting at position 0.
        TestUtil.waitFor(() -> ((ListView) list.getChildAt(0)).getFirstVisiblePosition() == 0
                && ((ListView) list.getChildAt(0)).getChildCount() > 0);
        return list;
    }

    private RecyclerView search(String words, int count) {
        // The search menu item opens an AlertDialog holding one text field.
        shadowOf(main).clickMenuItem(R.id.action_search_articles);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) findView(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(words);
        // Submitting replaces the shown list, so the method waits for one with the expected count.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return shownList(count);
    }

    private List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only rows already laid out in the ListView are read, so titles covers the visible rows,
        // not the whole adapter.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) titles.add(text(rows.getChildAt(i), R.id.titleTextView));
        return titles;
    }

    private List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // Unlike titles, ids walks every adapter item, laid out or not.
        ArticleListAdapter adapter = (ArticleListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(adapter.getItem(i).getId());
        return ids;
    }

    /** Taps the row and builds the activity it starts; waits for the page counter. */
    private EntryDetailsActivity open(RecyclerView list, int row, int total) {
        ((ViewGroup) list.getChildAt(0)).getChildAt(row).performClick();
        // The row tap is recorded by Robolectric rather than run.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Kept in the field so a test can recreate this reader later.
        detailsController = Robolectric.buildActivity(EntryDetailsActivity.class, intent).setup();
        EntryDetailsActivity details = detailsController.get();
        // The row index is the expected page index, because the reader pages in list order.
        waitForPage(details, row, total);
        return details;
    }

    private void waitForPage(EntryDetailsActivity details, int index, int total) {
        // E.g. index 0 of 7 gives "1 / 7".
        String wanted = (index + 1) + " / " + total;
        try {
            // The subtitle alone is not enough, since it can change before the current fragment
            // has its article.
            TestUtil.waitFor(() -> wanted.equals(String.valueOf(details.getActionBar().getSubtitle()))
                    && shownFragment(details) != null && shown(details) != null);
        } catch (AssertionError e) {
            // The message names the wanted and shown pages, adding " (no page)" when the pager has
            // no fragment or " (not loaded)" when the fragment has no article yet.
            throw new AssertionError("wanted page " + wanted + ", shown " + details.getActionBar().getSubtitle()
                    + (shownFragment(details) == null ? " (no page)" : shown(details) == null ? " (not loaded)" : ""));
        }
    }

    private static EntryFragment shownFragment(EntryDetailsActivity details) {
        ViewPager pager = details.findViewById(R.id.view_pager);
        // Null while the pager has no adapter, which waitForPage treats as not ready.
        if (pager.getAdapter() == null) return null;
        // Asks the adapter for the fragment at the pager's current position.
        return (EntryFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static Article shown(EntryDetailsActivity details) {
        // Assumes shownFragment is non-null; callers check that first.
        return shownFragment(details).getArticle();
    }

    private static View shownView(EntryDetailsActivity details) {
        return shownFragment(details).getView();
    }

    /** Opens the share grid from the article screen, taps the target, returns the started intent. */
    private static Intent share(EntryDetailsActivity details, ShareTarget target) {
        AdapterView<?> grid = shareGrid(details);
        // Passes a view newly made by the adapter for that position, with the ordinal used as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(target.ordinal(), null, grid), target.ordinal(), target.ordinal());
        // Lets the main looper run so the click's started intent is recorded before it is read.
        TestUtil.settle(100);
        return shadowOf(details).getNextStartedActivity();
    }

    /** Opens the share dialog from the article screen and returns its target grid. */
    private static AdapterView<?> shareGrid(EntryDetailsActivity details) {
        // The share menu item shows ShareDialogFragment2 under the tag "share_dialog".
        shadowOf(details).clickMenuItem(R.id.action_share);
        TestUtil.settle(100);
        ShareDialogFragment2 dialog = (ShareDialogFragment2) details.getSupportFragmentManager()
                .findFragmentByTag("share_dialog");
        // Takes the first AdapterView found in the dialog's window.
        AdapterView<?> grid = (AdapterView<?>) findView(dialog.getDialog().getWindow().getDecorView(), v -> v instanceof AdapterView);
        // One cell per ShareTarget constant, so ordinals line up with grid positions.
        assertEquals(ShareTarget.values().length, grid.getAdapter().getCount());
        return grid;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static EntryDao dao() {
        // Goes through the application's own database, so reads see what the app wrote.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getAppDatabase().getDatabase().entryDao();
    }

    /**
     * Depth-first, checking the root before its children in child order; returns the first match,
     * or null when none matches.
     */
    private static View findView(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findView(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
