/*
 * Loads and shows full-screen interstitial ads from Facebook Audience Network and Google AdMob, in
 * the order set by the config key adTypeKey. "fb" and "google" use one network, while "fb_google"
 * and "google_fb" name a primary network and its fallback. Loaded ads sit in static fields that
 * every instance shares, and a successful show clears or replaces them. When an ad is dismissed,
 * the callbacks load the next one for the current order, clear StartActivity.adDisplayed, restart
 * its timer and call the stored closeListener. When nothing can be shown, the show methods load
 * instead and call the listener at once.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valrerex.love.photo.effect.animation.activity.StartActivity;

import app.config.AdConfig;

/**
 * Handles loading and showing interstitial ads based on network ordering.
 */
public class InterstitialAds {
    /**
     * Set when a Google ad loads. It is cleared when the ad is shown, fails to show or fails to
     * load, so a non-null value means an ad is ready to show.
     */
    public static InterstitialAd googleInterstitial;
    /**
     * Replaced with a new object on each loadFacebookAd call, so only the latest load is ever
     * shown.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Static, so it holds the listener from the latest show call. The dismissal callbacks of both
     * networks report to it.
     */
    public static AdClosedListener closeListener;
    /**
     * Null until loadInterstitial or showInterstitial sets it. The callbacks and the two show
     * methods call toLowerCase on it, so it must be set before they run.
     */
    public String adNetworkOrder;
    /**
     * Set by the show methods and used as the Context for their fallback loads.
     */
    public static Activity currentActivity;

    /** Callback interface for closing ads. */
    public interface AdClosedListener {
        void onAdClosed();
    }

    /** Loads interstitial ads based on configured network order. */
    public void loadInterstitial(Context context) {
        adNetworkOrder = AdConfig.getInstance().getString(AdConfigKeys.adTypeKey);
        // Matching is case-insensitive, so "FB_Google" loads Facebook first. Any value other than
        // the four listed loads nothing.
        switch (adNetworkOrder.toLowerCase()) {
            case "fb":
            case "fb_google":
                loadFacebookAd(context);
                break;
            case "google":
            case "google_fb":
                loadGoogleAd(context);
                break;
        }
    }

