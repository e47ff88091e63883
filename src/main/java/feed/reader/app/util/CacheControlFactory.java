package feed.reader.app.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP clients of the sync workers.
 */
public final class CacheControlFactory {

    private CacheControlFactory() {
    }

    /**
     * A client with the given connect and read timeouts in seconds; with noCache every request
     * asks caches on the way for a fresh copy.
     */
    public static OkHttpClient createClient(boolean noCache, long connectTimeout, long readTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS);
        if (noCache) {
            // header() replaces any Cache-Control header the request already had.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Cache-Control", "no-cache").build()));
        }
        return builder.build();
    }
}
