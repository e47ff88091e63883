/*
 * Drives MainActivity under Robolectric against the sample server from TestUtil.startSampleServer
 * and inspects what is on screen: the tabs, the rows of the visible ListView, the toolbar menu,
 * the theme dialog and the scheduled work. Each test launches through launch(), which keeps the
 * ActivityController so later lookups follow the activity even after it is recreated. titles()
 * counts laid-out child rows, so the tall screen in the class Config leaves room for all seven
 * sample rows at once.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.work.WorkManager;

import com.live24news.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.TestUtil;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.FeedSyncWorker;
import feed.reader.app.service.HeaderBannerSyncWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.time.Duration;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MainActivityTest {

    private MockWebServer server;
    /**
     * Set by launch(); get() returns the current instance, which changes when the activity is
     * recreated.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startSampleServer();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the property and the server that startSampleServer set up.
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class, TestUtil.launcher()).setup();
        return controller.get();
    }

    /** The titles of the shown article list's rows, once it holds the given number. */
    private List<String> titles(int count) {
        List<String> titles = new ArrayList<>();
        // The list is cleared on each poll so rows from an earlier, partial poll are not kept; the
        // result is the poll that matched.
        TestUtil.waitFor(() -> {
            titles.clear();
            ListView list = TestUtil.shownList(controller.get().getWindow().getDecorView());
            // The list is null while no ListView is shown yet; that poll then yields no titles and
            // the wait goes on.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
            }
            return titles.size() == count;
        });
        return titles;
    }


    private Toolbar toolbar() {
        return controller.get().findViewById(R.id.toolbar);
    }

    /**
     * URLs as this server gives them, matching the rewritten links stored from the sample data.
     */
    private String url(String path) {
        return server.url(path).toString();
    }

    private static AppDatabase database() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    @Test
    public void startShowsTabsRowsBannerAreaAndSchedulesSyncs() {
        MainActivity activity = launch();
        // Waiting for seven rows also waits for the first sync to fill the list.
        assertEquals("Solar cars pass one million kilometres", titles(7).get(0));
        assertEquals(activity.getString(R.string.app_name), toolbar().getTitle());
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        assertTrue(tabs.isShown());
        // The tab layout's first child is taken as the strip holding one view per tab, three here.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("Latest", ((TextView) strip.getChildAt(0)).getText());
        assertEquals("World", ((TextView) strip.getChildAt(1)).getText());
        assertEquals("Technology", ((TextView) strip.getChildAt(2)).getText());
        // One banner view is expected in the bottom area from the sample banner data.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerLayoutBottom)).getChildCount());
        // One run each is scheduled at launch, under FeedSyncWorker.TAG and under the banner
        // worker's class name.
        assertEquals(1, WorkManager.getInstance().getWorkInfosByTagLiveData(FeedSyncWorker.TAG).getValue().size());
        assertEquals(1, WorkManager.getInstance().getWorkInfosByTagLiveData(HeaderBannerSyncWorker.class.getName())
                .getValue().size());
    }

    @Test
    public void favouritesListBookmarkedArticlesWithoutRefresh() {
        launch();
        titles(7);
        // Bookmarks are written straight to the database while the list is open; the favourites
        // list must show them with no refresh.
        database().updateFavoriteState(1, Arrays.asList(url("/world/river-floods"), url("/tech/robot-surgery")));
        assertTrue(toolbar().getMenu().performIdentifierAction(R.id.nav_favorites, 0));
        assertEquals(Arrays.asList("Heavy rain floods the river valley", "Robot helps surgeons in a first operation"),
                titles(2));
        assertFalse(controller.get().findViewById(R.id.tabs).isShown());
        assertFalse(toolbar().getMenu().findItem(R.id.menu_refresh).isVisible());
        // In favourites the view two levels above the list is disabled, along with the hidden
        // refresh item.
        assertFalse(((View) TestUtil.shownList(controller.get().getWindow().getDecorView()).getParent().getParent()).isEnabled());
    }

    @Test
    public void countsFollowBookmarksAndReads() {
        launch();
        titles(7);
        // Menu titles carry counts: 7 articles and 0 favourites at start; a bookmark raises
        // favourites to 1, and marking one article read drops the article count to 6.
        counts("Articles (7)", "Favourites (0)");
        database().updateFavoriteState(1, Collections.singletonList(url("/world/river-floods")));
        counts("Articles (7)", "Favourites (1)");
        database().updateUnreadState(0, Collections.singletonList(url("/tech/robot-surgery")));
        counts("Articles (6)", "Favourites (1)");
    }

    private void counts(String articles, String favourites) {
        // Polls until both menu titles match at once, since they change only after the database
        // writes reach the activity.
        TestUtil.waitFor(() -> articles.equals(toolbar().getMenu().findItem(R.id.nav_articles).getTitle().toString())
                && favourites.equals(toolbar().getMenu().findItem(R.id.nav_favorites).getTitle().toString()));
    }

    @Test
    public void pickedThemeIsStoredAndTheActivityComesBackInIt() {
        MainActivity activity = launch();
        titles(7);
        assertTrue(toolbar().getMenu().performIdentifierAction(R.id.nav_themes, 0));
        // The theme dialog is taken from ShadowDialog's latest dialog, and its GridView is
        // searched from that dialog window's decor.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        TestUtil.waitFor(() -> grid.getChildCount() == 5);
        // Five theme cells; only the first shows the check icon, marking the theme in use at
        // start.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.icon).getVisibility());
        // Clicking position 1 stores INDIGO under app_theme and recreates the activity, which the
        // wait detects as a new instance from the controller.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("INDIGO", PreferenceManager.getDefaultSharedPreferences(activity).getString("app_theme", null));
        TestUtil.waitFor(() -> controller.get() != activity);
        titles(7);
        // After recreation the toolbar background is the indigo color resource.
        assertEquals(activity.getColor(R.color.theme_indigo), ((ColorDrawable) toolbar().getBackground()).getColor());
    }

    /** In touch mode, as after a user's scroll, the list keeps no selected row to lay out at. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void reselectingTheTabScrollsTheListToTheTop() {
        // Set before launch so the ListView is created in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity activity = launch();
        TestUtil.waitFor(() -> TestUtil.shownList(activity.getWindow().getDecorView()) != null
                && TestUtil.shownList(activity.getWindow().getDecorView()).getCount() == 7);
        ListView list = TestUtil.shownList(activity.getWindow().getDecorView());
        // scrollListBy is repeated inside the wait because the list may not scroll until it is
        // laid out; the wait stops once the first visible row is past 0.
        TestUtil.waitFor(() -> {
            list.scrollListBy(2000);
            return list.getFirstVisiblePosition() > 0;
        });
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        // Clicking the already selected first tab is the reselect that must scroll the list back.
        strip.getChildAt(0).performClick();
        // Runs the main looper in 50 ms steps, at most 100 steps or about five seconds, so a
        // smooth scroll has time to reach the top.
        for (int i = 0; i < 100 && list.getFirstVisiblePosition() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
