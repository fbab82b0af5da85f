package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.valrerex.love.photo.effect.animation.R;

import app.config.AdConfig;

/**
 * Styles the app's dialogs, and loads the native ad of the process and share screens.
 */
public class DialogHelper {

    /**
     * Gives the dialog's window the same immersive flags as AppUtils.hideSystemUi, so the system
     * bars stay hidden while it shows over a full-screen activity.
     */
    public static void applyTheme(Activity activity, Dialog dialog) {
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Loads one native ad into container, or into the activity's FrameLayout nativeAd when
     * container is null, in the network order of ad_type as AdsHelper.loadAds does. The container
     * is shown once an ad is in it and hidden when the last network has none.
     */
    public static void loadNativeAd(Activity activity, FrameLayout container) {
        FrameLayout nativeAd = container != null ? container : activity.findViewById(R.id.nativeAd);
        switch (AdConfig.getInstance().getString(AdConfigKeys.adTypeKey).toLowerCase()) {
            case "fb":
            case "fb_google":
                loadFacebookNative(activity, nativeAd);
                break;
            case "google":
            case "google_fb":
                loadGoogleNative(activity, nativeAd);
                break;
        }
    }

    public static void loadFacebookNative(Activity activity, FrameLayout nativeAd) {
        final String ad_type = AdConfig.getInstance().getString(AdConfigKeys.adTypeKey);
        final com.facebook.ads.NativeAd fbNativeAd = new com.facebook.ads.NativeAd(activity, AdConfig.getInstance().getString("FBnative"));
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // fall back to Google only when Facebook is the first choice
                if (ad_type.equalsIgnoreCase("fb_google")) {
                    loadGoogleNative(activity, nativeAd);
                } else {
                    nativeAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showAd(nativeAd, NativeAdView.render(activity, fbNativeAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public static void loadGoogleNative(Activity activity, FrameLayout nativeAd) {
        final String ad_type = AdConfig.getInstance().getString(AdConfigKeys.adTypeKey);
        new AdLoader.Builder(activity, AdConfig.getInstance().getString("native"))
                .forNativeAd(ad -> {
                    com.google.android.gms.ads.nativead.NativeAdView adView = new com.google.android.gms.ads.nativead.NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(ad.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(ad);
                    showAd(nativeAd, adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // fall back to Facebook only when Google is the first choice
                        if (ad_type.equalsIgnoreCase("google_fb")) {
                            loadFacebookNative(activity, nativeAd);
                        } else {
                            nativeAd.setVisibility(View.GONE);
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void showAd(FrameLayout nativeAd, View adView) {
        nativeAd.removeAllViews();
        nativeAd.addView(adView);
        nativeAd.setVisibility(View.VISIBLE);
    }
}
