package okhttp3;

/** Stand-in for OkHttp's Response under its scrambled name: wraps a real okhttp3.Response;
 *  the body is the project's own ResponseBody (ac) over the real body's source. */
public final class ab implements java.io.Closeable {

    private final Response response;
    private final ac body;

    ab(Response response) {
        this.response = response;
        ResponseBody real = response.body();
        this.body = ac.a(real.contentType(), real.contentLength(), real.source());
    }

    /** isSuccessful() */
    public boolean d() {
        return response.isSuccessful();
    }

    /** body() */
    public ac h() {
        return body;
    }

    @Override
    public void close() {
        response.close();
    }
}
