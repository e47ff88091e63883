package com.google.android.youtube.player;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the YouTube player API's YouTubeIntents: view intents for the YouTube app, or
 *  ActivityNotFoundException when no installed app handles them. */
public final class YouTubeIntents {

    private YouTubeIntents() {
    }

    public static Intent createChannelIntent(Context context, String channelId) {
        return youTubeIntent(context, "https://www.youtube.com/channel/" + channelId);
    }

    public static Intent createOpenPlaylistIntent(Context context, String playlistId) {
        return youTubeIntent(context, "https://www.youtube.com/playlist?list=" + playlistId);
    }

    private static Intent youTubeIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setPackage("com.google.android.youtube");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("No YouTube app to handle " + url);
        }
        return intent;
    }
}
