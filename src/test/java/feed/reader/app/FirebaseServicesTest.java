/*
 * Runs the app's Firebase messaging and instance-ID services under Robolectric and checks what
 * they leave behind: notifications in the shadow NotificationManager and log lines in ShadowLog.
 * The first test serves a PNG from a local MockWebServer so the service can fetch the message's
 * picture. The second sends a message with no data and no notification text. The third triggers a
 * token refresh and reads the log.
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.live24news.app.R;

import feed.reader.app.ui.activities.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    /** A message becomes a notification on project_id that opens MainActivity with its picture. */
    @Test
    public void messageIsPostedAsNotificationWithItsPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String picture;
        // The try-with-resources closes the server after the block, so the bitmap checked below
        // must have been fetched while onMessageReceived ran.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(
                    new Buffer().write(Files.readAllBytes(Paths.get("stubs/server/data/images/img1.png")))));
            // Kept outside the block because the intent's extra is compared with it after the
            // server is closed.
            picture = server.url("/images/img1.png").toString();
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(
                    "sender", Collections.singletonMap("picture", picture), "Breaking", "Something happened"));
        }

        // The service is expected to post under id 0 with no tag; both message tests read that
        // entry.
        Notification notification = shadowOf(manager).getNotification(0);
        // The channel named by the project_id string must be set on the notification and also
        // created in the manager.
        assertEquals(app.getString(R.string.project_id), notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.project_id)));
        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent reads the Intent wrapped in the PendingIntent, so the tap target and its
        // extras are checked without firing it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(picture, opens.getStringExtra("picture"));
        // The big-picture template plus a decoded Bitmap show the fetched image was attached, not
        // only its URL.
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class));
    }

    /** A data-only message has no notification payload; it is posted without a title. */
    @Test
    public void dataOnlyMessageIsPostedToo() {
        Context app = RuntimeEnvironment.getApplication();
        // Null title and body with an empty data map: a notification is still posted, with no
        // title and no picture extra.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(
                "sender", Collections.emptyMap(), null, null));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertNull(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("picture"));
    }

    /** The refreshed token is read and logged. */
    @Test
    public void tokenRefreshLogsTheToken() {
        // onTokenRefresh is called directly, and the expected text is built from the same
        // FirebaseInstanceId token, so the check holds whatever that token is.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseInsIDService");
        // Exactly one debug line under the tag, reading "New Token:" followed directly by the
        // token.
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("New Token:" + FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }
}
