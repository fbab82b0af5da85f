/*
 * Starts AudioActivity's DownloadTask on the thread-pool executor for AudioActivity.currentUrl
 * once a rewarded ad finishes. The download runs when the reward was earned or the ad was skipped;
 * a close without a reward starts nothing.
 */
package app.listeners;

import android.os.AsyncTask;

import com.valrerex.love.photo.effect.animation.activity.AudioActivity;

import app.ads.RewardedAds;

public class AudioPermissionListener implements RewardedAds.RewardedAdListener {

    public final AudioActivity activity;

    public AudioPermissionListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardClosed(boolean rewarded, boolean isClosedAd) {
        if (rewarded) {
            // currentUrl is static and is read only at this moment, so it must already hold the
            // wanted URL when the ad closes.
            activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AudioActivity.currentUrl);
        }
    }

    @Override
    public void onRewardSkipped() {
        activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AudioActivity.currentUrl);
    }

}
