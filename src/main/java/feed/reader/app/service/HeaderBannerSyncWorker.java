/*
 * Downloads the banner JSON and saves the whole document as a string in app preferences when its
 * "banners" array has a non-null first element. Any exception is printed and swallowed, and the
 * job returns success in every case.
 */
package feed.reader.app.service;

import android.text.TextUtils;

import androidx.work.Worker;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import feed.reader.app.AppConfig;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.CacheControlFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HeaderBannerSyncWorker extends Worker {

    @Override
    public Result doWork() {
        try {
            OkHttpClient client = CacheControlFactory.createClient(true, 15L, 20L);
            Response response = fetchResponse(client, AppConfig.getBannerUrl());
            if (response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                // getJSONArray throws if "banners" is missing or is not an array, and isNull(0) is
                // also true for an empty array, so only a document with a usable first banner gets
                // saved.
                if (!jsonObject.getJSONArray("banners").isNull(0)) {
                    if (!TextUtils.isEmpty(jsonObject.toString())) {
                        AppPrefs.saveBanners(getApplicationContext(), jsonObject.toString());
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return Result.SUCCESS;
    }

    private Response fetchResponse(OkHttpClient client, String url) throws IOException {
        return client.newCall(buildRequest(url)).execute();
    }

    private Request buildRequest(String url) {
        return new Request.Builder().url(HttpUrl.get(url)).build();
    }

}
