/*
 * Paged RecyclerView adapter for articles. submitList hands each PagedList to an
 * AsyncPagedListDiffer, which diffs it against the previous list with the static item callback and
 * notifies this adapter. A null item is a placeholder that has not loaded, and its row only has
 * its views invalidated. A loaded article fills the title, date, excerpt, thumbnail and bookmark
 * marker. Theme text colours are resolved once in the constructor, and taps and context-menu
 * requests pass the adapter position to the listener.
 */
package feed.reader.app.ui.adapter;

import android.arch.paging.AsyncPagedListDiffer;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live24news.app.R;
import com.squareup.picasso.Picasso;

import feed.reader.app.db.model.Article;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.AppUtils;
import feed.reader.app.util.DateParser;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final DiffUtil.ItemCallback<Article> diffCallback = new DiffUtil.ItemCallback<Article>() {
        @Override
        public boolean areItemsTheSame(Article oldItem, Article newItem) {
            // Items match by URL when both have one and by id otherwise, so a re-fetched article
            // with a new id but the same URL keeps its row.
            if (!TextUtils.isEmpty(oldItem.getUrl()) && !TextUtils.isEmpty(newItem.getUrl())) {
                return oldItem.getUrl().equals(newItem.getUrl());
            } else {
                return oldItem.getId() == newItem.getId();
            }
        }

        @Override
        public boolean areContentsTheSame(Article oldItem, Article newItem) {
            // A null old URL makes equals throw; the catch repeats the check without the URL, so
            // that pair is judged on id, read state, bookmark and date.
            try {
                return oldItem.getId() == newItem.getId() &&
                        oldItem.isUnread() == newItem.isUnread() &&
                        oldItem.isBookmarked() == newItem.isBookmarked() &&
                        oldItem.getDateMillis() == newItem.getDateMillis() &&
                        oldItem.getUrl().equals(newItem.getUrl());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return oldItem.getId() == newItem.getId() &&
                        oldItem.isUnread() == newItem.isUnread() &&
                        oldItem.isBookmarked() == newItem.isBookmarked() &&
                        oldItem.getDateMillis() == newItem.getDateMillis();
            }
        }
    };

    private final AsyncPagedListDiffer<Article> differ = new AsyncPagedListDiffer<>(this, diffCallback);

    private Context context;
    private int layoutResId;
    private OnArticleClickListener listener;

    /**
     * layoutType is the layout resource inflated for every row; it must contain the five view ids
     * the holder looks up, because those views are used without null checks.
     */
    public ArticleListAdapter(Context context, int layoutType, OnArticleClickListener listener) {
        this.context = context;
        this.layoutResId = layoutType;
        this.listener = listener;

        // get text colors
        Resources.Theme theme = this.context.getTheme();
        // One TypedValue serves both lookups, so its data is copied out after each resolve, before
        // the second resolve overwrites it.
        TypedValue tv = new TypedValue();
        theme.resolveAttribute(R.attr.appTextColorPrimary, tv, true);
        textColorPrimary = tv.data;
        theme.resolveAttribute(R.attr.appTextColorSecondary, tv, true);
        textColorSecondary = tv.data;
    }

    public Article getItem(int position) {
        return differ.getItem(position);
    }

    private final int textColorPrimary;
    private final int textColorSecondary;

    public ArticleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        return new ArticleViewHolder(view);
    }

    public void submitList(PagedList<Article> pagedList) {
        differ.submitList(pagedList);
    }

    public void bindHolder(ArticleViewHolder holder, int pos) {
        // getItem also makes the PagedList load around this position, and returns null for a
        // placeholder that has not loaded yet.
        Article item = differ.getItem(pos);
        if (item != null) {
            holder.bind(item);
        } else {
            // content not ready
            holder.invalidateViews();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Once an article is loaded, its id is the row id; placeholders fall back to the base
        // value, RecyclerView.NO_ID.
        Article item = differ.getItem(position);
        if (item != null) {
            return item.getId();
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnArticleClickListener {
        void onItemClick(int position);

        void onItemContextMenu(View view, int position);
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

        ImageView thumbnail;
        View bookmark;
        TextView title;
        TextView description;
        TextView date;

        ArticleViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            bookmark = view.findViewById(R.id.bookmark);
            title = view.findViewById(R.id.titleTextView);
            description = view.findViewById(R.id.descriptionTextView);
            date = view.findViewById(R.id.dateTextView);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        /**
         * invalidate only requests a redraw, so text and images from the last bound article stay
         * until the next bind.
         */
        void invalidateViews() {
            thumbnail.invalidate();
            bookmark.invalidate();
            title.invalidate();
            description.invalidate();
            date.invalidate();
        }

        void bind(Article item) {
            try {
                // Jsoup strips tags and decodes entities, so "Tom &amp; <b>Jerry</b>" becomes "Tom
                // & Jerry"; on any exception the raw title is shown.
                title.setText(Jsoup.parse(item.getTitle(), "", Parser.htmlParser()).text());
            } catch (Exception e) {
                title.setText(item.getTitle());
                ThrowableExtension.printStackTrace(e);
            }
            String dateString = item.getDate();
            try {
                // A non-zero epoch value becomes a relative phrase such as "5 minutes ago". With
                // zero, the raw date goes to DateParser and is replaced only by a non-empty
                // result, and any exception keeps the raw string.
                if (item.getDateMillis() != 0) {
                    CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(
                            item.getDateMillis(),
                            System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                    if (!TextUtils.isEmpty(relativeDate)) {
                        dateString = relativeDate.toString();
                    }
                } else {
                    String parsedDate = DateParser.formatDate(dateString);
                    if (!TextUtils.isEmpty(parsedDate)) {
                        dateString = parsedDate;
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            date.setText(dateString);
            // parse description
            String html = item.getExcerpt();
            try {
                // Jsoup strips the tags first, then Html.fromHtml turns any markup or entities
                // left in the text into plain characters. The legacy-mode overload is used from
                // Nougat on, and the one-argument call before it.
                html = Jsoup.parse(html, "", Parser.htmlParser()).text();
                if (AppUtils.isNougatOrLater()) {
                    html = String.valueOf(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    html = String.valueOf(Html.fromHtml(html));
                }
                if (!TextUtils.isEmpty(html)) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(html);
                } else {
                    description.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // On failure the current html value is shown, which is the raw excerpt if Jsoup
                // threw. The row becomes visible only for non-empty text; otherwise it keeps
                // whatever visibility a recycled row had.
                description.setText(html);
                if (!TextUtils.isEmpty(description.getText())) {
                    description.setVisibility(View.VISIBLE);
                }
            }
            // set text color
            title.setTextColor(item.isUnread() == 1 ? textColorPrimary : textColorSecondary);
            description.setTextColor(textColorSecondary);

            String imageLink = item.getThumbUrl();
            // Thumbnails need both the image preference and a non-empty URL; otherwise the view is
            // hidden.
            if (AppPrefs.shouldShowImages(context) &&
                    !TextUtils.isEmpty(imageLink)) {
                thumbnail.setVisibility(View.VISIBLE);
                try {
                    int thumbSize = AppUtils.getThumbnailSize(context);
                    // High-res mode asks Picasso for a thumbSize square; the other mode passes
                    // height 0, fixing only the width. onlyScaleDown keeps images that are already
                    // smaller than the target from being enlarged.
                    if (AppPrefs.isHighResImages(context)) {
                        Picasso.get()
                                .load(imageLink)
                                .resize(thumbSize, thumbSize)
                                .centerCrop()
                                .onlyScaleDown()
                                .into(thumbnail);
                    } else {
                        Picasso.get()
                                .load(imageLink)
                                .resize(thumbSize, 0)
                                .centerCrop()
                                .onlyScaleDown()
                                .into(thumbnail);
                    }
                } catch (Exception e) {
                    thumbnail.setVisibility(View.GONE);
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                thumbnail.setVisibility(View.GONE);
            }

            // isBookmarked is an int flag, and only the value 1 shows the marker; isUnread works
            // the same way for the title colour.
            bookmark.setVisibility(item.isBookmarked() == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position goes out unchecked; it is RecyclerView.NO_POSITION (-1) when the
                // row has been removed or layout is pending.
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The listener gets the long-pressed view and its adapter position, which getItem maps
            // back to the article.
            listener.onItemContextMenu(v, getAdapterPosition());
        }
    }

}
