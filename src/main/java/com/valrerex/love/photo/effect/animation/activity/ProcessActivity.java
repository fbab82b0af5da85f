/*
 * Runs an ffmpeg job described by the launching intent, shows its progress, and then moves on to
 * the share screen. onCreate reads either an argument array or a single command string, plus the
 * output path, the duration and a result code. The result code decides whether the temp folder is
 * deleted after success. The editor's callbacks switch to the UI thread. On success, an
 * interstitial is shown, then ShareActivity is opened with the output path. On failure, a toast is
 * shown and the screen closes. Back presses are ignored while the job runs.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;

import app.ads.AdConfigKeys;
import app.ads.InterstitialAds;
import app.ads.DialogHelper;
import app.ads.AppUtils;

import java.io.File;

import Jni.FFmpegCmd;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

public class ProcessActivity extends AppCompatActivity {

    @BindView(R.id.nativeAd)
    public FrameLayout nativeAd;
    /**
     * Only one of these is used: cmdArgs when it is non-null, otherwise cmdString.
     */
    public String cmdString;
    public String[] cmdArgs;
    /**
     * Duration in microseconds as callers send it (seconds × 1,000,000), handed to the executor
     * with the command.
     */
    public long duration;
    @BindView(R.id.tvProgress)
    public TextView tvProgress;
    public String outputPath;
    public int result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        ButterKnife.bind(this);
        // Closes the album screen through its static instance if one is still alive.
        if (AlbumActivity.instance!= null){
            AlbumActivity.instance.finish();
        }
        Intent in = getIntent();
        cmdString = in.getStringExtra("cmdString");
        cmdArgs = in.getStringArrayExtra("cmdArgs");
        outputPath = in.getStringExtra("filePath");
        duration = in.getLongExtra("duration",0);
        result = in.getIntExtra("result",0);
        // Callers that send cmdArgs send no cmdString, so this logs null for them.
        AppUtils.logDebug("ffmpeg","Command   ==> "+cmdString);
        // results 0 to 2 also remove the temp folder once done
        switch (result) {
            case 0:
                runCommand(true);
                break;
            case 1:
            case 2:
                runCommand(true);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                runCommand(false);
                break;
        }
        DialogHelper.loadNativeAd(this, null);
    }

    public final void runCommand(boolean deleteTempFolder) {

        OnEditorListener callback = new OnEditorListener() {
            // success
            @Override
            public void onSuccess() {
                // Closing the screen and deleting the temp folder run on the UI thread because the
                // editor may call back from another thread.
                runOnUiThread(() -> {
                    finishProcess(ProcessActivity.this);
                    if (deleteTempFolder){
                        // The temp folder is appFolderPath/<temp_folder>. It is deleted
                        // recursively only when it exists.
                        File file = new File(AdConfigKeys.appFolderPath);
                        if (!file.exists()){
                            file.mkdirs();
                        }
                        File imageFile = new File(file.getAbsolutePath() + "/" + getString(R.string.temp_folder));
                        if (imageFile.exists()){
                            AppUtils.deleteRecursively(imageFile);
                        }
                    }
                });
                AppUtils.logDebug("ffmpeg","onSuccess()   ==> ");
            }

            // failure
            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    AppUtils.logDebug("ffmpeg","onFailure()   ==> ");
                    Toast.makeText(ProcessActivity.this, "Something went wrong...!!", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            // progress as a fraction of the duration
            @Override
            public void onProgress(float progress) {
                runOnUiThread(() -> {
                    // The fraction is scaled and truncated, so 0.457 shows as 45. Values outside 0
                    // to 100 are only logged.
                    int  actualProgress = (int)(progress * 100);
                    if (actualProgress >= 0 && actualProgress <= 100){
                        tvProgress.setText("Processing "+actualProgress+" %");
                    }else{
                        AppUtils.logDebug("ffmpeg","onProgress() ********************"+actualProgress+"********************");
                    }
                });
            }
        };
        // The array form runs FFmpegCmd.exec on a new thread. The string form goes through
        // EpEditor.execCmd from this thread.
        if (cmdArgs != null) {
            // an argument list reaches ffmpeg as it is: a path may hold spaces
            new Thread(() -> FFmpegCmd.exec(cmdArgs, duration, callback)).start();
        } else {
            EpEditor.execCmd(cmdString,duration,callback);
        }
    }

    /**
     * ShareActivity gets the output path under the key "finlpath". finish() keeps this screen out
     * of the back stack.
     */
    public final void openShareActivity() {

        InterstitialAds interstitialAds = new InterstitialAds();
        interstitialAds.showInterstitial(this,()->{
            Intent shareIntent = new Intent(this, ShareActivity.class);
            shareIntent.putExtra("finlpath", outputPath);
            shareIntent.putExtra("onBack", true);
            startActivity(shareIntent);
            finish();
        });

    }

    /**
     * Lets the callbacks start the share flow through the activity passed in.
     */
    public static void finishProcess(ProcessActivity processActivity) {
        processActivity.openShareActivity();
    }

    /**
     * This is left empty so that back does nothing and the user cannot leave while the job runs.
     */
    @Override
    public void onBackPressed() {
    }
}
