package feed.reader.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.Toast;

import com.live24news.app.R;

import feed.reader.app.AppConfig;
import feed.reader.app.ui.activities.YoutubeSearchActivity;
import feed.reader.app.ui.fragments.ShareDialogFragment2;
import feed.reader.app.ui.theme.AppTheme;

/**
 * Screen, theme, menu, video and sharing helpers used across the screens.
 */
public final class AppUtils {

    /**
     * Index 0 is "auto"; playVideo clamps any index into this range.
     */
    private static final String[] VIDEO_QUALITIES = {"auto", "small", "medium", "large", "hd720", "hd1080"};

    private AppUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 72 dp at density 2.625 gives 189 px, and at 1.5 gives 108
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isTablet(Context context) {
        // 600 dp is the smallest-width step Android uses for tablets.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Side of the square list thumbnails in pixels. */
    public static int getThumbnailSize(Context context) {
        return dpToPx(context, 72f);
    }

    private static AppTheme currentTheme(Context context) {
        try {
            // valueOf throws for a stored name that matches no constant; PINK is used then.
            return AppTheme.valueOf(AppPrefs.getAppTheme(context));
        } catch (IllegalArgumentException e) {
            return AppTheme.PINK;
        }
    }

    /** Gives the activity the stored theme; with recreate the activity is rebuilt to show it. */
    public static void applyTheme(Activity activity, boolean recreate) {
        // setTheme takes effect only for views inflated afterwards, so call it before
        // setContentView or pass recreate.
        activity.setTheme(currentTheme(activity).getStyleRes());
        if (recreate) {
            activity.recreate();
        }
    }

    /** True on the light themes, where icons drawn on the page background are dark. */
    public static boolean useDarkIcons(Context context) {
        return currentTheme(context) != AppTheme.DARK;
    }

    /** Returns the colour resource of the refresh spinner (true) or of its background (false). */
    public static int getRefreshColorRes(Context context, boolean scheme) {
        return scheme ? currentTheme(context).getColorRes() : R.color.refresh_progress_background;
    }

    /** Tints the item's icon with the theme's accent colour. */
    public static void highlightMenuItem(Context context, MenuItem item) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, data holds the resolved colour instead of a reference.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        tint(item, value.data);
    }

    /** Tints the item's icon white, for the coloured toolbar. */
    public static void tintMenuIcon(Context context, MenuItem item) {
        tint(item, Color.WHITE);
    }

    private static void tint(MenuItem item, int color) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate() keeps the tint off the drawable shared by other users of the same icon
            // resource.
            icon = icon.mutate();
            icon.setTint(color);
            item.setIcon(icon);
        }
    }

    public static void setupSearchMenuItem(Activity activity, MenuItem item) {
        tintMenuIcon(activity, item);
    }

    /** Opens the video search screen. */
    public static void openSearch(Activity activity) {
        activity.startActivity(new Intent(activity, YoutubeSearchActivity.class));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getChannelUrl(String channelId) {
        return "https://www.youtube.com/channel/" + channelId;
    }

    public static String getPlaylistUrl(String playlistId) {
        return "https://www.youtube.com/playlist?list=" + playlistId;
    }

    /**
     * Plays a video with the chosen player: the YouTube app (mode 0, the browser when no app
     * takes it) or the browser (mode 1) at the given quality index.
     */
    public static void playVideo(Activity activity, String videoId, int quality) {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId
                + "&vq=" + VIDEO_QUALITIES[Math.min(Math.max(quality, 0), VIDEO_QUALITIES.length - 1)]));
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        // Any mode other than "0" always uses the browser. Mode "0" falls back to the browser when
        // nothing handles vnd.youtube.
        boolean useApp = "0".equals(AppPrefs.getYoutubePlayerMode(activity))
                && app.resolveActivity(activity.getPackageManager()) != null;
        activity.startActivity(useApp ? app : web);
    }

    /**
     * Bundles what the share dialogs read; linkId and scheme name the shared channel, playlist or
     * video for buildShareUri.
     */
    public static Bundle createShareBundle(String subject, String body, String image, String linkId,
                                           String scheme) {
        Bundle bundle = new Bundle();
        bundle.putString("shareSubject", subject);
        bundle.putString("shareBody", body);
        bundle.putString("shareImage", image);
        bundle.putString("shareLinkId", linkId);
        bundle.putString("shareScheme", scheme);
        return bundle;
    }

    /** The link to share: the app link naming the shared item, or the shared body's link. */
    public static Uri buildShareUri(Bundle bundle) {
        String scheme = bundle.getString("shareScheme", "");
        String linkId = bundle.getString("shareLinkId", "");
        // Without both a scheme and a linkId, the body itself is parsed as the link.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(linkId)) {
            return Uri.parse(bundle.getString("shareBody", ""));
        }
        // For example, scheme "video" and linkId "abc" append "?video=abc" to the app link, with
        // the value URL-encoded.
        return Uri.parse(AppConfig.getAppLink()).buildUpon().appendQueryParameter(scheme, linkId).build();
    }

    public static void showShareDialog(Activity activity, FragmentManager manager, Bundle bundle) {
        // No dialog is shown when either argument is null.
        if (activity == null || manager == null) return;
        ShareDialogFragment2.newInstance(bundle).show(manager, "share_dialog");
    }

    private static Intent sendIntent(Bundle bundle) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, bundle.getString("shareSubject", ""))
                .putExtra(Intent.EXTRA_TEXT, bundle.getString("shareBody", ""));
    }

    /** Shares through the system chooser. */
    public static void shareWithChooser(Activity activity, Bundle bundle) {
        activity.startActivity(Intent.createChooser(sendIntent(bundle), activity.getString(R.string.share)));
    }

    /** Shares straight to one app, or through the chooser when that app is not installed. */
    public static void shareToApp(Activity activity, Bundle bundle, String packageName) {
        try {
            // setPackage limits the intent to that app. startActivity throws
            // ActivityNotFoundException when it is missing, and the chooser is used instead.
            activity.startActivity(sendIntent(bundle).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            shareWithChooser(activity, bundle);
        }
    }

    /** Facebook takes only a link, so only the body is sent. */
    public static void shareToFacebook(Activity activity, Bundle bundle, String packageName) {
        // Only the body is sent here, so Facebook gets just the link, with no subject.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, bundle.getString("shareBody", ""));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The chooser fallback sends the subject as well as the body.
            shareWithChooser(activity, bundle);
        }
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
