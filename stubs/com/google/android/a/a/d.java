package com.google.android.a.a;

import android.content.Context;
import android.content.Intent;

import com.google.android.youtube.player.YouTubeIntents;

/** Stand-in for the YouTube player API's YouTubeIntents under its scrambled name. */
public final class d {

    private d() {
    }

    /** createChannelIntent(context, channelId) */
    public static Intent b(Context context, String channelId) {
        return YouTubeIntents.createChannelIntent(context, channelId);
    }

    /** createOpenPlaylistIntent(context, playlistId) */
    public static Intent a(Context context, String playlistId) {
        return YouTubeIntents.createOpenPlaylistIntent(context, playlistId);
    }
}
