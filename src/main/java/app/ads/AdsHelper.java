/*
 * Loads a banner ad into the activity's adBanner container with either the Facebook or the Google
 * ad library, chosen by the ad_type value in AdConfig. The type names the first network and, if it
 * has one, a fallback. "fb" and "google" try a single network, while "fb_google" and "google_fb"
 * try the other network when the first fails. Each loader shows the container on success and hides
 * it on a failure with no fallback left. Because the fallback never leads back, one call makes at
 * most two load attempts.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.valrerex.love.photo.effect.animation.R;

import app.config.AdConfig;

public class AdsHelper {
    public static void loadAds(Activity activity, boolean smartBanner) {
        // Case is ignored here. Any value other than the four known types loads no banner at all.
        String ad_type = AdConfig.getInstance().getString(AdConfigKeys.adTypeKey).toLowerCase();

        switch (ad_type) {
            case "fb":
            case "fb_google":
                loadFacebookBanner(activity, smartBanner);
                break;
            case "google":
            case "google_fb":
                loadGoogleBanner(activity, smartBanner);
                break;
        }
    }

    public static void loadFacebookBanner(Activity activity, boolean smartBanner) {
        final String ad_type = AdConfig.getInstance().getString(AdConfigKeys.adTypeKey);
        final String s_ad_id = AdConfig.getInstance().getString("FBbanner");

        // Facebook banners always use the fixed 50 dp height. The smartBanner flag matters only on
        // the Google path and is passed on for a possible fallback.
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, s_ad_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        final RelativeLayout adBanner = activity.findViewById(R.id.adBanner);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // fall back to Google only when Facebook is the first choice
                switch (ad_type.toLowerCase()) {
                    // With "fb_google", a Facebook failure tries Google. With "fb" or "google_fb",
                    // the container is hidden; for "google_fb", Facebook was already the fallback,
                    // so the chain ends here.
                    case "fb":
                    case "google_fb":
                        adBanner.setVisibility(View.GONE);
                        break;
                    case "fb_google":
                        loadGoogleBanner(activity, smartBanner);
                        break;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The view is attached before loading, so it is already in place when onAdLoaded makes the
        // container visible.
        adBanner.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public static void loadGoogleBanner(Activity activity, boolean smartBanner) {
        final String ad_type = AdConfig.getInstance().getString(AdConfigKeys.adTypeKey);
        final String ad_id = AdConfig.getInstance().getString("banner");

        try {
            final RelativeLayout adBanner = activity.findViewById(R.id.adBanner);
            final com.google.android.gms.ads.AdView googleAdView = new com.google.android.gms.ads.AdView(activity);
            adBanner.addView(googleAdView);
            // SMART_BANNER sizes the ad to the screen width. Otherwise the standard fixed banner
            // size is used.
            googleAdView.setAdSize(smartBanner ? com.google.android.gms.ads.AdSize.SMART_BANNER : com.google.android.gms.ads.AdSize.BANNER);
            googleAdView.setAdUnitId(ad_id);
            googleAdView.loadAd(new AdRequest.Builder().build());
            googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    // fall back to Facebook only when Google is the first choice
                    switch (ad_type.toLowerCase()) {
                        // For "google_fb", a Google failure tries Facebook once. For "google" and
                        // "fb_google", the container is hidden. For example, with "fb_google":
                        // Facebook fails, Google is tried, Google fails, and the banner is hidden.
                        case "fb_google":
                        case "google":
                            adBanner.setVisibility(View.GONE);
                            break;
                        case "google_fb":
                            loadFacebookBanner(activity, smartBanner);
                            break;
                    }

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        } catch (Exception e) {
            // Any exception while creating, attaching or loading the Google view is printed, and
            // no banner is shown from this path.
            e.printStackTrace();
        }
    }
}
