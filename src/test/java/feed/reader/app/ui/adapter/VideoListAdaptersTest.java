/*
 * Binds and taps single video rows of VideoListAdapter2 and VideoListAdapter outside any
 * RecyclerView, building holders directly against a themed context and a FrameLayout parent. Both
 * adapters are checked the same way: a reused row must hide each field its new item lacks, and a
 * tap on a holder that never received an item must reach no listener.
 */
package feed.reader.app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.live24news.app.R;

import feed.reader.app.db.model.SearchResultItem;
import feed.reader.app.db.model.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video rows of the YouTube tabs (VideoListAdapter2) and of the search (VideoListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class VideoListAdaptersTest {

    /**
     * The theme wrapper gives inflated rows the app theme's attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Pink);
    /**
     * Serves only as the parent for inflating rows and is never laid out.
     */
    private final FrameLayout parent = new FrameLayout(context);
    /**
     * Every listener callback below appends here, so an empty list means no callback ran.
     */
    private final List<Object> clicked = new ArrayList<>();

    /**
     * Only channel, view count and duration vary; an empty string stands for a field the video
     * lacks.
     */
    private static VideoEntity video(String channel, String views, String duration) {
        return new VideoEntity(1, 1, "vid001", "Title", "", channel, "", 0, views, duration, "", 0);
    }

    private static SearchResultItem result(String channel, String views, String duration) {
        return new SearchResultItem("vid001", "Title", channel, "", 0, views, duration, "");
    }

    /**
     * Takes the expected visibility of the channel, the view count container and the duration, in
     * that order.
     */
    private static void assertShown(View row, int channel, int views, int duration) {
        assertEquals(channel, row.findViewById(R.id.channel).getVisibility());
        assertEquals(views, row.findViewById(R.id.viewContainer).getVisibility());
        assertEquals(duration, row.findViewById(R.id.duration).getVisibility());
    }

    @Test
    public void recycledRowShowsOnlyWhatItsNewVideoHas() {
        VideoListAdapter2 tabAdapter = new VideoListAdapter2(context, null);
        tabAdapter.setHideChannel(false);
        VideoListAdapter2.VideoViewHolder tabRow = tabAdapter.onCreateViewHolder(parent, 0);
        // First bind: channel and duration present, no view count.
        tabRow.bind(video("Live24", "", "5:27"));
        assertShown(tabRow.itemView, View.VISIBLE, View.GONE, View.VISIBLE);
        // Rebinding the same holder must set each field's visibility from the new item, not leave
        // it from the previous bind.
        tabRow.bind(video("", "1,137", ""));
        assertShown(tabRow.itemView, View.GONE, View.VISIBLE, View.GONE);

        VideoListAdapter searchAdapter = new VideoListAdapter(context, null);
        searchAdapter.setHideChannel(false);
        VideoListAdapter.VideoViewHolder searchRow = searchAdapter.createHolder(parent, 0);
        searchRow.bind(result("Live24", "", "5:27"));
        assertShown(searchRow.itemView, View.VISIBLE, View.GONE, View.VISIBLE);
        searchRow.bind(result("", "1,137", ""));
        assertShown(searchRow.itemView, View.GONE, View.VISIBLE, View.GONE);
    }

    @Test
    public void tapOnARowThatHasNoPlaceIsIgnored() {
        VideoListAdapter2 tabAdapter = new VideoListAdapter2(context, new VideoListAdapter2.VideoClickListener() {
            @Override
            public void onVideoClicked(VideoEntity item) {
                clicked.add(item);
            }

            @Override
            public void onVideoLongClicked(VideoEntity item) {
                clicked.add(item);
            }
        });
        // The holder was never bound, so this tap has no item behind it.
        tabAdapter.onCreateViewHolder(parent, 0).itemView.performClick();

        VideoListAdapter searchAdapter = new VideoListAdapter(context, new VideoListAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(SearchResultItem item) {
                clicked.add(item);
            }

            @Override
            public void onVideoLongClick(SearchResultItem item) {
                clicked.add(item);
            }
        });
        searchAdapter.createHolder(parent, 0).itemView.performClick();
        // Neither adapter called either of its callbacks.
        assertTrue(clicked.isEmpty());
    }
}
