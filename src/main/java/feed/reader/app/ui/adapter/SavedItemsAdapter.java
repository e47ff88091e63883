/*
 * Drag-and-drop adapter for saved channels, built on DragItemAdapter. Its inherited mItemList
 * holds pairs of a long channel id and a String label. Each row shows the label, keeps its pair as
 * the view tag and has a delete button. Confirming the delete dialog loads the channel list from
 * the app database and deletes one entry on a background executor. Drag behaviour is set up by the
 * grab-handle id and the long-press flag.
 */
package feed.reader.app.ui.adapter;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live24news.app.R;
import com.woxthebox.draglistview.DragItemAdapter;

import feed.reader.app.AppExecutors;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.model.ChannelEntity;

import java.util.List;

public class SavedItemsAdapter extends DragItemAdapter {

    private int grabHandleId;
    private boolean dragOnLongPress;
    private Activity activity;
    private AppExecutors store = new AppExecutors();

    public SavedItemsAdapter(Activity activity, int grabHandleId, boolean dragOnLongPress) {
        this.activity = activity;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_draggable, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        // The base bind runs first, so whatever it sets on the holder is in place before the
        // label, tag and delete listener are applied.
        super.onBindViewHolder(holder, position);

        // first must be a Long and second a String; any other types fail these casts with
        // ClassCastException.
        String label = (String) mItemList.get(position).second;
        long channelId = (long) mItemList.get(position).first;
        holder.label.setText(label);
        // The whole pair becomes the row tag, so code holding only the view can recover both the
        // id and the label.
        holder.itemView.setTag(mItemList.get(position));
        holder.deleteButton.setOnClickListener(view -> {
            String message = activity.getString(R.string.delete_question, activity.getString(R.string.delete));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Only OK starts the delete; any exception from the database work is printed and
            // dropped, and nothing here removes the row from this list.
            builder.setTitle(label).setMessage(message).setPositiveButton(R.string.ok, (dialog, which) -> store.backgroundExecutor().execute(() -> {
                try {
                    AppDatabase db = ((MyApplication) activity.getApplicationContext()).getAppDatabase();
                    List<ChannelEntity> channels = db.getChannelList();
                    db.deleteChannel(channels.get((int) channelId).getId());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            })).setNegativeButton(R.string.cancel, null);
            builder.create().show();
        });
    }

    @Override
    public long getUniqueItemId(int position) {
        // Rows are identified by the pair's channel id.
        return (long) mItemList.get(position).first;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    /**
     * Both bind overloads route to bindHolder, so binding is the same whichever signature is
     * called.
     */
    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ItemViewHolder extends DragItemAdapter.ViewHolder {
        TextView label;
        ImageView deleteButton;

        ItemViewHolder(View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            label = itemView.findViewById(R.id.text);
            deleteButton = itemView.findViewById(R.id.delete);
        }

        @Override
        public void onItemClicked(View view) {
        }

        /**
         * Returning true consumes the long click, and the empty onItemClicked gives a plain tap no
         * action.
         */
        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }
    }

}