    /** Loads interstitial ads from Facebook Audience Network. */
    public void loadFacebookAd(final Context context) {
        String placementID = AdConfig.getInstance().getString("FBinterstitial");
        fbInterstitial = new com.facebook.ads.InterstitialAd(context, placementID);

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The interstitial ad is displayed
                Log.e("FB", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The interstitial ad is dismissed
                Log.e("FB", "Interstitial ad dismissed.");
                // Loads the next ad from the primary network. "fb" and "fb_google" reload
                // Facebook, while "google_fb" loads Google, its primary.
                switch (adNetworkOrder.toLowerCase()) {
                    case "fb":
                    case "fb_google":
                        loadFacebookAd(context);
                        break;
                    case "google_fb":
                        loadGoogleAd(context);
                        break;
                }
                // Until adDisplayed is true again, showInterstitial skips ads and calls the
                // listener straight away.
                StartActivity.adDisplayed = false;
                StartActivity.startTimer().start();
                if (closeListener != null) {
                    closeListener.onAdClosed();
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Fall back to Google when Facebook comes first in the order
                Log.e("FB", "Interstitial ad failed to load: " + error.getErrorMessage());
                // Only "fb_google" falls back to Google. With "fb" or "google_fb", fbInterstitial
                // stays unloaded and showFacebookAd takes its fallback branch later.
                switch (adNetworkOrder.toLowerCase()) {
                    case "fb_google":
                        loadGoogleAd(context);
                        break;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("FB", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("FB", "Interstitial ad impression logged!");
            }
        };

        // The load is asynchronous, and the outcome arrives through adListener.
        fbInterstitial.loadAd(
                fbInterstitial
                        .buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    /** Loads interstitial ads from Google AdMob. */
    public void loadGoogleAd(final Context context) {
        // Each call builds a new request with the unit ID from the config key "interstitial".
        final AdRequest adRequest = new AdRequest.Builder().build();
        String interID = AdConfig.getInstance().getString("interstitial");
        InterstitialAd.load(context, interID, adRequest,
                new InterstitialLoadCallback(this, context));
    }

    /** Callback handling Google AdMob interstitial loading results. */
    private class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Keeps the outer instance so the callbacks read adNetworkOrder as it is when they fire,
         * not when the load started.
         */
        private final InterstitialAds outer;
        private final Context context;

        InterstitialLoadCallback(InterstitialAds outer, Context context) {
            this.outer = outer;
            this.context = context;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            // Storing the ad makes it visible to showGoogleAd. The full-screen callback is
            // attached here, before any show can happen.
            googleInterstitial = interstitialAd;
            Log.e("loadAd: ", "onAdLoaded");
            googleInterstitial.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            googleInterstitial = null;
            Log.e("loadAd: ", "onAdFailedToLoad");
            // Only "google_fb" falls back to Facebook after a failed Google load.
            switch (outer.adNetworkOrder.toLowerCase()) {
                case "google_fb":
                    outer.loadFacebookAd(context);
                    break;
            }
        }

        /** FullScreenContentCallback for handling interstitial ad events. */
        private class InterstitialFullScreenCallback extends FullScreenContentCallback {
            private final InterstitialLoadCallback loadCallback;

            InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.e("loadAd: ", "onAdClosed");
                // For "google" and "google_fb" this reloads Google. For "fb_google" it loads
                // Facebook, the primary, so a Google ad shown as a fallback is not reloaded here.
                switch (loadCallback.outer.adNetworkOrder.toLowerCase()) {
                    case "google":
                    case "google_fb":
                        loadCallback.outer.loadGoogleAd(loadCallback.context);
                        break;
                    case "fb_google":
                        loadCallback.outer.loadFacebookAd(loadCallback.context);
                        break;
                }
                StartActivity.adDisplayed = false;
                StartActivity.startTimer().start();
                if (closeListener != null) {
                    closeListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show. The broken ad is dropped and a
                // new one asked for, so the next show does not try it again.
                Log.d("loadAd", "The ad failed to show.");
                // Reloads Google whatever the order is. Unlike dismissal, it leaves
                // StartActivity.adDisplayed and its timer unchanged.
                googleInterstitial = null;
                loadCallback.outer.loadGoogleAd(loadCallback.context);
                if (closeListener != null) {
                    closeListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Clear the reference so the ad is not shown twice.
                googleInterstitial = null;
                Log.d("loadAd", "The ad was shown.");
            }
        }
    }

    /** Shows the interstitial ad based on network order. */
    public void showInterstitial(Activity activity, AdClosedListener listener) {
        // Stored before the gate check so both paths report to the same listener.
        closeListener = listener;
        if (StartActivity.adDisplayed) {
            // The order is read again from config on every show, so a config change takes effect
            // here.
            adNetworkOrder = AdConfig.getInstance().getString(AdConfigKeys.adTypeKey);
            switch (adNetworkOrder.toLowerCase()) {
                case "fb":
                case "fb_google":
                    showFacebookAd(activity, listener);
                    break;
                case "google":
                case "google_fb":
                    showGoogleAd(activity, listener);
                    break;
            }
        } else {
            if (closeListener != null) {
                closeListener.onAdClosed();
            }
        }

    }

    /** Displays the loaded Facebook interstitial ad or loads a fallback. */
    public void showFacebookAd(Activity activity, AdClosedListener listener) {
        currentActivity = activity;
        closeListener = listener;
        // Ready means loaded and not invalidated. Closing is then reported from
        // onInterstitialDismissed.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
            fbInterstitial.show();
        }
        else {
            // For "fb_google", showGoogleAd is tried next. "google_fb" is reached only from
            // showGoogleAd after Google had no ad, so with both networks empty it loads Google and
            // closes at once. For "fb" it reloads Facebook and closes.
            switch (adNetworkOrder.toLowerCase()) {
                case "fb_google":
                    showGoogleAd(currentActivity, listener);
                    break;
                case "google_fb":
                    loadGoogleAd(currentActivity);
                    if (closeListener != null) {
                        closeListener.onAdClosed();
                    }
                    break;
                case "fb":
                    loadFacebookAd(currentActivity);
                    if (closeListener != null) {
                        closeListener.onAdClosed();
                    }
                    break;
            }
        }
    }

    /** Displays the loaded Google interstitial ad or loads a fallback. */
    public void showGoogleAd(Activity activity, AdClosedListener listener) {
        currentActivity = activity;
        closeListener = listener;
        // Non-null only between a successful load and the show. Closing is then reported from the
        // full-screen callback.
        if (googleInterstitial != null) {
            googleInterstitial.show(activity);
        } else {
            // Mirrors showFacebookAd, and the two methods call each other at most once. For
            // example, with "google_fb" and no Google ad, showFacebookAd runs. If Facebook is not
            // ready either, its "google_fb" case loads Google and calls the listener, ending the
            // chain.
            switch (adNetworkOrder.toLowerCase()) {
                case "fb_google":
                    loadFacebookAd(currentActivity);
                    if (closeListener != null) {
                        closeListener.onAdClosed();
                    }
                    break;
                case "google_fb":
                    showFacebookAd(currentActivity, listener);
                    break;
                case "google":
                    loadGoogleAd(currentActivity);
                    if (closeListener != null) {
                        closeListener.onAdClosed();
                    }
                    break;
            }
        }
    }
}
