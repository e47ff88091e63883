/*
 * Runs the launcher's YouTube section end to end under Robolectric, against a MockWebServer that
 * stands in for the YouTube Data API. The dispatcher in setUp serves sample files for non-API
 * paths and builds API pages with api(). It records each API path in requests, so tests can count
 * fetches with count(). Each test starts MainActivity with start(), passes the terms dialog with
 * openYoutube(), and waits on the shown list with rows(). It then checks tabs, paging, refresh,
 * playback intents, sharing and the channel manager. failNextPages is read on server threads while
 * a test flips it, hence volatile.
 */
package feed.reader.app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.live24news.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.TestUtil;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.YoutubeSearchActivity;
import feed.reader.app.ui.activities.YoutubeTypeManagerActivity;
import feed.reader.app.util.AppPrefs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The YouTube screen from the launcher, against a local YouTube API with paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YoutubeListFragmentTest {

    /**
     * A relative path, resolved by Paths.get against the working directory of the test run.
     */
    private static final String DATA = "stubs/server/data/";
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the dispatcher adds from server threads while the test thread reads;
     * streaming still needs the list's own lock, which count() takes.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Makes next-page requests fail with 500. */
    private volatile boolean failNextPages;

    @Before
    public void setUp() throws Exception {
        // Non-API paths are served straight from files under DATA; a missing file throws and falls
        // into the 404 branch.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    Uri uri = Uri.parse(request.getPath());
                    // getPath() excludes the query, so only the path prefix decides between a file
                    // and the fake API.
                    if (!uri.getPath().startsWith("/youtube/v3/")) {
                        return new MockResponse().setBody(new String(Files.readAllBytes(Paths.get(DATA + uri.getPath()))));
                    }
                    // Only API requests are logged, with their query string kept, so count() can
                    // match on parameters such as pageToken or channelId.
                    requests.add(request.getPath());
                    // Only continuation pages fail; a first page has no pageToken and is still
                    // answered, so a list loads its first 20 rows and then fails on scroll.
                    if (failNextPages && uri.getQueryParameter("pageToken") != null) {
                        return new MockResponse().setResponseCode(500);
                    }
                    return new MockResponse().setBody(api(uri).toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Set only after start() so the URL carries the real port; tearDown clears it so no later
        // test sees a dead server.
        System.setProperty("app.base_url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before shutdown so nothing is left pointing at the stopped server.
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    /** The YouTube API requests the workers make, answered from the sample videos, 20 a page. */
    private static JSONObject api(Uri uri) throws Exception {
        // videos.json is reread on every request, and every endpoint filters the same sample list.
        JSONArray videos = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA + "videos.json"))))
                .getJSONArray("videos");
        String endpoint = uri.getLastPathSegment();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.getJSONObject(i);
            String q = uri.getQueryParameter("q");
            // Matching per endpoint: videos keeps entries whose id appears as a substring of the
            // id parameter; playlistItems searches the JSON text of the playlists array; search
            // without q compares channelId exactly; search with q is a case-insensitive substring
            // test on title plus description.
            boolean match = "videos".equals(endpoint) ? uri.getQueryParameter("id").contains(v.getString("id"))
                    : "playlistItems".equals(endpoint) ? v.getJSONArray("playlists").toString().contains(uri.getQueryParameter("playlistId"))
                    : q == null ? v.getString("channelId").equals(uri.getQueryParameter("channelId"))
                    : (v.getString("title") + " " + v.getString("description")).toLowerCase().contains(q.toLowerCase());
            // Matches keep the file's order unless order=date re-sorts them below.
            if (match) found.add(v);
        }
        JSONArray items = new JSONArray();
        // Newest first by plain string comparison of publishedAt, which sorts correctly only while
        // all timestamps share one ISO layout.
        if ("date".equals(uri.getQueryParameter("order"))) {
            found.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
        }
        String token = uri.getQueryParameter("pageToken");
        // The page token is just the start index as text: none means 0, "20" means the 21st match.
        int start = token == null ? 0 : Integer.parseInt(token);
        // The videos endpoint is never paged; the others give at most 20, so 25 matches with no
        // token yield 0..20, and token 20 yields 20..25.
        int end = "videos".equals(endpoint) ? found.size() : Math.min(found.size(), start + 20);
        // subList throws when start exceeds the match count, which the dispatcher turns into a
        // 404.
        for (JSONObject v : found.subList(start, end)) {
            // resourceId.videoId is filled as well as id.videoId, so both the playlist and the
            // search item shapes carry the video id.
            JSONObject snippet = new JSONObject().put("title", v.get("title")).put("description", v.get("description"))
                    .put("channelTitle", v.get("channelTitle")).put("publishedAt", v.get("publishedAt"))
                    .put("resourceId", new JSONObject().put("videoId", v.get("id")));
            // A videos item holds a plain id with duration and the view count as a string; other
            // endpoints get an id object with videoId plus the snippet.
            items.put("videos".equals(endpoint)
                    ? new JSONObject().put("id", v.get("id")).put("contentDetails", new JSONObject().put("duration", v.get("duration")))
                    .put("statistics", new JSONObject().put("viewCount", v.get("viewCount").toString()))
                    : new JSONObject().put("id", new JSONObject().put("videoId", v.get("id"))).put("snippet", snippet));
        }
        JSONObject page = new JSONObject().put("items", items);
        // A next token appears only while matches remain: with 25 matches, page 0..20 gets "20"
        // and page 20..25 gets none, which stops paging.
        return end < found.size() ? page.put("nextPageToken", String.valueOf(end)) : page;
    }

    private static MainActivity start() {
        Intent intent = TestUtil.launcher();
        // setup() takes the activity through create, start, resume and visible, so its menu and
        // views are ready for the shadow clicks.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Opens the YouTube screen from the main menu and accepts the terms dialog shown after 1 s. */
    private static MainActivity openYoutube(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.nav_youtube);
        // Runs the main-looper tasks queued by the menu click before the clock is moved on.
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the paused main-looper clock on by a second so the delayed terms dialog gets
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.youtube_terms), shadowOf(terms).getTitle().toString());
        // Tabs stay hidden while the terms are still open, before any accept.
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the accept click run before the caller looks at tabs or lists.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> tabTitles(MainActivity activity) {
        // The tab row's first child is taken as the strip holding one TextView per tab; a
        // different tab layout would break the casts.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The shown list, once it has count rows. */
    private static ListView rows(View root, int count) {
        // A one-element array, so the lambda can hand back the list it found.
        ListView[] list = new ListView[1];
        // Both the adapter count and at least one laid-out child are required, because callers
        // read rows through getChildAt right away.
        TestUtil.waitFor(() -> (list[0] = TestUtil.shownList(root)) != null && list[0].getCount() == count && list[0].getChildCount() > 0);
        return list[0];
    }


    /**
     * child is an index among laid-out rows, not an adapter position, so it only agrees with the
     * data when the list is at its top.
     */
    private static String title(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }

    /**
     * A single gesture down the middle: down at y 10, moves to 60 and then 500, then up at 500,
     * all stamped with the same time; the long drag goes past the refresh trigger distance.
     */
    private static void pullToRefresh(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0));
        }
    }

    /**
     * Substring match over the logged paths: "pageToken" counts every continuation request, and
     * "pageToken=20" only those starting at the 21st match.
     */
    private int count(String part) {
        synchronized (requests) {
            return (int) requests.stream().filter(r -> r.contains(part)).count();
        }
    }

    @Test
    public void channelTabsListPageRefreshPlayAndShare() {
        // Registers a handler for the app URI of the first video, so in the default player mode
        // the click resolves to that URI.
        ResolveInfo youtubeApp = new ResolveInfo();
        youtubeApp.activityInfo = new android.content.pm.ActivityInfo();
        youtubeApp.activityInfo.packageName = "com.google.android.youtube";
        youtubeApp.activityInfo.name = "Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:vid022")), youtubeApp);
        MainActivity activity = openYoutube(start());
        assertTrue(AppPrefs.isYoutubeTermsAccepted(activity));
        // The two default channels appear as tabs only after their rows load, hence the wait.
        TestUtil.waitFor(() -> tabTitles(activity).equals(List.of("Live24 Channel", "Top Stories")));

        View decor = activity.getWindow().getDecorView();
        ListView list = rows(decor, 20);
        assertEquals("Wildfire update", title(list, 0, R.id.title));
        assertEquals("5:27", title(list, 0, R.id.duration));
        // Selecting the last of 20 rows requests the next page; 25 rows afterwards means the
        // channel has 25 videos: 20 plus 5.
        list.setSelection(19);
        list = rows(decor, 25);
        assertEquals(1, count("pageToken=20"));

        // The list must be back at its top, and the pause must settle, or the pull gesture scrolls
        // the list instead of starting a refresh.
        list.setSelection(0);
        TestUtil.settle(100);
        pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout));
        // After a refresh only the first page of 20 is shown again.
        list = rows(decor, 20);
        // Three channelId requests: the first page, the page from token 20 (which also carries
        // channelId) and the refreshed first page.
        assertEquals(3, count("channelId=UC0live24news0channel000a"));
        // Still one pageToken request, so the refresh did not reload the second page.
        assertEquals(1, count("pageToken"));

        list.getChildAt(0).performClick();
        // In the default player mode a click starts the app URI registered above.
        assertEquals("vnd.youtube:vid022", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_player_options);
        // Item 1 of the options dialog stores mode "1", after which a click opens the web watch
        // URL instead.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1", AppPrefs.getYoutubePlayerMode(activity));
        list.getChildAt(0).performClick();
        assertEquals("https://www.youtube.com/watch?v=vid022&vq=auto",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A long click opens the share dialog as a child of the "content" fragment, carrying the
        // short link.
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment content = activity.getSupportFragmentManager().findFragmentByTag("content");
        Fragment share = content.getChildFragmentManager().findFragmentByTag("share_dialog");
        assertEquals("https://youtu.be/vid022", share.getArguments().getString("shareBody"));
    }

    @Test
    public void searchListsMatchesPagesAndNewSearchClears() {
        MainActivity main = openYoutube(start());
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search screen is a separate activity; Robolectric only records the intent, so the
        // test builds it from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeSearchActivity.class.getName(), intent.getComponent().getClassName());
        YoutubeSearchActivity activity = Robolectric.buildActivity(YoutubeSearchActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        EditText query = activity.findViewById(R.id.search_query);

        query.setText("report");
        // The keyboard's search action starts the query, with no button press needed.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = rows(decor, 20);
        list.setSelection(19);
        rows(decor, 25);
        // The query string keeps q before pageToken, which is why this exact substring matches the
        // second page of the search.
        assertEquals(1, count("q=report&pageToken=20"));

        query.setText("storm");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new search replaces the 25 earlier rows with its single match, so waiting for 1 row
        // proves the old results were cleared.
        list = rows(decor, 1);
        assertEquals("Storm warning", title(list, 0, R.id.title));
        // The row shows a m:ss duration and a view count grouped with commas.
        assertEquals("3:07 1,137", title(list, 0, R.id.duration) + " " + title(list, 0, R.id.views));
        list.getChildAt(0).performClick();
        // No handler for the app URI is registered in this test, and the started intent carries
        // the web URL.
        assertEquals("https://www.youtube.com/watch?v=vid002&vq=auto",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void managerReordersAndDeletesChannelsAndTabsFollow() {
        MainActivity main = openYoutube(start());
        // Waits for both tabs, so the manager sees the two default channels.
        TestUtil.waitFor(() -> tabTitles(main).size() == 2);
        YoutubeTypeManagerActivity manager = openManager(main);
        ListView list = rows(manager.getWindow().getDecorView(), 2);
        assertEquals("Live24 Channel", title(list, 0, R.id.text));
        // Drag moves are sent to the list's grandparent, which handles the drag once the handle
        // was pressed.
        View dragList = (View) list.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        // Presses the second row's handle, then moves and releases over the drag list, swapping
        // the two channels.
        list.getChildAt(1).findViewById(R.id.drag_handle).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dragList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 5, 0));
        dragList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 5, 0));
        AppDatabase db = ((MyApplication) manager.getApplication()).getAppDatabase();
        // The swap is saved to the database in the background, so the test polls until Top Stories
        // comes first.
        TestUtil.waitFor(() -> db.getChannelList().get(0).getTitle().equals("Top Stories"));
        // The tabs only pick up the new order after the manager's result reaches the main screen.
        closeManager(main, manager);
        TestUtil.waitFor(() -> tabTitles(main).equals(List.of("Top Stories", "Live24 Channel")));

        manager = openManager(main);
        list = rows(manager.getWindow().getDecorView(), 2);
        assertEquals("Live24 Channel", title(list, 1, R.id.text));
        // Deletes the second row, now Live24 Channel, after the order swap.
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete takes effect only after the confirmation dialog's positive button, and it is
        // polled because it finishes in the background.
        TestUtil.waitFor(() -> db.getChannelList().size() == 1);
        closeManager(main, manager);
        TestUtil.waitFor(() -> tabTitles(main).equals(List.of("Top Stories")));
        // With one channel left, its tab shows its 7 playlist videos.
        assertEquals("Election results", title(rows(main.getWindow().getDecorView(), 7), 0, R.id.title));
    }

    /** menu_preference starts the channel manager for result 3000. */
    private static YoutubeTypeManagerActivity openManager(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_preference);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The support library packs a fragment index into the upper bits of the request code, so
        // only the lower 16 bits are compared with 3000.
        assertEquals(3000, started.requestCode & 0xffff);
        return Robolectric.buildActivity(YoutubeTypeManagerActivity.class, started.intent).setup().get();
    }

    /** The up arrow closes the manager; its result goes back to the YouTube screen. */
    private static void closeManager(MainActivity main, YoutubeTypeManagerActivity manager) {
        // The up arrow must finish the manager; isFinishing confirms it.
        shadowOf(manager).clickMenuItem(android.R.id.home);
        assertTrue(manager.isFinishing());
        // Robolectric does not return results by itself: the manager's own intent matches the
        // pending request, and its result code is delivered to the main screen.
        shadowOf(main).receiveResult(manager.getIntent(), shadowOf(manager).getResultCode(), null);
    }

    @Test
    public void declinedTermsAskAgainDefaultsAddedOncePlaylistTabAndItsMenu() {
        // Repeats the steps of openYoutube by hand, because openYoutube accepts the terms and this
        // test declines them.
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.nav_youtube);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Declining must leave the terms unaccepted, the tabs hidden and the API untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestUtil.settle(300);
        assertFalse(AppPrefs.isYoutubeTermsAccepted(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        // Every API path starts with /youtube/v3/, so zero here means no API request was made.
        assertEquals(0, count("youtube"));
        // Leaving for the articles screen makes the next visit to YouTube ask again.
        shadowOf(activity).clickMenuItem(R.id.nav_articles);

        openYoutube(activity);
        TestUtil.waitFor(() -> tabTitles(activity).size() == 2);
        AppDatabase db = ((MyApplication) activity.getApplication()).getAppDatabase();
        // Two channels after accepting shows the defaults were not added again on the second
        // visit.
        assertEquals(2, db.getChannelList().size());

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The second tab is a playlist whose 7 videos fit on one page.
        ListView list = rows(activity.getWindow().getDecorView(), 7);
        // Rows in a playlist tab show the channel name.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.channel).getVisibility());
        // A page recreated while the first fetch stores may fetch it again; the unique key folds it.
        assertTrue(count("playlistItems?part=snippet&maxResults=20&playlistId=PL0live24news0topstories0") >= 1);

        // Both the open action and the share action use the playlist's web page.
        String url = "https://www.youtube.com/playlist?list=PL0live24news0topstories0";
        shadowOf(activity).clickMenuItem(R.id.menu_open_on_youtube);
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Fragment content = activity.getSupportFragmentManager().findFragmentByTag("content");
        // The share dialog is added asynchronously, so the test waits for it before reading its
        // arguments.
        TestUtil.waitFor(() -> content.getChildFragmentManager().findFragmentByTag("share_dialog") != null);
        assertEquals(url, content.getChildFragmentManager().findFragmentByTag("share_dialog").getArguments().getString("shareBody"));
    }

    @Test
    public void failedNextPageClearsSyncingSoRefreshReloadsAndLastPageStops() {
        // Set before opening, so the very first continuation request fails.
        failNextPages = true;
        MainActivity activity = openYoutube(start());
        View decor = activity.getWindow().getDecorView();
        ListView list = rows(decor, 20);
        list.setSelection(19);
        // Waits for the failed second-page request and for the syncing flag of type 1 to clear; a
        // flag left set would block later loads.
        TestUtil.waitFor(() -> count("pageToken=20") == 1 && !AppPrefs.isTypeSyncing(activity, 1));
        // The load-more bar is hidden again after the failure.
        assertEquals(View.GONE, activity.findViewById(R.id.loadMoreBar).getVisibility());

        failNextPages = false;
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // Three channelId requests: the first page, the failed page from token 20 and the
        // refreshed first page.
        TestUtil.waitFor(() -> count("channelId") == 3);
        list = rows(decor, 20);
        list.setSelection(19);
        // The second page now loads, giving 20 plus 5 rows.
        list = rows(decor, 25);
        list.setSelection(24);
        // Scrolling to the last row of the final page must not fetch again, because that page had
        // no nextPageToken.
        TestUtil.settle(500);
        // Two pageToken requests in all: the failed one and the one made after the refresh.
        assertEquals(2, count("pageToken"));
    }
}
