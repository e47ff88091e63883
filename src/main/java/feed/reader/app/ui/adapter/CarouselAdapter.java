/*
 * ViewPager adapter that builds one page per related article on demand. instantiateItem inflates
 * the carousel layout, fills the title, date and thumbnail, wires a tap that passes the article to
 * the listener, and adds the page to the container. The returned view is itself the page key,
 * matched by identity in isViewFromObject and removed by destroyItem.
 */
package feed.reader.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live24news.app.R;
import com.squareup.picasso.Picasso;

import feed.reader.app.db.model.Article;
import feed.reader.app.util.AppUtils;
import feed.reader.app.util.DateParser;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public class CarouselAdapter extends PagerAdapter {

    private Context context;
    /**
     * Stored as passed; pages index it by pager position, and getCount reports its size, giving
     * zero for null or empty.
     */
    private List<Article> items;
    private OnRelatedPostClickListener listener;

    public CarouselAdapter(Context context, List<Article> items, OnRelatedPostClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Article item = items.get(position);
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.list_item_carousel_related_post, container, false);
        RelativeLayout root = view.findViewById(R.id.viewRoot);
        ImageView thumbnail = view.findViewById(R.id.imageView);
        TextView title = view.findViewById(R.id.titleTextView);
        TextView date = view.findViewById(R.id.dateTextView);

        // The same size is used for width and height, so each thumbnail is resized to a square.
        int thumbSize = AppUtils.getThumbnailSize(context);
        // format date string
        String dateString = item.getDate();
        long articleDate = item.getDateMillis();
        try {
            // Same rule as the article list: a non-zero epoch value becomes a relative phrase,
            // zero sends the raw string through DateParser, and any exception keeps the raw
            // string.
            if (articleDate != 0) {
                CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(
                        articleDate,
                        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                if (!TextUtils.isEmpty(relativeDate)) {
                    dateString = relativeDate.toString();
                }
            } else {
                String parsed = DateParser.formatDate(dateString);
                if (!TextUtils.isEmpty(parsed)) {
                    dateString = parsed;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            title.setText(Jsoup.parse(item.getTitle(), "", Parser.htmlParser()).text());
        } catch (Exception e) {
            title.setText(item.getTitle());
            ThrowableExtension.printStackTrace(e);
        }
        date.setText(dateString);


        try {
            // No centre crop is requested, so the image is scaled to exactly thumbSize by
            // thumbSize; an empty URL makes load throw, which the catch prints.
            Picasso.get()
                    .load(item.getThumbUrl())
                    .resize(thumbSize, thumbSize)
                    .into(thumbnail);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The lambda captures this page's article, so a tap reports the article the page was built
        // for.
        root.setOnClickListener(v -> listener.onPostClick(item));

        // A PagerAdapter adds the page to the container itself before returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CardView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        } else {
            return items.size();
        }
    }

    public interface OnRelatedPostClickListener {
        void onPostClick(Article article);
    }

}
