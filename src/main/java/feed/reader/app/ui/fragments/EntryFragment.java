/*
 * Loads one article by id on a background executor, together with its category and up to ten other
 * articles of that category, then binds them to the views on the main thread. onCreateView sets
 * the body text size, places the centre banner and starts the load. bind fills the title, the
 * author and date line, the content and the related carousel, and it stores article and categoryId
 * for getArticle and onPostClick to read later.
 */
package feed.reader.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live24news.app.R;

import feed.reader.app.AppExecutors;
import feed.reader.app.MyApplication;
import feed.reader.app.db.FeedDatabase;
import feed.reader.app.db.model.Article;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.ui.adapter.CarouselAdapter;
import feed.reader.app.util.AdHelper;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.DateParser;

import java.util.List;

/**
 * One article: title, author and date, the content, the centre banner and related articles of
 * its category.
 */
public class EntryFragment extends Fragment implements CarouselAdapter.OnRelatedPostClickListener {

    /**
     * Null until bind runs. It stays null if the id matches no row.
     */
    private Article article;
    private int categoryId;

    public static EntryFragment newInstance(int listId, int entryId) {
        EntryFragment fragment = new EntryFragment();
        Bundle args = new Bundle();
        // The entry id is the only value placed in the arguments.
        args.putInt("entry_id", entryId);
        fragment.setArguments(args);
        return fragment;
    }

    /** The shown article, or null while it loads. */
    public Article getArticle() {
        return article;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry, container, false);
        ((TextView) view.findViewById(R.id.entry_content)).setTextSize(AppPrefs.getEntryFontSize(getActivity()));
        try {
            // Banner failures are caught and printed, so the article still loads without an ad.
            AdHelper.showCenterBanner(getActivity(), view, new AdView(getActivity()));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        int entryId = getArguments().getInt("entry_id");
        FeedDatabase db = ((MyApplication) getActivity().getApplicationContext()).getAppDatabase().getDatabase();
        new AppExecutors().backgroundExecutor().execute(() -> {
            Article loaded = db.entryDao().findById(entryId);
            // When the article is missing, the view stays empty and no category or related lookup
            // runs.
            if (loaded == null) return;
            int category = db.feedDao().getCategoryId(loaded.getFeedId());
            // Excludes the article's own URL and fetches at most 10 rows.
            List<Article> related = db.entryDao().getPageExcludingUrl(category, loaded.getUrl(), 10);
            // Views may only be touched on the main thread, so the results are posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> bind(view, loaded, category, related));
        });
        return view;
    }

    private void bind(View view, Article loaded, int category, List<Article> related) {
        // The fragment may have detached while the load ran. In that case nothing is bound and
        // article stays null.
        if (getActivity() == null) return;
        article = loaded;
        categoryId = category;
        ((TextView) view.findViewById(R.id.entry_title)).setText(Html.fromHtml(loaded.getTitle(), Html.FROM_HTML_MODE_LEGACY));
        String date = DateParser.formatDate(loaded.getDate());
        // Without an author the line holds only the date. If the date does not parse, formatDate
        // returns "", so the line may be blank or end in the separator.
        String meta = TextUtils.isEmpty(loaded.getAuthor()) ? date : loaded.getAuthor() + " \u00b7 " + date;
        ((TextView) view.findViewById(R.id.entry_meta)).setText(meta);
        ((TextView) view.findViewById(R.id.entry_content)).setText(Html.fromHtml(loaded.getContent(), Html.FROM_HTML_MODE_LEGACY));
        ViewPager relatedPager = view.findViewById(R.id.related_pager);
        relatedPager.setAdapter(new CarouselAdapter(getActivity(), related, this));
    }

    @Override
    public void onPostClick(Article related) {
        Intent intent = new Intent(getActivity(), EntryDetailsActivity.class);
        intent.putExtra("entry_id", related.getId());
        // Position 1 is the category page, as in the list fragment. The carousel exists only after
        // bind has set categoryId, so the id here is always the loaded one.
        intent.putExtra("position", 1);
        intent.putExtra("id", categoryId);
        startActivity(intent);
    }
}
