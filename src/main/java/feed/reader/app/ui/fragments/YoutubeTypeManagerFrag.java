/*
 * Lets the user reorder channel entries in a vertical drag list and saves the new order to the
 * database. The view model's list becomes (index, title) pairs, so each adapter item id is that
 * item's index in the loaded list. After a drop, a background task fetches getChannelList and
 * stores position i for the channel at the original index now shown at row i. This relies on
 * getChannelList returning channels in the same order as the view model's list. The adapter is
 * created in onCreateView, before onActivityCreated starts observing.
 */
package feed.reader.app.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live24news.app.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import feed.reader.app.AppExecutors;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.model.ChannelEntity;
import feed.reader.app.ui.adapter.SavedItemsAdapter;
import feed.reader.app.viewmodel.YoutubeViewModel;

import java.util.ArrayList;
import java.util.List;

public class YoutubeTypeManagerFrag extends Fragment {

    /**
     * Shared by the list view, the view model observer and the background save task.
     */
    private SavedItemsAdapter adapter;

    /**
     * Builds the floating view shown while a row is dragged. It copies the row's label and paints
     * the list item background colour.
     */
    private static class DragItemView extends DragItem {

        Context context;

        DragItemView(Context context, int layoutId) {
            super(context, layoutId);
            this.context = context;
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            dragView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_background));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_manager, container, false);

        DragListView dragListView = view.findViewById(R.id.drag_list_view);
        adapter = new SavedItemsAdapter(getActivity(), R.id.drag_handle, true);
        dragListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dragListView.setAdapter(adapter, true);
        // Dragging is restricted to vertical moves.
        dragListView.setCanDragHorizontally(false);
        dragListView.setCustomDragItem(new DragItemView(getActivity(), R.layout.list_item_draggable));
        dragListView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {

            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop on the starting row leaves the order unchanged, so nothing is written.
                if (fromPosition == toPosition) {
                    return;
                }

                AppExecutors appExecutors = new AppExecutors();
                // Database writes run off the main thread.
                appExecutors.backgroundExecutor().execute(() -> {

                    try {
                        // The fragment may have detached before the task runs.
                        if (getActivity() == null) {
                            return;
                        }

                        AppDatabase appDatabase = ((MyApplication) getActivity().getApplicationContext())
                                .getAppDatabase();

                        List<ChannelEntity> channels = appDatabase.getChannelList();
                        // Example: rows A, B, C with ids 0, 1, 2. Dragging C to the top gives ids
                        // 2, 0, 1, so C gets position 0, A gets 1 and B gets 2.
                        int size = adapter.getItemCount();
                        // Item ids are the original list indices; store each channel's new position
                        for (int i = 0; i < size; i++) {
                            appDatabase.updateChannelPosition(i, channels.get((int) adapter.getItemId(i)).getYoutubeId());
                        }

                    } catch (Exception e) {
                        // Any failure, such as the adapter holding more rows than the channel
                        // list, is only logged, and earlier updates in the loop stay written.
                        e.printStackTrace();
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Obtain a new or prior instance of YoutubeViewModel from the
        // ViewModelProviders utility class.
        YoutubeViewModel viewModel
                = ViewModelProviders.of(this).get(YoutubeViewModel.class);
        // Starts the load before observing, so the first emission fills the adapter.
        viewModel.loadYoutubeTypes();

        observeItems(viewModel);
    }

    private void observeItems(YoutubeViewModel viewModel) {
        // Each emission replaces the adapter's whole list, which resets the ids to 0..n-1 in the
        // new order.
        viewModel.getYoutubeTypes().observe(this, appData -> {
            // A null emission is ignored, so the list keeps its previous items.
            if (appData == null) return;
            ArrayList<android.support.v4.util.Pair<Long, String>> mPayloadList = new ArrayList<>();

            for (int i = 0; i < appData.size(); i++) {
                mPayloadList.add(new android.support.v4.util.Pair<>((long) i, appData.get(i).getTitle()));
            }

            adapter.setItemList(mPayloadList);
        });
    }
}
