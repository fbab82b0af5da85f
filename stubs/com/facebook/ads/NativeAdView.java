// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdView): renders a loaded native ad
// in the network's template. No native ad ever loads here; the stand-in template is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
