package okhttp3;

import java.nio.charset.Charset;

/** Stand-in for OkHttp's MediaType under its scrambled name: wraps a real okhttp3.MediaType. */
public final class v {

    private final MediaType mediaType;

    v(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** charset(defaultValue) */
    public Charset a(Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }
}
