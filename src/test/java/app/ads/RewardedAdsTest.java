/*
 * Checks both paths of RewardedAds.showRewardedAd under Robolectric. With adDisplayed false it
 * skips at once and shows no dialog. With adDisplayed true it shows a progress dialog, waits for
 * an ad, and skips when none arrives, sometime after 5 and by 7 seconds.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrerex.love.photo.effect.animation.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {

    private int skipped;
    private int closed;

    @Test
    public void skipsAtOnceDuringTheCooldownElseAfterWaitingSixSecondsForAnAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static ad makes sure the waiting path has nothing to show.
        RewardedAds.rewardedAd = null;
        RewardedAds.RewardedAdListener listener = new RewardedAds.RewardedAdListener() {
            @Override
            public void onRewardClosed(boolean rewarded, boolean success) {
                closed++;
            }

            @Override
            public void onRewardSkipped() {
                skipped++;
            }
        };

        StartActivity.adDisplayed = false;
        new RewardedAds().showRewardedAd(activity, listener);
        assertEquals(1, skipped);
        assertNull(ShadowDialog.getLatestDialog());

        StartActivity.adDisplayed = true;
        RewardedAds ads = new RewardedAds();
        ads.showRewardedAd(activity, listener);
        assertTrue(ads.progressDialog.isShowing());
        // At 5 s the skip count is still 1; 2 s more brings it to 2 and closes the dialog, and
        // onRewardClosed never fires.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, skipped);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, skipped);
        assertFalse(ads.progressDialog.isShowing());
        assertEquals(0, closed);
        // Restores the static flag so later tests start with adDisplayed false.
        StartActivity.adDisplayed = false;
    }
}
