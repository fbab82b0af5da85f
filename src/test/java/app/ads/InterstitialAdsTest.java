/*
 * Runs InterstitialAds.showInterstitial under Robolectric against shared statics in StartActivity,
 * Application and InterstitialAds: a cooldown timer decides whether an ad is asked for at all, and
 * each adType order falls back from one network to the other. resetStatics runs before and after
 * every test so one test's timer, flags or held ads never reach another.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrerex.love.photo.effect.animation.activity.StartActivity;
import com.valrerex.love.photo.effect.animation.methods.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    private int closed;

    @Before
    @After
    public void resetStatics() {
        StartActivity.adDisplayed = false;
        Application.adTimeoutMillis = 15000;
        StartActivity.timer = null;
        InterstitialAds.googleInterstitial = null;
        InterstitialAds.fbInterstitial = null;
        InterstitialAds.closeListener = null;
    }

    @Test
    public void theCooldownHoldsTheAdBackUntilItsTimerEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, "fb");
        // With a 3000 ms timeout the timer should set adDisplayed between 2 and 4 seconds, which
        // the two looper steps below check.
        Application.adTimeoutMillis = 3000;
        StartActivity.startTimer().start();

        // During the cooldown the listener fires at once and no Facebook ad object is created.
        new InterstitialAds().showInterstitial(activity, () -> closed++);
        assertEquals(1, closed);
        assertNull("no ad is asked for during the cooldown", InterstitialAds.fbInterstitial);

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(StartActivity.adDisplayed);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(StartActivity.adDisplayed);

        // After the cooldown, with no ad held, the listener still fires at once while a Facebook
        // request starts for next time.
        new InterstitialAds().showInterstitial(activity, () -> closed++);
        assertEquals(2, closed);
        assertTrue("none loaded: the next one is asked for", InterstitialAds.fbInterstitial != null);
    }

    @Test
    public void eachOrderFallsBackOnNoFillAndCallsTheListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting adDisplayed skips the cooldown, so each order goes straight to asking for an ad.
        StartActivity.adDisplayed = true;
        String[] orders = {"fb", "fb_google", "google", "google_fb"};
        // whether a Facebook ad is asked for, at once or after Google's no fill
        boolean[] facebook = {true, true, false, true};
        for (int i = 0; i < orders.length; i++) {
            // Clearing the held ad for each order makes the fbInterstitial check reflect only what
            // this order asked for.
            InterstitialAds.fbInterstitial = null;
            AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, orders[i]);
            closed = 0;
            new InterstitialAds().showInterstitial(activity, () -> closed++);
            assertEquals(orders[i], 1, closed);
            ShadowLooper.idleMainLooper();
            // closed must still be 1 after the looper runs, so a no-fill fallback never calls the
            // listener a second time.
            assertEquals(orders[i], 1, closed);
            assertEquals(orders[i], facebook[i], InterstitialAds.fbInterstitial != null);
            assertNull(InterstitialAds.googleInterstitial);
        }
    }
}
