package okhttp3.internal;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;

/** Stand-in for OkHttp's internal Util under its scrambled name: hands on to the real Util. */
public final class c_2 {

    /** UTF_8 */
    public static final Charset e = StandardCharsets.UTF_8;

    private c_2() {
    }

    /** bomAwareCharset(source, charset): a UTF BOM's charset, else the given one. */
    public static Charset a(a.e source, Charset charset) {
        try {
            return Util.bomAwareCharset((BufferedSource) source.delegate(), charset);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** closeQuietly(closeable) */
    public static void a(Closeable closeable) {
        Util.closeQuietly(closeable);
    }
}
