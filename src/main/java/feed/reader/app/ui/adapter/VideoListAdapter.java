/*
 * Paged RecyclerView adapter for video search results. submitList passes each PagedList to an
 * AsyncPagedListDiffer, which diffs it against the last list and updates this adapter. Each bind
 * reads its item through the differ, clearing a placeholder row or filling the title, channel,
 * date, view count, duration and thumbnail for a loaded item. hideChannel decides whether a
 * channel name is shown. Taps and context-menu requests look up the loaded item at the holder's
 * position and hand the item itself to the listener, skipping placeholders and removed rows.
 */
package feed.reader.app.ui.adapter;

import android.arch.paging.AsyncPagedListDiffer;
import android.arch.paging.PagedList;
import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live24news.app.R;
import com.squareup.picasso.Picasso;

import feed.reader.app.db.model.SearchResultItem;
import feed.reader.app.util.AppUtils;
import feed.reader.app.util.DateParser;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final DiffUtil.ItemCallback<SearchResultItem> diffCallback = new DiffUtil.ItemCallback<SearchResultItem>() {
        @Override
        public boolean areItemsTheSame(SearchResultItem oldItem, SearchResultItem newItem) {
            // Ids are compared with equals, so every item needs a non-null getId or the diff
            // throws.
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(SearchResultItem oldItem, SearchResultItem newItem) {
            boolean result;
            // Contents count as unchanged whenever ids match, so an item whose other fields change
            // under the same id is not rebound by the diff.
            result = oldItem.getId().equals(newItem.getId());
            return result;
        }
    };

    private final AsyncPagedListDiffer<SearchResultItem> differ = new AsyncPagedListDiffer<>(this, diffCallback);

    private Context context;
    private OnVideoClickListener listener;
    /**
     * True by default, so channel names stay hidden until setHideChannel(false) is called.
     */
    private boolean hideChannel = true;

    public VideoListAdapter(Context context, OnVideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every row inflates the same video layout, so viewType is not used.
     */
    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    public void submitList(PagedList<SearchResultItem> pagedList) {
        differ.submitList(pagedList);
    }

    public void bindHolder(VideoViewHolder holder, int pos) {
        // getItem returns null for a placeholder and also makes the PagedList load around pos.
        SearchResultItem item = differ.getItem(pos);
        if (item != null) {
            holder.bind(item);
        } else {
            // content not ready
            holder.invalidateViews();
        }
    }

    /**
     * Takes effect only on rows bound afterwards; rows already on screen keep their channel
     * visibility until they are rebound.
     */
    public void setHideChannel(boolean hideChannel) {
        this.hideChannel = hideChannel;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates VideoViewHolder.
        bindHolder((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnVideoClickListener {
        /**
         * data for {@link SearchResultItem} is available
         *
         * @param item video data
         */
        void onVideoClick(SearchResultItem item);

        /**
         * context menu requested for a loaded {@link SearchResultItem}
         *
         * @param item video data
         */
        void onVideoLongClick(SearchResultItem item);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

        ImageView thumbnail;
        TextView duration;
        TextView title;
        TextView channel;
        TextView date;
        RelativeLayout container;
        ImageView viewsIcon;
        TextView views;

        VideoViewHolder(View view) {
            super(view);
            // The layout must provide all eight ids, because invalidateViews and bind use each
            // view without null checks.
            thumbnail = view.findViewById(R.id.thumbnail);
            duration = view.findViewById(R.id.duration);
            title = view.findViewById(R.id.title);
            channel = view.findViewById(R.id.channel);
            date = view.findViewById(R.id.date);
            container = view.findViewById(R.id.viewContainer);
            viewsIcon = view.findViewById(R.id.views_icon);
            views = view.findViewById(R.id.views);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        /** A placeholder row shows no text or image of the item a recycled row last held. */
        void invalidateViews() {
            duration.setText(null);
            thumbnail.setImageDrawable(null);
            title.setText(null);
            channel.setText(null);
            date.setText(null);
            container.invalidate();
            viewsIcon.invalidate();
            views.setText(null);
        }

        void bind(SearchResultItem item) {
            title.setText(item.getTitle());
            // A row without a channel name hides the channel, as a new row does.
            if (!TextUtils.isEmpty(item.getChannelName())) {
                // With a name present, the text is set even when hideChannel hides the view.
                channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                channel.setText(item.getChannelName());
            } else {
                channel.setVisibility(View.GONE);
            }

            String dateString = item.getDateText();
            try {
                // A non-zero epoch value becomes a relative phrase such as "2 hours ago". With
                // zero, getDateText goes through DateParser and is replaced only by a non-empty
                // result, and any exception keeps the raw text.
                if (item.getDate() != 0) {
                    CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(
                            item.getDate(),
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
            date.setText(dateString);

            // hide views if none
            views.setText(item.getViews());
            // An empty view count hides the whole container; a count shows it again.
            if (TextUtils.isEmpty(item.getViews())) container.setVisibility(View.GONE);
            else container.setVisibility(View.VISIBLE);

            // Rows without a duration hide it, as the layout does.
            if (!TextUtils.isEmpty(item.getDuration())) {
                duration.setText(item.getDuration());
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
            try {
                // Picasso fits the thumbnail into a thumbSize square with centre crop and never
                // enlarges it. An empty URL makes load throw, which the catch prints, leaving the
                // image the recycled view last showed.
                int thumbSize = AppUtils.getThumbnailSize(context);

                Picasso.get()
                        .load(item.getThumbnailUrl())
                        .resize(thumbSize, thumbSize)
                        .centerCrop()
                        .onlyScaleDown()
                        .into(thumbnail);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) once the row is removed or
                // while layout is pending, so the check keeps -1 away from the differ. A null item
                // means a placeholder, and neither case reaches the listener.
                SearchResultItem item = getAdapterPosition() < 0 ? null : differ.getItem(getAdapterPosition());
                if (item != null) {
                    listener.onVideoClick(item);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                // Same guards as onClick, so the context-menu callback only fires for a loaded
                // item.
                SearchResultItem item = getAdapterPosition() < 0 ? null : differ.getItem(getAdapterPosition());
                if (item != null) {
                    listener.onVideoLongClick(item);
                }
            }
        }
    }

}
