/*
 * Checks the text returned by string() on bodies from ac.create. With ISO-8859-1 declared, the
 * bytes must read back as the original text. With no charset, or no media type at all, UTF-8 bytes
 * must read back unchanged. fetch() goes through a real call with the client from
 * CacheControlFactory, which also lets the test check the Cache-Control header that client sends.
 */
package okhttp3;

import static org.junit.Assert.assertEquals;

import feed.reader.app.util.CacheControlFactory;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;

public class ResponseBodyTest {

    /** Fetches with the workers' client and decodes the real body's source through ac. */
    private static String fetch(MockWebServer server) throws Exception {
        OkHttpClient client = CacheControlFactory.createClient(true, 15L, 20L);
        // try-with-resources closes the response after the body is read, so the connection is
        // released.
        try (Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            ResponseBody body = response.body();
            // The body's type, length and source are passed on, so the declared charset reaches
            // the new body.
            return ac.create(body.contentType(), body.contentLength(), body.source()).string();
        }
    }

    @Test
    public void decodesWithDeclaredCharsetOrUtf8() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // é is a single byte in ISO-8859-1, so reading it as UTF-8 would not give é back.
            server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain; charset=ISO-8859-1")
                    .setBody(new Buffer().write("caf\u00e9".getBytes(StandardCharsets.ISO_8859_1))));
            // No charset is declared, and the ï and € characters are multi-byte in UTF-8.
            server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain")
                    .setBody(new Buffer().write("na\u00efve \u20ac".getBytes(StandardCharsets.UTF_8))));
            server.start();

            // Responses are served in the order they were queued, so the first fetch gets the
            // ISO-8859-1 body.
            assertEquals("caf\u00e9", fetch(server));
            assertEquals("na\u00efve \u20ac", fetch(server));
            // takeRequest returns the earliest recorded request, which is the first fetch.
            assertEquals("no-cache", server.takeRequest().getHeader("Cache-Control"));
        }
        byte[] bytes = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
        ac body = ac.create(MediaType.get("text/plain; charset=ISO-8859-1"), bytes);
        // Four bytes, because é takes one byte in ISO-8859-1.
        assertEquals(bytes.length, body.contentLength());
        assertEquals("caf\u00e9", body.string());
        // A null media type with UTF-8 bytes still gives the original text.
        assertEquals("caf\u00e9", ac.create(null, "caf\u00e9".getBytes(StandardCharsets.UTF_8)).string());
    }
}
