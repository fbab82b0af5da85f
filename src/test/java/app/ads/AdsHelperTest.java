/*
 * Checks under Robolectric that AdsHelper.loadAds fills the adBanner container with one banner
 * view per network named in the adType config, in that order, and hides the container once each
 * network has had its turn.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valrerex.love.photo.effect.animation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {

    @Test
    public void theBannerTriesTheNetworksInTheOrderOfAdTypeAndHidesOnNoFill() {
        String[] orders = {"fb", "fb_google", "google", "google_fb"};
        // tried[i] lists the AdView classes expected as children for orders[i]; a two-network
        // order expects the fallback network's view after the first one.
        Class<?>[][] tried = {
                {com.facebook.ads.AdView.class},
                {com.facebook.ads.AdView.class, com.google.android.gms.ads.AdView.class},
                {com.google.android.gms.ads.AdView.class},
                {com.google.android.gms.ads.AdView.class, com.facebook.ads.AdView.class}};
        for (int i = 0; i < orders.length; i++) {
            // A fresh activity and container for each order keeps one order's children out of the
            // next order's count.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RelativeLayout banner = new RelativeLayout(activity);
            banner.setId(R.id.adBanner);
            activity.setContentView(banner);
            AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, orders[i]);

            AdsHelper.loadAds(activity, true);
            // Idling the main looper lets the posted load results run, so the fallback view and
            // the final GONE are in place before the checks.
            ShadowLooper.idleMainLooper();

            assertEquals(orders[i], tried[i].length, banner.getChildCount());
            for (int j = 0; j < tried[i].length; j++) {
                assertEquals(orders[i], tried[i][j], banner.getChildAt(j).getClass());
            }
            assertEquals(orders[i], View.GONE, banner.getVisibility());
        }
    }
}
