package okhttp3;

/** Stand-in for OkHttp's Request under its scrambled name: wraps a real okhttp3.Request. */
public final class z {

    final Request request;

    private z(Request request) {
        this.request = request;
    }

    /** Stand-in for Request.Builder. */
    public static class a_2 {

        private final Request.Builder builder = new Request.Builder();

        /** url(HttpUrl) */
        public a_2 a(s url) {
            builder.url(url.url);
            return this;
        }

        /** build() */
        public z a() {
            return new z(builder.build());
        }
    }
}
