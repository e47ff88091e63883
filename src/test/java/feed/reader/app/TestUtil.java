package feed.reader.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Waits for the app's background work: runs the main looper until a condition holds. */
public final class TestUtil {

    private TestUtil() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work and the main looper run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * A local server answering from stubs/server/data, the sample's own address swapped for the
     * server's; "app.base_url" points the app at it. Clear the property and shut it down after.
     */
    public static MockWebServer startSampleServer() throws IOException {
        MockWebServer server = new MockWebServer();
        String[] base = new String[1];
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    String body = new String(Files.readAllBytes(Paths.get("stubs/server/data" + request.getPath())),
                            StandardCharsets.UTF_8);
                    return new MockResponse().setBody(body.replace("http://127.0.0.1:8765/", base[0]));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Read once here: server.url() waits on the server's lock, which shutdown() holds.
        base[0] = server.url("/").toString();
        System.setProperty("app.base_url", base[0]);
        return server;
    }
}
