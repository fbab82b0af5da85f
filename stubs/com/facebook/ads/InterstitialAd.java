// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd). Every load ends in
// onError with AdError.NO_FILL, delivered later on the main thread, so it is never loaded and
// never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        config.reportNoFill(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /** Shows the ad if one is loaded; none ever is, so this shows nothing and reports false. */
    public boolean show() {
        return false;
    }
}
