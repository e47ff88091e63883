/*
 * Drives YoutubeViewModel directly against the sample server. The default channels are inserted
 * first, then forever-observers are attached to the channel, video and search lists, and only
 * after that are the three loaders called. The test waits until each list has delivered a non-null
 * value, then checks the size of the latest channel list.
 */
package feed.reader.app.viewmodel;

import static org.junit.Assert.assertEquals;

import feed.reader.app.TestUtil;
import feed.reader.app.db.model.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YoutubeViewModelTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // The helper starts the server; tearDown clears app.base_url and shuts the server down
        // after each test.
        server = TestUtil.startSampleServer();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.base_url");
        server.shutdown();
    }

    /** Channels, videos and search results loaded while their lists are observed reach the observers. */
    @Test
    public void loadersCalledWhileObservedFillTheirLists() {
        YoutubeViewModel model = new YoutubeViewModel(RuntimeEnvironment.getApplication());
        // Inserts the two default channels, which the final size check expects.
        model.addDefaultChannels();
        List<List<ChannelEntity>> channels = new ArrayList<>();
        List<Object> videos = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        // Observers are attached before the loaders run, and null values are skipped, so each list
        // only records real results.
        model.getYoutubeTypes().observeForever(list -> {
            if (list != null) channels.add(list);
        });
        model.getVideoResults().observeForever(list -> {
            if (list != null) videos.add(list);
        });
        model.getSearchResults().observeForever(list -> {
            if (list != null) results.add(list);
        });
        // Loading runs in the background, so its results only show up through the observers
        // registered above.
        model.loadYoutubeTypes();
        model.loadVideos(1, "UC0live24news0channel000a", true);
        model.loadSearchResults();
        // Polls until each of the three observers has received at least one list.
        TestUtil.waitFor(() -> !channels.isEmpty() && !videos.isEmpty() && !results.isEmpty());
        // The latest channel list must hold exactly the two defaults.
        assertEquals(2, channels.get(channels.size() - 1).size());
    }
}
