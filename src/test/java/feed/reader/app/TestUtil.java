package feed.reader.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import feed.reader.app.ui.activities.MainActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared test steps: the launcher intent, the sample server, the shown list, and waiting for the
 * app's background work.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Each pass idles the main looper before checking the condition, so work that background
     * threads post to the main thread gets delivered. The wait gives up after 15 seconds of wall
     * time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // Background threads keep running during these 20 ms pauses, and the loop does not
                // spin hot.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work and the main looper run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This goes through waitFor so the main looper keeps being idled, which a plain sleep
        // would not do.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * A local server answering from stubs/server/data, the sample's own address swapped for the
     * server's; "app.base_url" points the app at it. Clear the property and shut it down after.
     */
    public static MockWebServer startSampleServer() throws IOException {
        MockWebServer server = new MockWebServer();
        // The dispatcher runs on server threads and needs a value that is only known after
        // start(), so it goes through an array slot.
        String[] base = new String[1];
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // Any request path without a matching file answers 404, including one that
                    // carries a query string.
                    String body = new String(Files.readAllBytes(Paths.get("stubs/server/data" + request.getPath())),
                            StandardCharsets.UTF_8);
                    // The sample files link to their own base address. Rewriting it keeps
                    // follow-up requests for articles and images on this server.
                    return new MockResponse().setBody(body.replace("http://127.0.0.1:8765/", base[0]));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Read once here: server.url() waits on the server's lock, which shutdown() holds.
        base[0] = server.url("/").toString();
        // This is set only after start(), because the port is not known before then.
        System.setProperty("app.base_url", base[0]);
        return server;
    }

    /** The launcher intent on MainActivity, as a user starts the app. */
    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** The list shown on screen below root (the RecyclerView stand-in's ListView), or null. */
    public static ListView shownList(View root) {
        // A list counts only if it is shown and some part of it is on screen, so lists in hidden
        // tabs or pages are skipped. The first match in depth-first order wins.
        if (root instanceof ListView && root.isShown() && root.getGlobalVisibleRect(new Rect())) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
