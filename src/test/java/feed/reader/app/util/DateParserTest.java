/*
 * Checks DateParser against one fixed instant written in several feed and API date forms, each of
 * which must parse to the same epoch milliseconds. Unparseable, empty and null input give 0, and
 * formatDate gives "" for text it cannot parse.
 */
package feed.reader.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateParserTest {

    /** RFC 822 forms (zone name, no seconds, no weekday), ISO 8601 with millis and offset; else 0. */
    @Test
    public void parsesFeedAndApiDateFormsAndGivesZeroOtherwise() {
        // Every parse below is compared with this instant: 10:30 at +0100 and 04:30 at -0500 are
        // both 09:30 UTC.
        long base = Instant.parse("2026-12-11T09:30:00Z").toEpochMilli();
        assertEquals(base, DateParser.parseDate("Fri, 11 Dec 2026 09:30:00 GMT", false));
        assertEquals(base, DateParser.parseDate("Fri, 11 Dec 2026 10:30 +0100", false));
        assertEquals(base, DateParser.parseDate("11 Dec 2026 04:30:00 -0500", false));
        // 11:30:00.250 at +02:00 is the base instant plus 250 ms.
        assertEquals(base + 250, DateParser.parseDate("2026-12-11T11:30:00.250+02:00", false));
        // Leading spaces and a trailing newline are trimmed before parsing.
        assertEquals(base, DateParser.parseDate(" 2026-12-11T09:30:00Z\n", false));

        assertEquals(0, DateParser.parseDate("yesterday", false));
        assertEquals(0, DateParser.parseDate("", false));
        assertEquals(0, DateParser.parseDate(null, false));
        assertEquals("", DateParser.formatDate("yesterday"));
        // Only the year is checked in the formatted text, not the full layout.
        assertTrue(DateParser.formatDate("Fri, 11 Dec 2026 09:30:00 GMT").contains("2026"));
    }
}
