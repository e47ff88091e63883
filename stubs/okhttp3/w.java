package okhttp3;

/** Stand-in for OkHttpClient under its scrambled name: wraps a real okhttp3.OkHttpClient
 *  (the project's CacheControlFactory builds that client). */
public final class w {

    private final OkHttpClient client;

    public w(OkHttpClient client) {
        this.client = client;
    }

    /** newCall(request) */
    public e a(z request) {
        return new e(client.newCall(request.request));
    }
}
