/*
 * Feeds small RSS and Atom documents to FeedParser.parseFeed as UTF-8 byte streams and checks the
 * fields of the Article objects it returns.
 */
package feed.reader.app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import feed.reader.app.db.model.Article;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    /**
     * Every test parses with feed id 7, which each article must carry.
     */
    private static List<Article> parse(String xml) throws Exception {
        return new FeedParser().parseFeed(7, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void rssItemBecomesArticle() throws Exception {
        // Sixty repetitions of "word " give 300 characters, long enough to force the excerpt to be
        // cut.
        String longText = "word ".repeat(60);
        List<Article> articles = parse("<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel>"
                + "<item><title>First</title><link>http://news.test/a/1</link>"
                + "<pubDate>Tue, 01 Dec 2026 10:00:00 +0000</pubDate><dc:creator>Ann</dc:creator>"
                + "<description><![CDATA[<p><img src=\"/img/1.jpg\"> " + longText + "</p>]]></description></item>"
                + "<item><title>No date</title><link>http://news.test/a/2</link><pubDate>someday</pubDate>"
                + "<description>short</description></item>"
                + "</channel></rss>");

        assertEquals(2, articles.size());
        Article first = articles.get(0);
        assertEquals(7, first.getFeedId());
        assertEquals("First", first.getTitle());
        assertEquals("http://news.test/a/1", first.getUrl());
        // The RSS date with offset +0000 and the Atom date with zone Z must give the same
        // millisecond value in the two tests.
        assertEquals(1796119200000L, first.getDateMillis());
        assertEquals("Ann", first.getAuthor());
        // The relative src "/img/1.jpg" is resolved against the item link, giving a path on that
        // link's host.
        assertEquals("http://news.test/img/1.jpg", first.getThumbUrl());
        // The excerpt is cut to 157 characters, the last one an ellipsis character.
        assertEquals(157, first.getExcerpt().length());
        assertTrue(first.getExcerpt().endsWith("\u2026"));
        assertEquals(1, first.isUnread());
        // An unparseable pubDate leaves 0 milliseconds, while the raw text is kept as the date
        // string.
        assertEquals(0, articles.get(1).getDateMillis());
        assertEquals("someday", articles.get(1).getDate());
    }

    @Test
    public void atomEntryTakesThumbnailWhenContentHasNoImage() throws Exception {
        // The summary has no img tag, so the media:thumbnail URL becomes the thumb URL and an img
        // prepended to the content.
        List<Article> articles = parse("<feed xmlns=\"http://www.w3.org/2005/Atom\""
                + " xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<entry><title>Atom one</title><link rel=\"alternate\" href=\"http://news.test/b/1\"/>"
                + "<updated>2026-12-01T10:00:00Z</updated><author><name>Bob</name></author>"
                + "<summary>Plain summary</summary>"
                + "<media:thumbnail url=\"http://img.test/t.png\"/></entry></feed>");

        assertEquals(1, articles.size());
        Article entry = articles.get(0);
        assertEquals("Atom one", entry.getTitle());
        // The href of the rel="alternate" link is taken as the article URL.
        assertEquals("http://news.test/b/1", entry.getUrl());
        assertEquals(1796119200000L, entry.getDateMillis());
        assertEquals("Bob", entry.getAuthor());
        // A short plain summary passes through unchanged as the excerpt, with no ellipsis.
        assertEquals("Plain summary", entry.getExcerpt());
        assertEquals("http://img.test/t.png", entry.getThumbUrl());
        assertTrue(entry.getContent().startsWith("<img src=\"http://img.test/t.png\">"));
    }
}
