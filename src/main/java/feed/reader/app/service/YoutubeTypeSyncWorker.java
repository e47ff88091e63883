/*
 * Loads the videos of one YouTube channel or playlist a page at a time and stores them under a
 * page key. enqueueFirstPage and enqueueNextPage pass the key, the channel or playlist id and
 * whether it is a channel. doWork builds a date-ordered search for a channel or a playlistItems
 * query for a playlist, fetches it, adds durations and view counts through fetchDetails, and
 * inserts the videos. With no page key, as from enqueueTypesSync, it instead resets every stored
 * channel's page token and removes the channel. YoutubeSearchWorker also uses fetchJson,
 * fetchDetails and thumbnail.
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
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.model.ChannelEntity;
import feed.reader.app.db.model.VideoEntity;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.CacheControlFactory;
import feed.reader.app.util.DateParser;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a page of a channel's or playlist's videos from the YouTube API, stores them and the
 * next page token, and clears the channel's syncing flag.
 */
public class YoutubeTypeSyncWorker extends Worker {

    /**
     * Matches an ISO-8601 duration made of optional hours, minutes and seconds; a duration with
     * days or fractional seconds does not match.
     */
    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    /** Makes every stored channel load again from its first page. */
    public static void enqueueTypesSync() {
        // No input data is set, so doWork reads a type_id of 0 and takes the reset path.
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class).build());
    }

    public static void enqueueFirstPage(int pageKey, String channelId, boolean isParentChannel) {
        // Each list's work gets its own tag built from its key, for example
        // tag_type_video_refresh_work7 for key 7.
        enqueue("tag_type_video_refresh_work" + pageKey, pageKey, channelId, isParentChannel, false);
    }

    public static void enqueueNextPage(int pageKey, String channelId, boolean isParentChannel) {
        enqueue("tag_type_load_more_work" + pageKey, pageKey, channelId, isParentChannel, true);
    }

    private static void enqueue(String tag, int pageKey, String channelId, boolean isChannel, boolean nextPage) {
        Data data = new Data.Builder().putInt("type_id", pageKey).putString("channel_id", channelId)
                .putBoolean("is_channel", isChannel).putBoolean("next_page", nextPage).build();
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class)
                .addTag(tag).setInputData(data).build());
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AppDatabase database = ((MyApplication) context).getAppDatabase();
        int typeId = getInputData().getInt("type_id", 0);
        // A key of 0 is the reset request from enqueueTypesSync.
        if (typeId == 0) {
            for (ChannelEntity channel : database.getChannelList()) {
                AppPrefs.setPageToken(context, channel.getId(), "");
                database.removeChannel(channel.getId());
            }
            return Result.SUCCESS;
        }
        String channelId = getInputData().getString("channel_id");
        // A missing flag counts as a channel.
        boolean isChannel = getInputData().getBoolean("is_channel", true);
        String token = getInputData().getBoolean("next_page", false)
                ? AppPrefs.getTypeNextPageToken(context, typeId) : "";
        try {
            String url = AppConfig.getYoutubeApiUrl() + (isChannel
                    ? "search?part=snippet&type=video&order=date&maxResults=20&channelId=" + channelId
                    : "playlistItems?part=snippet&maxResults=20&playlistId=" + channelId)
                    + (TextUtils.isEmpty(token) ? "" : "&pageToken=" + token);
            OkHttpClient client = CacheControlFactory.createClient(true, 15L, 20L);
            JSONObject page = fetchJson(client, url);
            JSONArray items = page.getJSONArray("items");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // A search result carries the video id under id; a playlist item carries it under
                // snippet.resourceId.
                ids.add(isChannel ? item.getJSONObject("id").getString("videoId")
                        : item.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId"));
            }
            Map<String, String[]> details = fetchDetails(client, ids);
            List<VideoEntity> videos = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                // Missing details give an empty duration and view count; detail[0] is the duration
                // and detail[1] the view count.
                String[] detail = details.getOrDefault(ids.get(i), new String[]{"", ""});
                String published = snippet.optString("publishedAt");
                videos.add(new VideoEntity(0, typeId, ids.get(i), snippet.optString("title"),
                        snippet.optString("description"), snippet.optString("channelTitle"), published,
                        DateParser.parseDate(published, false), detail[1], detail[0], thumbnail(snippet),
                        System.currentTimeMillis()));
            }
            // The token and the flag are set first, so the list that the insert rebuilds can ask
            // for the next page at once.
            AppPrefs.setPageToken(context, typeId, page.optString("nextPageToken", ""));
            AppPrefs.setTypeSyncing(context, typeId, false);
            database.getDatabase().videoDao().insertVideos(videos);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Clearing the flag on failure keeps the list from staying marked as syncing; the work
            // still reports success, so it is not run again.
            AppPrefs.setTypeSyncing(context, typeId, false);
        }
        return Result.SUCCESS;
    }

    /**
     * Returns the parsed body of a successful GET. A non-2xx answer closes the response and throws
     * an IOException that names the URL, and a body that is not a JSON object throws from the
     * JSONObject constructor.
     */
    static JSONObject fetchJson(OkHttpClient client, String url) throws Exception {
        Response response = client.newCall(new Request.Builder().url(HttpUrl.get(url)).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Request failed: " + url);
        }
        return new JSONObject(response.body().string());
    }

    /** Duration and view count of each video, by video id. */
    static Map<String, String[]> fetchDetails(OkHttpClient client, List<String> ids) throws Exception {
        Map<String, String[]> details = new HashMap<>();
        // An empty id list makes no request and gives an empty map.
        if (ids.isEmpty()) {
            return details;
        }
        // All ids go into one comma-joined id parameter; the callers ask for at most 20 items a
        // page.
        JSONArray items = fetchJson(client, AppConfig.getYoutubeApiUrl()
                + "videos?part=contentDetails,statistics&id=" + TextUtils.join(",", ids)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String views = item.getJSONObject("statistics").optString("viewCount");
            details.put(item.getString("id"), new String[]{
                    formatDuration(item.getJSONObject("contentDetails").optString("duration")),
                    TextUtils.isEmpty(views) ? "" : NumberFormat.getIntegerInstance().format(Long.parseLong(views))});
        }
        return details;
    }

    /** "PT1H2M3S" as "1:02:03", "PT4M5S" as "4:05"; "" when it is not such a duration. */
    private static String formatDuration(String iso) {
        Matcher matcher = DURATION.matcher(iso);
        // The length check turns away "" and a bare "PT", which the pattern alone would accept
        // because every group is optional.
        if (iso.length() < 3 || !matcher.matches()) {
            return "";
        }
        int hours = matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1));
        int minutes = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
        int seconds = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        // For example, "PT45S" gives 0 hours and 0 minutes, so "0:45", and "PT2H" gives "2:00:00";
        // more than 59 minutes without hours prints as given, e.g. "75:00".
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%d:%02d", minutes, seconds);
    }

    /**
     * The medium thumbnail's url, or "" when the snippet lacks thumbnails or the medium size.
     */
    static String thumbnail(JSONObject snippet) {
        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        JSONObject medium = thumbnails == null ? null : thumbnails.optJSONObject("medium");
        return medium == null ? "" : medium.optString("url");
    }
}
