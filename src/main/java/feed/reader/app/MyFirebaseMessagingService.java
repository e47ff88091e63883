/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity. onMessageReceived passes the optional notification payload and the data map to
 * sendNotification. sendNotification builds the notification, tries to download a large picture
 * named by the data's "picture" entry, creates the channel on Android O and later, and posts the
 * result. notificationCount is the only state shared between messages, and it lasts as long as the
 * service instance.
 */
package feed.reader.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.live24news.app.R;

import feed.reader.app.ui.activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Incremented before each post and shown as the notification's number, so it counts the
     * messages seen by this service instance and starts again at 0 when the instance is recreated.
     */
    private int notificationCount = 0;

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param notification FCM notification payload received.
     * @param data         FCM data payload received.
     */
    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {

        // A data-only message has no notification payload, so it gets no title or body.
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;

        // The picture value reaches MainActivity as an intent extra; a missing entry is stored as
        // null.
        Bundle bundle = new Bundle();
        bundle.putString("picture", data.get("picture"));

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
        // notification replaces the previous extras with the latest picture value.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, /*Request code*/0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android O and later this channel ID must match the channel created below, or the
        // notification is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.project_id))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setSubText("")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setLights(Color.GREEN, 1000, 300)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setNumber(++notificationCount)
                .setSmallIcon(R.drawable.chuma);

        // The picture is fetched on the calling thread before posting. A malformed URL or failed
        // download raises an IOException, which is printed, and the notification goes out without
        // the big-picture style.
        try {
            String picture = data.get("picture");
            // A picture value equal to this fixed literal is treated like a missing one, and no
            // download is attempted.
            if (picture != null && !"Sam Doe".equals(picture)) {
                URL url = new URL(picture);
                try (InputStream in = url.openConnection().getInputStream()) {
                    Bitmap bigPicture = BitmapFactory.decodeStream(in);
                    notificationBuilder.setStyle(
                            new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(body));
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        assert notificationManager != null;
        // Channels exist only from Android O. The channel is created on every message, and
        // re-creating an existing ID keeps the lights and vibration settings it was first made
        // with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.project_id),
                    "FCM", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Firebase Cloud Messaging");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed ID 0 makes each new message replace the notification already shown instead of
        // adding another.
        notificationManager.notify(/*ID of notification*/0, notificationBuilder.build());
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification() is null for data-only messages.
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();

        Log.d("FROM", remoteMessage.getFrom());

        sendNotification(notification, data);
    }

}
