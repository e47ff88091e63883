/*
 * Runs the app's feed and banner sync workers through WorkManager against a MockWebServer whose
 * answers the tests swap between runs. Each test starts MainActivity, which enqueues the syncs,
 * then polls WorkManager's tagged work until it finishes and inspects the database or the default
 * SharedPreferences. setUp points the app at the server through the app.base_url system property;
 * tearDown clears it and stops the server.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.live24news.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.TestUtil;
import feed.reader.app.db.dao.EntryDao;
import feed.reader.app.ui.activities.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncWorkersTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Server root URL with a trailing slash; fixture links are rewritten to it, so stored URLs
     * point at this server.
     */
    private String base;
    /** Bodies by path; a missing one answers HTTP 500. */
    private volatile String world;
    /**
     * Volatile because the dispatcher reads these on the server's threads while the test thread
     * replaces them.
     */
    private volatile String tech;
    private volatile String banners;

    @Before
    public void setUp() throws Exception {
        // Unknown paths and a null body both answer HTTP 500, which lets a test make one feed fail
        // by setting its field to null.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = path.equals("/feeds/world.xml") ? world : path.equals("/feeds/tech.xml") ? tech
                        : path.equals("/banners.json") ? banners : null;
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        base = server.url("/").toString();
        System.setProperty("app.base_url", base);
        // The bodies are loaded only after base is set, because data() rewrites links to it.
        world = data("feeds/world.xml");
        tech = data("feeds/tech.xml");
        banners = data("banners.json");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    /** The start syncs the feeds, menu_refresh syncs again; the open list follows. */
    @Test
    public void feedSyncStoresNewArticlesOnceAndKeepsTheirState() throws Exception {
        // Set before launch so the first sync fails for world only, and the three rows that appear
        // come without it.
        world = null; // fails at the first sync; tech goes on
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, TestUtil.launcher()).setup().get();
        RecyclerView list = activity.findViewById(R.id.entry_list);
        EntryDao dao = ((MyApplication) activity.getApplication()).getAppDatabase().getDatabase().entryDao();
        // Waits until one tagged FeedSyncWorker run has finished and the list shows 3 rows.
        TestUtil.waitFor(() -> finished(FeedSyncWorker.TAG, 1) && list.getAdapter().getItemCount() == 3);

        // State set before the second sync: the bookmark on solar-cars and the read mark on
        // one-charger must survive it.
        String solar = base + "tech/solar-cars";
        dao.setBookmarked(1, Collections.singletonList(solar));
        dao.setUnread(0, Collections.singletonList(base + "tech/one-charger"));
        // world now also carries the bookmarked url; tech has a new entry and a changed title
        world = data("feeds/world.xml").replace("<item>", "<item><title>Solar cars again</title><link>"
                + solar + "</link><description>Same story</description></item><item>");
        // In tech the solar-cars title changes to "two million" and a new entry is put first, so
        // the second sync meets both changed and new rows.
        tech = tech.replace("one million", "two million").replace("<entry>", "<entry><title>New chip</title>"
                + "<link href=\"" + base + "tech/new-chip\"/><updated>2026-12-12T08:00:00Z</updated></entry><entry>");
        // Refresh enqueues a second run under the same tag, so the wait needs two finished runs
        // and 8 rows.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        TestUtil.waitFor(() -> finished(FeedSyncWorker.TAG, 2) && list.getAdapter().getItemCount() == 8);

        // Each tech URL is stored once in feed 2, so the repeated sync adds no duplicates.
        for (String path : new String[]{"solar-cars", "one-charger", "robot-surgery", "new-chip"}) {
            assertEquals(path, 1, dao.countByFeedAndUrl(2, base + "tech/" + path));
        }
        assertEquals(5, dao.getIdsByCategory(2).length);
        // The stored title still says "one million": the feed's changed title does not overwrite
        // an existing row.
        assertEquals("Solar cars pass one million kilometres", dao.findByFeedAndUrl(2, solar).getTitle());
        assertEquals(1, dao.findByFeedAndUrl(2, solar).isBookmarked());
        // The same URL newly seen in world (feed 1) is stored already bookmarked, so the bookmark
        // set earlier by URL carries over to the new row.
        assertEquals(1, dao.findByFeedAndUrl(1, solar).isBookmarked());
        // The read mark on one-charger survives the second sync, while the new entry arrives
        // unread.
        assertEquals(0, dao.findByFeedAndUrl(2, base + "tech/one-charger").isUnread());
        assertEquals(1, dao.findByFeedAndUrl(2, base + "tech/new-chip").isUnread());
    }

    /** The start saves the banner JSON; a later empty banner list keeps what was saved. */
    @Test
    public void bannerSyncSavesBannerJson() throws Exception {
        // Launch alone schedules the banner sync; the wait polls the default preferences for the
        // "banners" key.
        Robolectric.buildActivity(MainActivity.class, TestUtil.launcher()).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        TestUtil.waitFor(() -> prefs.contains("banners"));
        String saved = prefs.getString("banners", null);
        // Both sides go through JSONObject.toString, so formatting differences between the file
        // and the saved text do not matter.
        assertEquals(new org.json.JSONObject(banners).toString(), saved);

        // An empty banner list is served, and a one-off run under its own tag lets its end be
        // awaited apart from the launch run.
        banners = "{\"banners\": []}";
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(HeaderBannerSyncWorker.class)
                .addTag("banner_test").build());
        TestUtil.waitFor(() -> finished("banner_test", 1));
        // The empty response leaves the JSON saved by the first run in place.
        assertEquals(saved, prefs.getString("banners", null));
    }

    private static boolean finished(String tag, int count) {
        List<WorkInfo> infos = WorkManager.getInstance().getWorkInfosByTagLiveData(tag).getValue();
        // A null value or a different number of runs counts as not finished, so callers poll this
        // through waitFor.
        return infos != null && infos.size() == count && infos.stream().allMatch(i -> i.getState().isFinished());
    }

    /** A sample data file, its server links pointed at the mock server. */
    private String data(String name) throws Exception {
        // Replaces the sample address in the file with base, so base must be set before the first
        // call.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), "UTF-8")
                .replace("http://127.0.0.1:8765/", base);
    }
}
