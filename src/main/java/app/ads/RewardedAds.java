/*
 * Loads one Google rewarded ad into a static field and shows it on request. If no ad is ready, it
 * shows a progress dialog and checks roughly every 500 ms for up to 6000 ms. The reward callback
 * sets rewardEarned, and onRewardClosed reports it when the ad is dismissed. The caller is told
 * the reward was skipped when StartActivity.adDisplayed is false, when the wait runs out, or when
 * the ad fails to show. Because the ad, timer, listener and reward flag are static, all instances
 * share one request at a time.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valrerex.love.photo.effect.animation.activity.StartActivity;

import app.config.AdConfig;

public class RewardedAds {

    /**
     * Non-null only between a successful load and the show. Both showRewardedAd and the polling
     * timer test it.
     */
    public static RewardedAd rewardedAd;

    /**
     * Cancelled and set to null once the ad is shown, so onFinish never runs for that wait.
     */
    public static CountDownTimer rewardTimer;
    /**
     * Created by showProgress. hideProgress dismisses it, so each hideProgress call needs a prior
     * showProgress.
     */
    public ProgressDialog progressDialog;

    public Activity activity;
    /**
     * Static, so it holds the latest listener from showRewardedAd. The full-screen and timer
     * callbacks report to it.
     */
    public static RewardedAdListener rewardCallback;
    /**
     * Reset to false at each show request and when the ad appears. Set to true only by the reward
     * callback, and read when the ad is dismissed.
     */
    public static boolean rewardEarned;

    // Method to close the progress dialog
    public void hideProgress() {
        progressDialog.dismiss();
    }

    // Method to show the progress dialog at the center of the page
    public void showProgress(final Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // Custom callback interface for reward events
    public interface RewardedAdListener {
        /**
         * The only call here passes rewardEarned and true.
         */
        void onRewardClosed(boolean rewarded, boolean success);

        void onRewardSkipped();
    }

    public void loadRewardedAd(final Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the unit ID from the config key "reward". The result arrives asynchronously in
        // RewardedLoadCallback.
        String rewardID = AdConfig.getInstance().getString("reward");

        RewardedAd.load(context, rewardID, adRequest, new RewardedLoadCallback(this, context));
    }

    private class RewardedLoadCallback extends RewardedAdLoadCallback {
        private final RewardedAds outer;
        private final Context context;

        RewardedLoadCallback(RewardedAds outer, Context context) {
            this.outer = outer;
            this.context = context;
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAdLoaded) {
            rewardedAd = rewardedAdLoaded;
            Log.d("RewardAd", "Ad was loaded.");
            // The callback is attached before the ad can be shown, so every show reports back
            // through it.
            rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.d("RewardAd", loadAdError.getMessage());
            // No retry here. The next load comes from the timer running out, a failed show or a
            // dismissal.
            rewardedAd = null;
        }

        private class RewardedFullScreenCallback extends FullScreenContentCallback {
            private final RewardedLoadCallback loadCallback;

            RewardedFullScreenCallback(RewardedLoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show. The broken ad is dropped and reloaded, and the
                // caller is told the reward was skipped.
                Log.d("RewardAd", "Ad failed to show.");
                rewardedAd = null;
                loadCallback.outer.loadRewardedAd(loadCallback.context);
                if (rewardCallback != null) {
                    rewardCallback.onRewardSkipped();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("RewardAd", "Ad was shown.");
                // Clears the reference so the same ad cannot be shown twice. The reward callback
                // may still set rewardEarned to true after this line.
                rewardedAd = null;
                rewardEarned = false;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d("RewardAd", "Ad was dismissed.");
                // Clears the gate flag and restarts StartActivity's timer, then preloads the next
                // ad so a later request may find it ready.
                StartActivity.adDisplayed = false;
                StartActivity.startTimer().start();
                loadCallback.outer.loadRewardedAd(loadCallback.context);
                if (rewardCallback != null) {
                    rewardCallback.onRewardClosed(rewardEarned, true);
                }
            }
        }
    }

    // Method to start the timer
    public final void startTimer(Activity act, RewardedAdListener callback) {
        // 6000 ms in total with 500 ms ticks. Each tick checks whether the load has finished.
        rewardTimer = new CountDownTimer(6000, 500) {
            public void onTick(long millisUntilFinished) {
                if (rewardedAd != null) {
                    // Once the ad has loaded, show it and stop the timer
                    hideProgress();
                    // Shown on the activity passed in. The timer is cancelled right after, so
                    // onFinish does not also report a skip.
                    rewardedAd.show(act, rewardItem -> {
                        // Handle the reward.
                        Log.d("RewardAd", "The user earned the reward.");
                        rewardItem.getAmount();
                        rewardItem.getType();
                        rewardEarned = true; // User earned the reward
                    });
                    if (rewardTimer != null) {
                        // Cancel the timer
                        rewardTimer.cancel();
                        rewardTimer = null;
                    }
                }
            }

            public void onFinish() {
                // Timer finished
                Log.e("startTimer: ", "onFinish");
                // When the wait runs out, the dialog is closed, a new load is started and the
                // caller is told the reward was skipped.
                hideProgress();
                loadRewardedAd(act);
                if (rewardCallback != null) {
                    rewardCallback.onRewardSkipped();
                }
            }
        }.start();
    }

    // Method to show the rewarded ad
    public void showRewardedAd(final Activity activity, final RewardedAdListener callback) {
        this.activity = activity;
        rewardCallback = callback;
        // Cleared so a reward from an earlier ad is not reported for this one.
        rewardEarned = false;

        // When the gate is false, no ad is shown and the skip is reported at once.
        if (StartActivity.adDisplayed) {
            // Check if the ad is loaded
            if (rewardedAd != null) {
                rewardedAd.show(activity, rewardItem -> {
                    // Handle the reward.
                    Log.d("RewardAd", "The user earned the reward.");
                    rewardItem.getAmount();
                    rewardItem.getType();
                    rewardEarned = true; // User earned the reward
                });
            } else {
                // If the ad is not loaded, start the timer
                showProgress(activity);
                startTimer(this.activity, callback);
            }
        } else {
            if (rewardCallback != null) {
                rewardCallback.onRewardSkipped();
            }
        }
    }
}
