package feed.reader.app.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the date texts feeds and the video API give (RFC 822 and ISO 8601 forms).
 */
public final class DateParser {

    private static final String[] PATTERNS = {
            "EEE, d MMM yyyy HH:mm:ss Z",
            "EEE, d MMM yyyy HH:mm:ss zzz",
            "EEE, d MMM yyyy HH:mm Z",
            "d MMM yyyy HH:mm:ss Z",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    private DateParser() {
    }

    /**
     * Returns the epoch millis of the date text, or 0 when no known form matches. A lenient parse
     * also accepts out-of-range fields, such as a 32nd day.
     */
    public static long parseDate(String text, boolean lenient) {
        if (TextUtils.isEmpty(text)) return 0;
        String value = text.trim();
        // Patterns are tried in order and the first that parses wins. parse reads from the start
        // and ignores trailing text, so longer forms must come before shorter ones; "yyyy-MM-dd"
        // first would drop the time from ISO texts.
        for (String pattern : PATTERNS) {
            // A new SimpleDateFormat is made per call because the class is not thread-safe.
            // Locale.US makes English day and month names parse whatever the device locale is.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(lenient);
            try {
                Date date = format.parse(value);
                if (date != null) return date.getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** Returns the date text in the device's medium date and short time form, or "" when it does not parse. */
    public static String formatDate(String text) {
        long millis = parseDate(text, false);
        // 0 also marks a failed parse, so a date exactly at the epoch formats as "".
        if (millis == 0) return "";
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }
}
