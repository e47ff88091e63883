/*
 * Parses one RSS document with two items through FeedParser and checks what each stored article
 * holds: removed elements, the chosen thumbnail, and players built from enclosures and
 * media:content.
 */
package feed.reader.app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import feed.reader.app.db.model.Article;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HtmlUtils rules as FeedParser applies them: clean-up, featured image, media players. */
@RunWith(RobolectricTestRunner.class)
public class HtmlUtilsTest {

    @Test
    public void bodyIsCleanedAndMediaBecomePlayers() throws Exception {
        // The first item mixes script, style, iframe and a width-1 image with one real relative
        // image; the second has only text and an image enclosure.
        String xml = "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<item><title>Podcast</title><link>http://news.test/a/1</link>"
                + "<description><![CDATA[<script>track()</script><style>p{}</style><iframe src=\"x\"></iframe>"
                + "<img src=\"/pixel.gif\" width=\"1\"><p>Text <img src=\"pics/real.jpg\"></p>]]></description>"
                + "<enclosure url=\"http://cdn.test/ep.mp3\" type=\"audio/mpeg\"/>"
                + "<media:content url=\"http://cdn.test/clip.mp4\" medium=\"video\"/></item>"
                + "<item><title>Photo</title><link>http://news.test/b/2</link><description>words</description>"
                + "<enclosure url=\"/img/e.png\" type=\"image/png\"/></item>"
                + "</channel></rss>";
        List<Article> articles = new FeedParser().parseFeed(1,
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        Article podcast = articles.get(0);
        // The width-1 image is skipped, and "pics/real.jpg" resolves against the link's directory,
        // giving the path under /a/.
        assertEquals("http://news.test/a/pics/real.jpg", podcast.getThumbUrl());
        String content = podcast.getContent();
        assertFalse(content, content.contains("script") || content.contains("style") || content.contains("iframe")
                || content.contains("pixel.gif"));
        // An audio/mpeg enclosure becomes an audio element and media:content with medium "video" a
        // video element, both with controls.
        assertTrue(content, content.contains("<audio controls src=\"http://cdn.test/ep.mp3\"></audio>"));
        assertTrue(content, content.contains("<video controls src=\"http://cdn.test/clip.mp4\"></video>"));

        Article photo = articles.get(1);
        // With no image in the body, the image enclosure is resolved against the item link and
        // also prepended to the content.
        assertEquals("http://news.test/img/e.png", photo.getThumbUrl());
        assertTrue(photo.getContent().startsWith("<img src=\"http://news.test/img/e.png\">"));
    }
}
