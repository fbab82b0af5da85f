/*
 * Starts EffectDlActivity's DownloadEffectTask for the activity's selectedZipUrl after a rewarded
 * ad. The download runs when the reward was earned or the ad was skipped; a close without a reward
 * starts nothing.
 */
package app.listeners;

import android.os.AsyncTask;

import com.valrerex.love.photo.effect.animation.activity.EffectDlActivity;

import app.ads.RewardedAds;

public class EffectPermissionListener implements RewardedAds.RewardedAdListener {

    public final EffectDlActivity activity;

    public EffectPermissionListener(EffectDlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardClosed(boolean rewarded, boolean isClosedAd) {
        if (rewarded) {
            // selectedZipUrl is read at close time, and the thread-pool executor lets this task
            // run in parallel with other AsyncTasks.
            activity.new DownloadEffectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.selectedZipUrl);
        }
    }

    @Override
    public void onRewardSkipped() {
        activity.new DownloadEffectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.selectedZipUrl);
    }

}
