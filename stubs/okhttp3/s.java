package okhttp3;

/** Stand-in for OkHttp's HttpUrl under its scrambled name: wraps a real okhttp3.HttpUrl. */
public final class s {

    final HttpUrl url;

    private s(HttpUrl url) {
        this.url = url;
    }

    /** get(String): throws IllegalArgumentException for a malformed URL. */
    public static s e(String url) {
        return new s(HttpUrl.get(url));
    }
}
