package okhttp3;

import static org.junit.Assert.assertEquals;

import feed.reader.app.util.CacheControlFactory;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;

public class ResponseBodyTest {

    private static String fetch(MockWebServer server) throws Exception {
        w client = CacheControlFactory.createClient(true, 15L, 20L);
        return client.a(new z.a_2().a(s.e(server.url("/").toString())).a()).a().h().e();
    }

    @Test
    public void decodesWithDeclaredCharsetOrUtf8() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain; charset=ISO-8859-1")
                    .setBody(new Buffer().write("caf\u00e9".getBytes(StandardCharsets.ISO_8859_1))));
            server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain")
                    .setBody(new Buffer().write("na\u00efve \u20ac".getBytes(StandardCharsets.UTF_8))));
            server.start();

            assertEquals("caf\u00e9", fetch(server));
            assertEquals("na\u00efve \u20ac", fetch(server));
            assertEquals("no-cache", server.takeRequest().getHeader("Cache-Control"));
        }
    }
}
