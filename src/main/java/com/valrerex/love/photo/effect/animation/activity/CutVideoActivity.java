/*
 * Plays the video named by the "videoPath" extra and lets the user mark a start and an end with a
 * two-thumb slider. Playback loops inside that range. Export builds an argument list that cuts the
 * range into a new MP4 under DCIM. The player is built in onResume through setupPlayer and
 * released in onPause, so each return to the screen rebuilds it and resets the marks. The static
 * startTimeMs and endTimeMs are shared by the slider listener, the loop check and exportClip;
 * slider values are whole seconds, while the marks are milliseconds.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.valrerex.love.photo.effect.animation.R;

import app.ads.AdsHelper;
import app.ads.InterstitialAds;
import app.ads.AppUtils;

import io.apptik.widget.MultiSlider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CutVideoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.videoPreview)
    public PlayerView videoPreview;
    @BindView(R.id.txt_cut_left_time)
    public TextView txt_cut_left_time;
    @BindView(R.id.txt_cut_right_time)
    public TextView txt_cut_right_time;
    @BindView(R.id.range_slider5)
    public MultiSlider range_slider5;
    @BindView(R.id.btn_cut)
    public Button btn_cut;
    public String videoPath;
    public Runnable progressRunnable;
    /**
     * Start of the kept range in milliseconds; being static, it is shared by every instance of
     * this screen.
     */
    public static int startTimeMs;
    /**
     * End of the kept range in milliseconds; 0 means unset until the loop check fills in the full
     * length.
     */
    public static int endTimeMs;
    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video);
        ButterKnife.bind(this);
        setupViews();

        AdsHelper.loadAds(this, true);
    }

    public final void setupViews() {
        videoPath = getIntent().getStringExtra("videoPath");

        tvTitle.setText(R.string.title_cut);

        btn_cut.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * Player setup errors are swallowed, so the slider and time labels below are still prepared.
     */
    public final void setupPlayer() {
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            videoPreview.requestFocus();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).setTrackSelector(trackSelector).build();
            videoPreview.setPlayer(player);
            player.setPlayWhenReady(true);

            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Application Name"), bandwidthMeter);

            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(videoPath));
            player.prepare(videoSource);

        } catch (Exception ignored) {
        }

        // Length in whole seconds, or 0 if the metadata can't be read. It becomes the slider
        // maximum, so a 95 s clip gives a range of 0 to 95 and a right label of 00:01:35.
        long videoLength = getVideoDuration(videoPath);

        txt_cut_left_time.setText("00:00:00");
        txt_cut_right_time.setText(formatTime((int) videoLength));
        range_slider5.setMin(0);
        range_slider5.setMax(((int) videoLength));
        range_slider5.setEnabled(true);
        // The marks reset on every rebuild, so a pause and resume discards the chosen range.
        startTimeMs = 0;
        endTimeMs = 0;

        range_slider5.setOnThumbValueChangeListener(new MultiSlider.SimpleChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 is the start mark; moving it also seeks the preview there, while the end
                // thumb only moves its mark. A value of 12 becomes 12000 ms.
                if (thumbIndex == 0) {
                    txt_cut_left_time.setText(formatTime(value));
                    int timeInMillisec = value * 1000;
                    setStartTime(timeInMillisec);
                    player.seekTo(startTimeMs);
                } else {
                    txt_cut_right_time.setText(formatTime(value));
                    int timeInMillisec = value * 1000;
                    setEndTime(timeInMillisec);
                }
            }
        });

        // Once playback passes the end mark, jump back to the start mark
        Handler progressHandler = new Handler();
        // Runs once a second, so up to about a second can play past the end mark before the jump
        // back. With no end mark set, the mark becomes the full length, e.g. 95 s gives 95000 ms.
        progressRunnable = () -> {
            try {
                if (endTimeMs != 0) {
                    if ((player.getCurrentPosition()) >= endTimeMs)
                        player.seekTo(startTimeMs);
                } else {
                    endTimeMs = (int) (videoLength * 1000L);
                    if ((player.getCurrentPosition()) >= (endTimeMs)) {
                        player.seekTo(startTimeMs);
                    }
                }
                // The repost sits inside the try. Once onPause has released and nulled the player,
                // getCurrentPosition throws, the error is logged and this loop stops; onResume
                // starts a new one.
                progressHandler.postDelayed(progressRunnable, 1000);
            } catch (Exception e) {
                Log.e("fmp", "startTrim----00---: : " + e.getMessage());
            }
        };

        progressHandler.postDelayed(progressRunnable, 1000);

    }

    /**
     * Stores the mark and returns the same value.
     */
    public static int setStartTime(int timeMs) {
        return startTimeMs = timeMs;
    }

    public static int setEndTime(int timeMs) {
        return endTimeMs = timeMs;
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds, e.g. 3725 gives 01:02:05; hours
     * above 99 print more than two digits.
     */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        int remainder = seconds % 3600;
        int mins = remainder / 60;
        remainder = remainder % 60;
        int secs = remainder;

        String disjointTimeString =
                String.format("%02d", hours)
                        + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs);
        return disjointTimeString;
    }

    /**
     * Reads the container duration in milliseconds and returns whole seconds, truncated, e.g.
     * 95400 gives 95. Any failure, including missing metadata, yields 0.
     */
    public final long getVideoDuration(String path) {
        long duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            AppUtils.logError("duration", "------>" + (duration / 1000));
        } catch (Exception ignored) {
        }
        return duration / 1000;
    }

    public void exportClip() {

        // Output goes into a folder named by the my_creation string inside public DCIM, creating
        // each folder if absent; file names carry the time to the second.
        File dcim = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath());

        if (!dcim.exists())
            dcim.mkdir();

        File folder = new File(dcim, getResources().getString(R.string.my_creation));
        if (!folder.exists())
            folder.mkdir();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();

        File dstFile = new File(folder, "Cut_Video_" + dateFormat.format(date) + ".mp4");
        String outputPath = dstFile.getAbsolutePath();

        // The duration is sent on in microseconds (seconds × 1000000). The arguments seek to
        // startTimeMs/1000 and keep (endTimeMs - startTimeMs)/1000 seconds, so marks at 12000 and
        // 30000 ms give -ss 12 -t 18. Video is encoded as mpeg4 at 2097152 bit/s; audio is stereo
        // at 48000 bit/s and 22050 Hz.
        long duration = getVideoDuration(videoPath);

        /*@formatter:off*/
        final String[] cmdArgs = {"-y", "-ss", "" + (startTimeMs / 1000), "-y", "-i", videoPath, "-t", "" + ((endTimeMs - startTimeMs) / 1000), "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-preset", "ultrafast", outputPath};
        /*@formatter:on*/

        InterstitialAds interstitialAds = new InterstitialAds();
        // ProcessActivity opens only from the callback after the interstitial. This screen then
        // finishes, so Back does not return to it.
        interstitialAds.showInterstitial(this, () -> {
            Intent intent = new Intent(CutVideoActivity.this, ProcessActivity.class);
            intent.putExtra("cmdArgs", cmdArgs);
            intent.putExtra("filePath", outputPath);
            intent.putExtra("result", 4);
            intent.putExtra("duration", duration * 1000000L);
            startActivity(intent);
            finish();
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btn_cut:
                exportClip();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause frees the player; the null tells onResume to build a new one.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also covers the first start, since onCreate never builds the player.
        if (player == null)
            setupPlayer();
    }
}
