package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.live24news.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.TestUtil;
import feed.reader.app.db.dao.EntryDao;
import feed.reader.app.ui.activities.MainActivity;

import java.nio.charset.StandardCharsets;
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
    private String base;
    private volatile String world;
    private volatile String tech;
    private volatile String banners;

    @Before
    public void setUp() throws Exception {
        server.start();
        base = server.url("/").toString();
        world = data("feeds/world.xml");
        tech = data("feeds/tech.xml");
        banners = data("banners.json");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().equals("/feeds/world.xml") ? world
                        : request.getPath().equals("/feeds/tech.xml") ? tech
                        : request.getPath().equals("/banners.json") ? banners : null;
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        System.setProperty("app.base_url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    /** Job 2: the start syncs the feeds, menu_refresh syncs again; the open list follows. */
    @Test
    public void feedSyncStoresNewArticlesOnceAndKeepsTheirState() {
        world = null; // the world feed fails with HTTP 500 at the first sync
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        View decor = activity.getWindow().getDecorView();
        EntryDao dao = ((MyApplication) activity.getApplication()).getAppDatabase().getDatabase().entryDao();
        TestUtil.waitFor(() -> syncFinished(1) && shownCount(decor) == 3);

        dao.setBookmarked(1, Collections.singletonList(base + "tech/solar-cars"));
        dao.setUnread(0, Collections.singletonList(base + "tech/one-charger"));
        world = data("feeds/world.xml").replace("<item>", "<item><title>Solar cars, again</title>"
                + "<link>" + base + "tech/solar-cars</link><description>Same story</description></item><item>");
        tech = tech.replace("Solar cars pass one million kilometres", "Solar cars pass two million kilometres")
                .replace("<entry>", "<entry><title>New chip</title><link rel=\"alternate\" href=\"" + base
                        + "tech/new-chip\"/><updated>2026-12-12T08:00:00Z</updated></entry><entry>");
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        TestUtil.waitFor(() -> syncFinished(2) && shownCount(decor) == 8);

        for (String path : new String[]{"solar-cars", "one-charger", "robot-surgery", "new-chip"}) {
            assertEquals(path, 1, dao.countByFeedAndUrl(2, base + "tech/" + path));
        }
        assertEquals(1, dao.countByFeedAndUrl(1, base + "tech/solar-cars"));
        assertEquals(5, dao.getIdsByCategory(2).length);
        assertEquals("Solar cars pass one million kilometres", dao.findByFeedAndUrl(2, base + "tech/solar-cars").getTitle());
        assertEquals(1, dao.findByFeedAndUrl(2, base + "tech/solar-cars").isBookmarked());
        assertEquals(1, dao.findByFeedAndUrl(1, base + "tech/solar-cars").isBookmarked());
        assertEquals(0, dao.findByFeedAndUrl(2, base + "tech/one-charger").isUnread());
        assertEquals(1, dao.findByFeedAndUrl(2, base + "tech/new-chip").isUnread());
    }

    /** Job 9: the start saves the banner JSON; a later empty banner list keeps what was saved. */
    @Test
    public void bannerSyncSavesBannerJson() throws Exception {
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        TestUtil.waitFor(() -> prefs.contains("banners"));
        String saved = prefs.getString("banners", null);
        assertEquals(new org.json.JSONObject(banners).toString(), saved);

        banners = "{\"banners\": []}";
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(HeaderBannerSyncWorker.class)
                .addTag("banner_test").build());
        TestUtil.waitFor(() -> finished(WorkManager.getInstance().getWorkInfosByTagLiveData("banner_test").getValue(), 1));
        assertEquals(saved, prefs.getString("banners", null));
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static boolean syncFinished(int count) {
        return finished(WorkManager.getInstance().getWorkInfosByTagLiveData(FeedSyncWorker.TAG).getValue(), count);
    }

    private static boolean finished(List<WorkInfo> infos, int count) {
        if (infos == null || infos.size() != count) return false;
        for (WorkInfo info : infos) {
            if (!info.getState().isFinished()) return false;
        }
        return true;
    }

    /** Rows of the shown article list, or -1 while there is none. */
    private static int shownCount(View root) {
        ListView list = shownList(root);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static ListView shownList(View root) {
        if (root instanceof ListView && root.isShown()) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A file of the sample data, its server links pointed at the mock server. */
    private String data(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8)
                    .replace("http://127.0.0.1:8765/", base);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
