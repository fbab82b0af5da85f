// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd). Every load ends in onError with
// AdError.NO_FILL, delivered later on the main thread, so it never holds an ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        config.reportNoFill(this);
    }
}
