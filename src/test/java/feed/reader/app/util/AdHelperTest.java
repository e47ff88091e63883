/*
 * Checks where ads appear on the list and article screens, and the timing rules for interstitials.
 * setUp serves one sample feed from MockWebServer, with its links rewritten to point at this
 * server, and 404 for anything else. The interstitial checks set the last-shown time through
 * AppPrefs, then either call AdHelper directly on a bare activity or read the article screen's
 * private adHandler through reflection.
 */
package feed.reader.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.live24news.app.R;

import feed.reader.app.TestUtil;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.ui.activities.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Started first, because the base URL and the rewritten feed both need the live port.
        server.start();
        String base = server.url("/").toString();
        // Read once here, so every dispatch serves the same rewritten text.
        String world = new String(Files.readAllBytes(Paths.get("stubs/server/data/feeds/world.xml")), "UTF-8");
        server.setDispatcher(new Dispatcher() { // the sample world feed, with its links on this server
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the world feed exists; its fixed host prefix is replaced with this server's
                // root so the links in its items lead back here.
                return request.getPath().equals("/feeds/world.xml")
                        ? new MockResponse().setBody(world.replace("http://127.0.0.1:8765/", base))
                        : new MockResponse().setResponseCode(404);
            }
        });
        System.setProperty("app.base_url", base);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    /** The bottom banner on the list screen; centre banner and interstitial on the article screen. */
    @Test
    public void bannersAndInterstitialAreAddedOnListAndArticleScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestUtil.launcher()).setup().get();
        RecyclerView list = main.findViewById(R.id.entry_list);
        // Waits until the first row of the entry list has content before looking at the banner.
        TestUtil.waitFor(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() > 0);
        assertAdShown(main.findViewById(R.id.bannerLayoutBottom));

        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Built by hand from the captured intent, because Robolectric only records started
        // activities.
        EntryDetailsActivity details = Robolectric.buildActivity(EntryDetailsActivity.class, open).setup().get();
        // The centre banner layout appears only after the article content loads, so it may be
        // absent at first.
        TestUtil.waitFor(() -> details.findViewById(R.id.bannerLayoutCenter) != null);
        assertAdShown(details.findViewById(R.id.bannerLayoutCenter));
        // the interstitial loaded, reported no ad, and a retry waits on the screen's handler
        assertTrue(((Handler) ReflectionHelpers.getField(details, "adHandler")).hasMessages(0));

        // shown a minute ago: the next article screen loads none
        AppPrefs.setLastInterstitialTime(main, System.currentTimeMillis() - 60_000);
        EntryDetailsActivity next = Robolectric.buildActivity(EntryDetailsActivity.class, open).setup().get();
        TestUtil.settle(100);
        // No queued message on this screen's handler means no interstitial load and no retry.
        assertFalse(((Handler) ReflectionHelpers.getField(next, "adHandler")).hasMessages(0));
    }

    /** At least the configured 3 minutes between interstitials; a failed load retries 5 s later. */
    @Test
    public void interstitialKeepsItsIntervalAndRetriesAfterFailure() {
        // A bare activity is enough, as AdHelper is handed the ad and the handler directly.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Handler handler = new Handler(Looper.getMainLooper());
        InterstitialAd early = new InterstitialAd(activity);
        // 170 s is under the 180 s interval, so no load starts.
        AppPrefs.setLastInterstitialTime(activity, System.currentTimeMillis() - 170_000);
        AdHelper.showAdmobInterstitial(activity, early, handler);
        assertFalse(early.isLoading());

        InterstitialAd due = new InterstitialAd(activity);
        // Exactly 180 s already counts as due, so the interval bound is inclusive.
        AppPrefs.setLastInterstitialTime(activity, System.currentTimeMillis() - 180_000);
        AdHelper.showAdmobInterstitial(activity, due, handler);
        assertTrue(due.isLoading());
        // Running the queued work lets the load finish and report no ad in the test environment.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(due.isLoading());
        long failedAt = SystemClock.uptimeMillis();
        // The only pending task is the retry, and running it advances the paused clock to its due
        // time.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(due.isLoading());
        // The clock moved exactly 5000 ms, which is the retry delay.
        assertEquals(5000, SystemClock.uptimeMillis() - failedAt);
    }

    /** The banner container holds the ad view and is shown once the ad network answered. */
    private static void assertAdShown(ViewGroup layout) {
        // Lets the ad callbacks run before the container's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The banner layout's first child is the container, and the container's first child must
        // be the AdView.
        ViewGroup container = (ViewGroup) layout.getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
