/*
 * Wraps the default SharedPreferences with typed getters and setters, each naming its key and
 * default value. Every setter uses apply, which changes the in-memory value at once and writes to
 * disk in the background. Keys built with an id suffix keep one value per list or channel type.
 * Listeners registered here are told about changes to any key.
 */
package feed.reader.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import feed.reader.app.ui.theme.AppTheme;

/**
 * The app's settings, kept in the default shared preferences with one key per setting.
 */
public final class AppPrefs {

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * SharedPreferences holds listeners only weakly, so the caller must keep its own reference or
     * callbacks may stop.
     */
    public static void registerOnChangeListener(Context context,
                                                SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterOnChangeListener(Context context,
                                                  SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** "all_entries" or "unread". */
    public static String getEntryFilter(Context context) {
        // The key is "view_mode", not the method's name; the default is "all_entries".
        return prefs(context).getString("view_mode", "all_entries");
    }

    public static void setEntryFilter(Context context, String filter) {
        prefs(context).edit().putString("view_mode", filter).apply();
    }

    /** True lists the oldest articles first. */
    public static boolean isSortByDate(Context context) {
        // The default false lists the newest articles first.
        return prefs(context).getBoolean("sort_by_date", false);
    }

    public static void setSortByDate(Context context, boolean oldestFirst) {
        prefs(context).edit().putBoolean("sort_by_date", oldestFirst).apply();
    }

    public static boolean isCompactLayout(Context context) {
        return prefs(context).getBoolean("compact_layout", false);
    }

    public static void setCompactLayout(Context context, boolean compact) {
        prefs(context).edit().putBoolean("compact_layout", compact).apply();
    }

    public static boolean shouldShowImages(Context context) {
        return prefs(context).getBoolean("show_images", true);
    }

    public static boolean isHighResImages(Context context) {
        return prefs(context).getBoolean("high_res_images", false);
    }

    /**
     * For example, listId 3 is stored under "last_position_3".
     */
    public static void saveLastPosition(Context context, int listId, int pagerIndex) {
        prefs(context).edit().putInt("last_position_" + listId, pagerIndex).apply();
    }

    /** Text size of the article body in sp. */
    public static int getEntryFontSize(Context context) {
        return prefs(context).getInt("entry_detail_font_size", 16);
    }

    /** The name of an AppTheme constant. */
    public static String getAppTheme(Context context) {
        // The default comes from ThemeUtils. A stored value that is not a constant name makes
        // AppUtils use PINK.
        return prefs(context).getString("app_theme", ThemeUtils.DefaultColor.colorName);
    }

    public static void setAppTheme(Context context, AppTheme theme) {
        prefs(context).edit().putString("app_theme", theme.name()).apply();
    }

    public static long getLastInterstitialTime(Context context) {
        // Returns 0 when nothing is stored yet.
        return prefs(context).getLong("last_interstitial_time", 0);
    }

    public static void setLastInterstitialTime(Context context, long time) {
        prefs(context).edit().putLong("last_interstitial_time", time).apply();
    }

    /**
     * The JSON text is stored unchanged, with no parsing here.
     */
    public static void saveBanners(Context context, String json) {
        prefs(context).edit().putString("banners", json).apply();
    }

    public static boolean isYoutubeTermsAccepted(Context context) {
        return prefs(context).getBoolean("youtube_terms_and_privacy", false);
    }

    public static void setYoutubeTermsAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean("youtube_terms_and_privacy", accepted).apply();
    }

    public static boolean areDefaultChannelsAdded(Context context) {
        return prefs(context).getBoolean("default_channels_added", false);
    }

    public static void setDefaultChannelsAdded(Context context, boolean added) {
        prefs(context).edit().putBoolean("default_channels_added", added).apply();
    }

    /** The index of the chosen entry of R.array.pref_youtube_player_modes_entries, as text. */
    public static String getYoutubePlayerMode(Context context) {
        // Stored as text. AppUtils.playVideo treats "0" as the YouTube app and falls back to the
        // browser when no app can open the link.
        return prefs(context).getString("youtube_player_mode", "0");
    }

    public static void setYoutubePlayerMode(Context context, String mode) {
        prefs(context).edit().putString("youtube_player_mode", mode).apply();
    }

    public static String getVideoQuality(Context context) {
        // An index stored as text; the default is "0".
        return prefs(context).getString("video_quality", "0");
    }

    public static int getScrollPosition(Context context, int typeId) {
        // One value per typeId, 0 when unset.
        return prefs(context).getInt("scroll_position_" + typeId, 0);
    }

    public static void setScrollPosition(Context context, int typeId, int position) {
        prefs(context).edit().putInt("scroll_position_" + typeId, position).apply();
    }

    /** The next page token of a channel's video list; "" when none. */
    public static String getTypeNextPageToken(Context context, int typeId) {
        // An empty token means there is no next page to fetch.
        return prefs(context).getString("page_token_" + typeId, "");
    }

    public static void setPageToken(Context context, int typeId, String token) {
        prefs(context).edit().putString("page_token_" + typeId, token).apply();
    }

    public static boolean isTypeSyncing(Context context, int typeId) {
        return prefs(context).getBoolean("type_syncing_" + typeId, false);
    }

    /**
     * The flag persists across restarts and stays true until it is set false again.
     */
    public static void setTypeSyncing(Context context, int typeId, boolean syncing) {
        prefs(context).edit().putBoolean("type_syncing_" + typeId, syncing).apply();
    }

    public static String getSearchNextPageToken(Context context) {
        // A single token shared by all searches, not one per query.
        return prefs(context).getString("search_page_token", "");
    }

    public static void setSearchNextPageToken(Context context, String token) {
        prefs(context).edit().putString("search_page_token", token).apply();
    }

    public static boolean isSearchSyncing(Context context) {
        return prefs(context).getBoolean("search_syncing", false);
    }

    public static void setSearchSyncing(Context context, boolean syncing) {
        prefs(context).edit().putBoolean("search_syncing", syncing).apply();
    }
}
