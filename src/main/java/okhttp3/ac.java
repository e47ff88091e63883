package okhttp3;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

/**
 * A stream of bytes carrying an HTTP body.
 */
public abstract class ac implements Closeable {
  /** Returns the content type of this body, or null if none is known. */
  public abstract @Nullable MediaType contentType();

  /** Returns the number of bytes in this body. */
  public abstract long contentLength();

  /** Source of the body data. */
  public abstract BufferedSource source();

  /** Returns the body data as an input stream. */
  public final InputStream byteStream() {
    return source().inputStream();
  }

  /**
   * Returns the body as a string decoded with the body's charset, or UTF-8 when none is given.
   * The source is closed afterwards.
   */
  public final String string() throws IOException {
    // The same source is used for decoding and closing, so the body cannot be read twice.
    BufferedSource source = source();
    try {
      // Decoding uses the charset that Util.bomAwareCharset finds, based on the header charset
      // from charset().
      return source.readString(Util.bomAwareCharset(source, charset()));
    } finally {
      // Closing happens in finally, so the source is released even when decoding throws.
      Util.closeQuietly(source);
    }
  }

  private Charset charset() {
    MediaType contentType = contentType();
    if (contentType != null) {
      // A content type with no charset falls back to UTF_8.
      return contentType.charset(UTF_8);
    }
    return UTF_8;
  }

  /** Closes the body's source. */
  @Override
  public void close() {
    Util.closeQuietly(source());
  }

  /**
   * Returns a new body that transmits {@code source} with the given content type and length.
   */
  public static ac create(
      @Nullable MediaType contentType, long contentLength, BufferedSource source) {
    // A null source is rejected up front instead of failing later on read.
    if (source == null) throw new NullPointerException("source == null");
    return new ac() {
      @Override public @Nullable MediaType contentType() {
        return contentType;
      }

      @Override public long contentLength() {
        return contentLength;
      }

      @Override public BufferedSource source() {
        return source;
      }
    };
  }

  /**
   * Returns a new body that transmits {@code content}.
   */
  public static ac create(@Nullable MediaType contentType, byte[] content) {
      Buffer buffer = new Buffer().write(content);
    // The length comes from the array, so a 10-byte array reports contentLength() == 10.
    return create(contentType, content.length, buffer);
  }
}
