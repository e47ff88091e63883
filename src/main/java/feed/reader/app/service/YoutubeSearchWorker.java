/*
 * Runs a YouTube video search in the background: it builds the search URL for the query, adding
 * the saved page token when a next page was asked for, and fetches that page. It then fetches the
 * durations and view counts of the page's videos in one more call and inserts the results into the
 * search result table. The page token and the search syncing flag in AppPrefs are written before
 * the insert. Any failure is logged and clears the flag, and the work still ends as a success.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import feed.reader.app.AppConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.model.SearchResultItem;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.CacheControlFactory;
import feed.reader.app.util.DateParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a page of video search results, stores them and the next page token, and clears the
 * search syncing flag.
 */
public class YoutubeSearchWorker extends Worker {

    /**
     * A first page: doWork sends no page token.
     */
    public static void enqueueSearch(String query) {
        enqueue(query, false);
    }

    /**
     * Continues the last search from the token that the previous run saved.
     */
    public static void enqueueNextSearchPage(String query) {
        enqueue(query, true);
    }

    private static void enqueue(String query, boolean nextPage) {
        Data data = new Data.Builder().putString("query", query).putBoolean("next_page", nextPage).build();
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class)
                .setInputData(data).build());
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // An empty token, whether from a first-page request or a saved empty one, leaves out the
        // pageToken parameter, so the API answers with the first page.
        String token = getInputData().getBoolean("next_page", false) ? AppPrefs.getSearchNextPageToken(context) : "";
        try {
            String url = AppConfig.getYoutubeApiUrl() + "search?part=snippet&type=video&maxResults=20&q="
                    + URLEncoder.encode(getInputData().getString("query"), "UTF-8")
                    + (TextUtils.isEmpty(token) ? "" : "&pageToken=" + token);
            OkHttpClient client = CacheControlFactory.createClient(true, 15L, 20L);
            JSONObject page = YoutubeTypeSyncWorker.fetchJson(client, url);
            JSONArray items = page.getJSONArray("items");
            List<String> ids = new ArrayList<>();
            // ids keeps the order of items, so ids.get(i) below belongs to the same item as
            // items.getJSONObject(i).
            for (int i = 0; i < items.length(); i++) {
                ids.add(items.getJSONObject(i).getJSONObject("id").getString("videoId"));
            }
            Map<String, String[]> details = YoutubeTypeSyncWorker.fetchDetails(client, ids);
            List<SearchResultItem> results = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                // A video missing from the details answer gets an empty duration and view count;
                // detail[0] is the duration and detail[1] the view count, and the view count is
                // passed first.
                String[] detail = details.getOrDefault(ids.get(i), new String[]{"", ""});
                String published = snippet.optString("publishedAt");
                results.add(new SearchResultItem(ids.get(i), snippet.optString("title"),
                        snippet.optString("channelTitle"), published, DateParser.parseDate(published, false),
                        detail[1], detail[0], YoutubeTypeSyncWorker.thumbnail(snippet)));
            }
            // An answer without nextPageToken stores an empty token.
            AppPrefs.setSearchNextPageToken(context, page.optString("nextPageToken", ""));
            AppPrefs.setSearchSyncing(context, false);
            ((MyApplication) context).getAppDatabase().getDatabase().searchResultDao().insertResults(results);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Clearing the flag here too keeps the search from staying marked as syncing after a
            // failed request or bad JSON; returning SUCCESS means WorkManager does not run it
            // again.
            AppPrefs.setSearchSyncing(context, false);
        }
        return Result.SUCCESS;
    }
}
