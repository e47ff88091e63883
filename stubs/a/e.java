package a;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

import okio.BufferedSource;
import okio.ForwardingSource;

/** Stand-in for Okio's BufferedSource under its scrambled name: hands on to a real
 *  okio.BufferedSource (the forwarding delegate), so it is an okio Source and Closeable. */
public class e extends ForwardingSource {

    public e(BufferedSource source) {
        super(source);
    }

    /** inputStream() */
    public InputStream f() {
        return ((BufferedSource) delegate()).inputStream();
    }

    /** readString(Charset); the project's caller declares no IOException, so it goes unchecked. */
    public String a(Charset charset) {
        try {
            return ((BufferedSource) delegate()).readString(charset);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
