// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds); ad services are not
// rebuilt. Every load in these stand-ins ends in onError with AdError.NO_FILL.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Nothing to start: the stand-in ads need no set-up. */
    public static void initialize(Context context) {
    }
}
