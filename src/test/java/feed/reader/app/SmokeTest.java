package feed.reader.app;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void appName() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Live24 News", c.getString(com.live24news.app.R.string.app_name));
    }
}
