package feed.reader.app;

/**
 * Build-time settings: ad units and switches, and the address of the server the app reads from.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * Base address of the feed, banner and video API server; relative feed links in the data file
     * resolve against it. The system property "app.base_url" points it elsewhere.
     */
    public static String getBaseUrl() {
        // The default is the loopback address. The value must end with "/" because the banner and
        // YouTube addresses append their paths to it directly.
        return System.getProperty("app.base_url", "http://127.0.0.1:8765/");
    }

    public static String getBannerUrl() {
        return getBaseUrl() + "banners.json";
    }

    public static String getYoutubeApiUrl() {
        // Any trailing path segments of app.base_url are kept in front of "youtube/v3/".
        return getBaseUrl() + "youtube/v3/";
    }

    public static String getAppLink() {
        return "https://play.google.com/store/apps/details?id=com.live24news.app";
    }

    public static boolean isAdsEnabled() {
        return true;
    }

    /** True shows Facebook ads, false AdMob ads. */
    public static boolean isFacebookBannerEnabled() {
        return false;
    }

    public static String getBannerAdUnitId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }

    public static String getInterstitialAdUnitId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }

    public static boolean isInterstitialIntervalEnabled() {
        return true;
    }

    public static int getInterstitialIntervalMinutes() {
        return 3;
    }

    public static boolean isCategoryTabsEnabled() {
        return true;
    }

    public static boolean isDynamicLinkEnabled() {
        return false;
    }
}
