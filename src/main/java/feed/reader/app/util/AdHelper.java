/*
 * Loads AdMob banners into layout containers and loads AdMob or Facebook interstitials with
 * automatic retries. Each banner goes into a hidden FrameLayout that a load callback makes
 * visible. Interstitial loads go through loadAdmobInterstitial or loadFacebookInterstitial, which
 * skip loading while an ad is already loaded (AdMob also while it is loading) or while the minimum
 * gap since the last shown interstitial, stored in AppPrefs, has not passed. Show callbacks write
 * that time, and error callbacks schedule another load five seconds later on the caller's Handler.
 */
package feed.reader.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live24news.app.R;

import feed.reader.app.AppConfig;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AdHelper {
    /*
     * Show Admob banner ad in center
     * */
    public static void showCenterBanner(
            final Activity activity,
            final View view, final AdView adView) {

        // The container stays GONE until AdMob reports success or failure, and both callbacks make
        // it visible. It is added to bannerLayoutCenter, which the passed view must contain.
        final FrameLayout adContainerView = new FrameLayout(activity);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        adContainerView.setLayoutParams(params);
        adContainerView.setVisibility(View.GONE);

        final RelativeLayout layout = view.findViewById(R.id.bannerLayoutCenter);
        layout.addView(adContainerView);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                try {
                    adContainerView.setVisibility(View.VISIBLE);
                    // After a failure the visible empty container also keeps the screen on; a
                    // successful load clears that flag.
                    adContainerView.setKeepScreenOn(true);
                } catch (Exception e) {
                    Timber.d("onAdFailedToLoad() error= %s", e.getMessage());
                }
            }

            @Override
            public void onAdLoaded() {
                try {
                    adContainerView.setVisibility(View.VISIBLE);
                    adContainerView.setKeepScreenOn(false);
                } catch (Exception e) {
                    Timber.d("onAdLoaded() error= %s", e.getMessage());
                }
            }
        };

        // The center banner uses this fixed ad unit ID, not the AppConfig banner ID that the
        // bottom banner uses.
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdSize adSize = AdSize.BANNER;
        // Portrait devices and tablets get AdSize.MEDIUM_RECTANGLE; other devices get AdSize.BANNER.
        if (isPortrait(activity) || AppUtils.isTablet(activity)) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        }

        // Size and unit ID are both set before loadAd, as AdMob requires them before the first
        // request.
        adView.setAdSize(adSize);
        adView.setAdListener(adListener);
        adContainerView.addView(adView);

        adView.loadAd(new AdRequest.Builder().build());
    }

    /*
     * Load Facebook interstitial ad and retry after errors
     * */
    public static void showFacebookInterstitial(
            final Activity activity,
            final com.facebook.ads.InterstitialAd interstitial,
            final Handler handler) {

        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                try {
                    // Each displayed Facebook interstitial records the time, whether or not the
                    // interval setting is enabled.
                    AppPrefs.setLastInterstitialTime(activity, System.currentTimeMillis());
                } catch (Exception e) {

                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    // All pending callbacks and messages on this handler are removed before one
                    // retry is posted 5000 ms later, so the handler should carry no other work.
                    // The retry still has to pass the interval check.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> loadFacebookInterstitial(activity, interstitial),
                            TimeUnit.SECONDS.toMillis(5));
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        loadFacebookInterstitial(activity, interstitial);
    }

    /*
     * Load Admob interstitial ad and retry after errors
     * */
    public static void showAdmobInterstitial(
            final Activity activity,
            final com.google.android.gms.ads.InterstitialAd interstitial,
            final Handler handler) {

        // The unit ID must be set before the first loadAd call, which is made at the end of this
        // method.
        interstitial.setAdUnitId(AppConfig.getInterstitialAdUnitId());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                try {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> loadAdmobInterstitial(activity, interstitial),
                            TimeUnit.SECONDS.toMillis(5));
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdOpened() {
                try {
                    // Unlike the Facebook path, the show time is recorded only when the interval
                    // setting is on.
                    if (AppConfig.isInterstitialIntervalEnabled())
                        AppPrefs.setLastInterstitialTime(activity, System.currentTimeMillis());
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        loadAdmobInterstitial(activity, interstitial);
    }

    /*
     * Show Admob banner ad in bottom
     * */
    public static void showBottomBanner(final Activity activity, final AdView adView) {

        final FrameLayout adContainerView = new FrameLayout(activity);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        adContainerView.setLayoutParams(params);
        adContainerView.setVisibility(View.GONE);

        // The activity's layout must contain bannerLayoutBottom. The container again starts GONE,
        // and either load outcome makes it visible.
        final RelativeLayout layout = activity.findViewById(R.id.bannerLayoutBottom);
        layout.addView(adContainerView);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                try {
                    adContainerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLoaded() {
                try {
                    adContainerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        };

        adView.setAdUnitId(AppConfig.getBannerAdUnitId());

        // Tablets get AdSize.BANNER in place of AdSize.SMART_BANNER.
        AdSize adSize = AdSize.SMART_BANNER;
        if (AppUtils.isTablet(activity)) {
            adSize = AdSize.BANNER;
        }

        adView.setAdSize(adSize);
        adView.setAdListener(adListener);
        adContainerView.addView(adView);

        adView.loadAd(new AdRequest.Builder().build());
    }

    private static boolean isPortrait(Context context) {
        try {
            // If the resource cannot be read, the device is treated as portrait, which gives the
            // center banner a medium rectangle.
            return context.getResources().getBoolean(R.bool.is_portrait);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return true;
        }
    }

    private static void loadFacebookInterstitial(Context context, com.facebook.ads.InterstitialAd interstitial) {
        // Facebook loads wait for the interval even when the interval setting is disabled, and an
        // ad that is already loaded is not loaded again.
        if (!isAdIntervalElapsed(context))
            return;

        if (interstitial != null && !interstitial.isAdLoaded()) {
            interstitial.loadAd();
        }
    }

    private static void loadAdmobInterstitial(Context context, com.google.android.gms.ads.InterstitialAd interstitial) {
        try {
            AdRequest.Builder builder = new AdRequest.Builder();
            // With the interval setting off, a load starts whenever nothing is loading or loaded;
            // with it on, the interval must also have passed.
            if (!AppConfig.isInterstitialIntervalEnabled()) {
                if (interstitial == null || interstitial.isLoading() || interstitial.isLoaded()) {
                    return;
                }
            } else if (!isAdIntervalElapsed(context) ||
                    interstitial == null || interstitial.isLoading() || interstitial.isLoaded()) {
                return;
            }
            interstitial.loadAd(builder.build());
        } catch (Exception ignore) {
        }
    }

    private static boolean isAdIntervalElapsed(Context context) {
        boolean ok = false;
        try {
            long lastTime = AppPrefs.getLastInterstitialTime(context);
            long current = System.currentTimeMillis();

            long mills = Math.abs(current - lastTime);
            // Minutes are truncated, so with a 5-minute setting a gap of 270000 ms gives 4 and
            // returns false. abs counts a negative gap, from a clock set back, as positive. A
            // stored time of 0 always passes, and any exception returns false.
            int minutes = (int) (mills / (1000 * 60));

            if (minutes >= AppConfig.getInterstitialIntervalMinutes() || lastTime == 0) {
                ok = true;
            }

            return ok;
        } catch (Exception ignore) {
        }
        return ok;
    }
}
