package feed.reader.app.service;

import android.text.TextUtils;

import androidx.work.s;

import feed.reader.app.AppConfig;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.CacheControlFactory;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.w;
import okhttp3.z;

import org.json.JSONObject;

/**
 * Fetches the banner JSON and stores it in preferences; always reports success, so a failed fetch
 * or parse is logged and not retried.
 */
public class HeaderBannerSyncWorker extends s {

    @Override
    public s.a_2 g() {
        try {
            // Client built with timeouts of 15 and 20; any failure here or below ends in the
            // catch.
            w client = CacheControlFactory.createClient(true, 15L, 20L);
            ab response = fetchResponse(client, AppConfig.getBannerUrl());
            if (response.d()) {
                JSONObject jsonObject = new JSONObject(response.h().e());
                // getJSONArray throws when "banners" is missing or is not an array, and isNull(0)
                // is true for an empty array, so only a feed with a non-null first banner gets
                // saved.
                if (!jsonObject.getJSONArray("banners").isNull(0)) {
                    if (!TextUtils.isEmpty(jsonObject.toString())) {
                        // Saves the whole response object, not only the array.
                        AppPrefs.saveBanners(a(), jsonObject.toString());
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
        return s.a_2.SUCCESS;
    }

    private ab fetchResponse(w client, String url) throws IOException {
        return client.a(buildRequest(url)).a();
    }

    private z buildRequest(String url) {
        z.a_2 builder = new z.a_2();
        return builder.a(okhttp3.s.e(url)).a();
    }

}
