/*
 * Shows paged video entities in a RecyclerView. submitList hands each PagedList to an
 * AsyncPagedListDiffer, which works out the changes and notifies this adapter. Item counts, ids,
 * binding and click lookups all read from that differ. Each row holder either fills its views with
 * title, channel, a relative or formatted date, views, duration and a Picasso thumbnail, or clears
 * them when the paged item is a placeholder. Clicks and context-menu creation forward the row's
 * current entity to the VideoClickListener.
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

import com.live24news.app.R;
import com.squareup.picasso.Picasso;

import feed.reader.app.db.model.VideoEntity;
import feed.reader.app.util.AppUtils;
import feed.reader.app.util.DateParser;

public class VideoListAdapter2 extends
        RecyclerView.Adapter<VideoListAdapter2.VideoViewHolder> {

    private Context context;

    private VideoClickListener listener;

    /**
     * Rows are matched by id, and content counts as changed only when the modified value differs.
     * An updated entity must therefore carry a new modified value for its row to be rebound.
     */
    private static final DiffUtil.ItemCallback<VideoEntity> diffCallback = new DiffUtil.ItemCallback<VideoEntity>() {
        @Override
        public boolean areItemsTheSame(VideoEntity oldItem, VideoEntity newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(VideoEntity oldItem, VideoEntity newItem) {
            return oldItem.getId() == newItem.getId()
                    && oldItem.getModified() == newItem.getModified();
        }
    };

    /**
     * The differ is built with this adapter, so it posts insert, remove and change notifications
     * straight here. It owns the current list, so every item lookup goes through it.
     */
    private final AsyncPagedListDiffer<VideoEntity> differ
            = new AsyncPagedListDiffer<>(this, diffCallback);
    /**
     * Read in bind, so a change reaches only rows bound after it is made.
     */
    private boolean hideChannel = true;


    public VideoListAdapter2(Context context, VideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * for paged list
     */
    public void submitList(PagedList<VideoEntity> pagedList) {
        differ.submitList(pagedList);
    }

    @Override
    public int getItemCount() {
        // Includes placeholder positions for pages not yet loaded.
        return differ.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // The entity's id serves as the row id. A placeholder (null) falls back to the base
        // implementation, which returns RecyclerView.NO_ID.
        VideoEntity videoEntity = differ.getItem(position);
        if (videoEntity != null) {
            return videoEntity.getId();
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_video, viewGroup, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
        // Reading through the differ also tells the paged list which position is on screen, so
        // neighbouring pages get loaded.
        VideoEntity videoEntity = differ.getItem(i);
        if (videoEntity != null) {
            videoViewHolder.bind(videoEntity);
        } else {
            // A null entity is a placeholder; the views are cleared of what a recycled holder
            // last showed.
            videoViewHolder.invalidateAll();
        }

    }

    public void setHideChannel(boolean hideChannel) {
        this.hideChannel = hideChannel;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        ImageView thumbnail;
        TextView duration;
        TextView title;
        TextView channel;
        TextView date;
        RelativeLayout container;
        TextView views;
        ImageView viewsIcon;

        /**
         * Views are looked up once per holder, and the holder itself handles clicks and
         * context-menu creation for the whole row.
         */
        VideoViewHolder(View view) {
            super(view);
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

        /**
         * Clears texts and the thumbnail. Visibility is left as the last bind set it, and the
         * container and icon are only redrawn.
         */
        void invalidateAll() {
            duration.setText(null);
            thumbnail.setImageDrawable(null);
            title.setText(null);
            channel.setText(null);
            date.setText(null);
            container.invalidate();
            viewsIcon.invalidate();
            views.setText(null);
        }


        /**
         * Each field's visibility is set both ways, so a recycled holder carries nothing over from
         * a previous entity.
         */
        void bind(VideoEntity videoEntity) {
            title.setText(videoEntity.getTitle());
            if (!TextUtils.isEmpty(videoEntity.getChannelName())) {
                // The channel is visible only when the name is non-empty and hideChannel is false.
                channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                channel.setText(videoEntity.getChannelName());
            } else {
                channel.setVisibility(View.GONE);
            }

            // The raw date string is the fallback whenever neither the timestamp nor the parser
            // yields text.
            String dateValue = videoEntity.getDate();

            try {
                // A nonzero timestamp in milliseconds is shown relative to now. For example, a
                // value 90 000 ms before now is reported in whole minutes, as one minute ago. Zero
                // means there is no timestamp, so the date string is reformatted instead.
                if (videoEntity.getTimestamp() != 0) {
                    CharSequence ago = DateUtils.getRelativeTimeSpanString(videoEntity.getTimestamp(),
                            System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                    if (!TextUtils.isEmpty(ago)) {
                        dateValue = ago.toString();
                    }

                } else {
                    String publishedDate = DateParser.formatDate(dateValue);
                    if (!TextUtils.isEmpty(publishedDate)) dateValue = publishedDate;
                }
            } catch (Exception e) {
                // A failure while formatting leaves dateValue at whatever it held, at most the raw
                // date string.
                e.printStackTrace();
            }
            date.setText(dateValue);

            views.setText(videoEntity.getViews());
            // The whole views container is hidden when there is no view count text.
            if (TextUtils.isEmpty(videoEntity.getViews())) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(videoEntity.getDuration())) {
                duration.setText(videoEntity.getDuration());
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }

            try {
                // Requests a square image of the size AppUtils gives. It is centre-cropped, and
                // onlyScaleDown keeps smaller images from being enlarged. Failures are only
                // logged, so the row still shows its text.
                int width = AppUtils.getThumbnailSize(context);
                Picasso.get().load(videoEntity.getThumbnailUrl())
                        .resize(width, width)
                        .centerCrop()
                        .onlyScaleDown()
                        .into(thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition() is looked up at click time so the entity matches the row's
                // current place after list updates; a row with no place (-1) is ignored.
                VideoEntity videoEntity = getAdapterPosition() < 0 ? null : differ.getItem(getAdapterPosition());
                if (videoEntity != null) {
                    listener.onVideoClicked(videoEntity);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                VideoEntity videoEntity = getAdapterPosition() < 0 ? null : differ.getItem(getAdapterPosition());
                if (videoEntity != null) {
                    listener.onVideoLongClicked(videoEntity);
                }
            }
        }
    }

    /**
     * Both callbacks receive the entity at the row's current position and are skipped for
     * placeholders.
     */
    public interface VideoClickListener {
        void onVideoClicked(VideoEntity item);

        void onVideoLongClicked(VideoEntity item);
    }
}
