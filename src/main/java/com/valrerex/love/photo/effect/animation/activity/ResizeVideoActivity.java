/*
 * Previews a video and lets the user choose a smaller size, then hands an ffmpeg resize command to
 * ProcessActivity. The video path comes from the intent. The ExoPlayer is built in onResume and
 * released in onPause, and each build also reads the frame size and installs two linked seekbar
 * listeners. Moving either bar recomputes the other at the video's aspect ratio and fills
 * targetWidth and targetHeight. The resize button builds the output path and command, then starts
 * ProcessActivity with result code 6 after an interstitial.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.valrerex.love.photo.effect.animation.R;
import app.ads.InterstitialAds;
import app.ads.AdsHelper;
import app.ads.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResizeVideoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.videoPreview)
    public PlayerView videoPreview;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.txt_size_width)
    public TextView txt_size_width;
    @BindView(R.id.txt_size_height)
    public TextView txt_size_height;
    @BindView(R.id.btn_resize)
    public Button btn_resize;
    @BindView(R.id.rengheight_seek)
    public AppCompatSeekBar rengheight_seek;
    @BindView(R.id.rengwidth_seek)
    public AppCompatSeekBar rengwidth_seek;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    /**
     * The original frame size, kept as float so the ratio divisions in the listeners are not
     * integer divisions.
     */
    public float videoWidth;
    public float videoHeight;
    /**
     * targetHeight is written by the width bar's listener and targetWidth by the height bar's. The
     * bars are set before the listeners exist, so both stay 0 until the user moves a bar.
     */
    public int targetWidth;
    public int targetHeight;
    public String videoPath;
    /**
     * The player exists only between onResume and onPause, and is null otherwise.
     */
    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resize_video);
        ButterKnife.bind(this);
        initData();
        AdsHelper.loadAds(this,true);
    }

    // duration in seconds, 0 if it can't be read
    public final long getVideoDuration(String path) {
        long timeInMilliseconds = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            timeInMilliseconds = Long.parseLong(duration);
            AppUtils.logDebug("duration", "------>" + timeInMilliseconds/1000);
        } catch (Exception e) {
        }
        return timeInMilliseconds/1000;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here and rebuilding in onResume means the player never outlives the visible
        // screen.
        if (player != null) {
            // release the player
            player.release();
            player = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (player == null) {
            initPlayer();
        }
    }

    public final void initData() {
        // The same string is used as a playback Uri, as a metadata source and as the ffmpeg input.
        videoPath = getIntent().getStringExtra("videoPath");
        tvTitle.setText(R.string.title_resize);
        btn_resize.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    public final void initPlayer() {

        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            videoPreview.requestFocus();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).setTrackSelector(trackSelector).build();
            videoPreview.setPlayer(player);
            // Playback starts by itself as soon as the source is prepared.
            player.setPlayWhenReady(true);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Application Name"), bandwidthMeter);
            ProgressiveMediaSource.Factory videoSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);

            ProgressiveMediaSource videoSource = videoSourceFactory.createMediaSource(Uri.parse(videoPath));
            player.prepare(videoSource);

            // If the metadata is missing, Integer.valueOf throws and the catch below skips the
            // rest, leaving the bars and listeners unset.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            retriever.release();
            int widthget = Integer.valueOf(width);
            int heightget = Integer.valueOf(height);
            videoWidth = widthget;
            videoHeight = heightget;
            // Each bar's maximum is the original size, so it can only choose sizes up to the
            // original.
            rengwidth_seek.setMax((int) videoWidth);
            rengheight_seek.setMax((int) videoHeight);
            rengwidth_seek.setProgress((int) videoWidth);
            rengheight_seek.setProgress((int) videoHeight);
            txt_size_width.setText("" + (int) videoWidth);
            txt_size_height.setText("" + (int) videoHeight);
            // each bar keeps the other one at the video's aspect ratio
            rengwidth_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // For a 1280x720 video, moving the width bar to 640 gives (int)(720 / 1280 *
                    // 640) = 360. Setting the height bar to 360 then runs its listener, which
                    // gives targetWidth (int)(1280 / 720 * 360) = 640.
                    targetHeight = (int) (videoHeight / videoWidth * progress);
                    txt_size_width.setText("" + progress);
                    seekBar.setProgress(progress);
                    rengheight_seek.setProgress(targetHeight);
                    txt_size_height.setText("" + targetHeight);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            rengheight_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Mirrors the width listener. This is the only place targetWidth is set.
                    targetWidth = (int) (videoWidth / videoHeight * progress);
                    txt_size_height.setText("" + progress);
                    seekBar.setProgress(progress);
                    rengwidth_seek.setProgress(targetWidth);
                    txt_size_width.setText("" + targetWidth);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    /**
     * The output goes to DCIM/<my_creation>/Resize_Video_<timestamp>.mp4 with one-second
     * resolution, and "-y" overwrites a file of the same name.
     */
    public void resizeVideo() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                getAbsolutePath());
        if (!file.exists()) {
            file.mkdir();
        }
        File makeDir = new File(file, getResources().getString(R.string.my_creation));
        if (!makeDir.exists()) {
            makeDir.mkdir();
        }

        String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file1 = new File(makeDir, "Resize_Video_" + currentDateandTime + ".mp4");
        final String outputPath = file1.getAbsolutePath();

        // Whole seconds, or 0 if unreadable. Converted to microseconds below.
        long duration = getVideoDuration(videoPath);
        // Scales to the chosen size with the same display aspect, encodes mpeg4 video at 13 fps,
        // and uses mono AAC audio at 16 kHz.
        String[] cmd = {"-y", "-i", videoPath, "-s", targetWidth + "x" + targetHeight, "-vcodec", "mpeg4", "-acodec", "aac", "-strict", "-2", "-ac", "1", "-ar", "16000", "-r", "13", "-ab", "32000", "-aspect", targetWidth + ":" + targetHeight, "-preset", "ultrafast", outputPath};

        InterstitialAds interstitialAds = new InterstitialAds();
        interstitialAds.showInterstitial(this,()->{
            Intent intent = new Intent(this, ProcessActivity.class);
            intent.putExtra("cmdArgs", cmd);
            intent.putExtra("filePath", outputPath);
            // Result code 6 makes ProcessActivity skip deleting the temp folder.
            intent.putExtra("result", 6);
            intent.putExtra("duration", duration * 1000000);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_resize:
                // Both sizes must be set and both must differ from the original. Untouched bars or
                // a full-size choice show the toast instead.
                if (targetHeight != 0 && targetWidth != 0 && targetWidth != videoWidth && targetHeight != videoHeight) {
                    resizeVideo();
                } else {
                    Toast.makeText(this, getString(R.string.text_select_resolution), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
