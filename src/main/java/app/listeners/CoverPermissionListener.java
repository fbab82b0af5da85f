/*
 * Starts CoverActivity's ImageDownloadTask for the activity's selectedPath after a rewarded ad. It
 * runs when the reward was earned or the ad was skipped; a close without a reward does nothing.
 */
package app.listeners;

import android.os.AsyncTask;

import com.valrerex.love.photo.effect.animation.activity.CoverActivity;

import app.ads.RewardedAds;

public class CoverPermissionListener implements RewardedAds.RewardedAdListener {

    public final CoverActivity activity;

    public CoverPermissionListener(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardClosed(boolean rewarded, boolean isClosedAd) {
        if (rewarded) {
            // selectedPath is read when the ad closes, and the thread-pool executor lets this task
            // run alongside other AsyncTasks instead of queueing serially.
            activity.new ImageDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.selectedPath);
        }
    }

    @Override
    public void onRewardSkipped() {
        activity.new ImageDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.selectedPath);
    }

}
