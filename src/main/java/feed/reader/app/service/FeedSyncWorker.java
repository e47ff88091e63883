package feed.reader.app.service;

import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import feed.reader.app.AppConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.FeedDatabase;
import feed.reader.app.db.dao.EntryDao;
import feed.reader.app.db.model.Article;
import feed.reader.app.parser.FeedParser;
import feed.reader.app.util.CacheControlFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

/**
 * Fetches feeds and stores the articles not stored yet. A feed that fails is logged and the
 * others go on; the work always reports success.
 */
public class FeedSyncWorker extends Worker {

    /**
     * Added to every sync request so this work can be looked up by tag.
     */
    public static final String TAG = "feed_sync";

    /** Syncs the feeds of one category; an id of 1 or less syncs every feed. */
    public static void syncById(int categoryId) {
        enqueue(new Data.Builder().putInt("category_id", categoryId).build());
    }

    /** Syncs the feed with the given link. */
    public static void syncByLink(String feedLink) {
        enqueue(new Data.Builder().putString("feed_link", feedLink).build());
    }

    private static void enqueue(Data data) {
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(FeedSyncWorker.class)
                .addTag(TAG).setInputData(data).build());
    }

    @Override
    public Result doWork() {
        FeedDatabase database = ((MyApplication) getApplicationContext()).getAppDatabase().getDatabase();
        String feedLink = getInputData().getString("feed_link");
        // The category id reads 0 when only a link is given, so every feed is loaded and the loop
        // below filters by link.
        Map<Integer, String> feeds = database.feedDao().getFeedUrls(getInputData().getInt("category_id", 0));
        OkHttpClient client = CacheControlFactory.createClient(true, 15L, 20L);
        for (Map.Entry<Integer, String> feed : feeds.entrySet()) {
            // With a link, only the feed whose stored url equals it exactly is fetched; a link
            // matching no feed fetches nothing.
            if (feedLink != null && !feedLink.equals(feed.getValue())) {
                continue;
            }
            try {
                // Feed urls may be relative to the base url; an absolute one is kept as it is.
                String url = URI.create(AppConfig.getBaseUrl()).resolve(feed.getValue()).toString();
                Response response = client.newCall(new Request.Builder().url(HttpUrl.get(url)).build()).execute();
                if (response.isSuccessful()) {
                    List<Article> articles = new FeedParser().parseFeed(feed.getKey(),
                            Jsoup.parse(response.body().string(), url, Parser.xmlParser()));
                    storeNewArticles(database.entryDao(), feed.getKey(), articles);
                }
                response.close();
            } catch (Exception e) {
                // One failing feed is logged and the loop goes on to the next.
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Success even when every feed failed, so WorkManager never retries this work.
        return Result.SUCCESS;
    }

    /**
     * Inserts the articles this feed has not stored yet (by url, or by title and date when there is
     * no url); a url already read or bookmarked in another feed keeps that state.
     */
    private static void storeNewArticles(EntryDao dao, int feedId, List<Article> articles) {
        // Read and bookmarked urls are loaded once per feed, not once per article.
        List<String> readUrls = dao.getReadUrls();
        List<String> bookmarkedUrls = dao.getBookmarkedUrls();
        Set<String> seen = new HashSet<>();
        List<Article> fresh = new ArrayList<>();
        for (Article article : articles) {
            String url = article.getUrl();
            // The seen set catches a url repeated within the same fetch, which the database would
            // not yet hold; an empty url falls back to title and date within this feed.
            boolean stored = TextUtils.isEmpty(url)
                    ? dao.countByFeedTitleDate(feedId, article.getTitle(), article.getDateMillis()) > 0
                    : !seen.add(url) || dao.countByFeedAndUrl(feedId, url) > 0;
            if (stored) {
                continue;
            }
            if (readUrls.contains(url)) {
                article.setUnread(0);
            }
            if (bookmarkedUrls.contains(url)) {
                article.setBookmarked(1);
            }
            fresh.add(article);
        }
        // No insert call when nothing is new.
        if (!fresh.isEmpty()) {
            dao.insertEntries(fresh);
        }
    }
}
