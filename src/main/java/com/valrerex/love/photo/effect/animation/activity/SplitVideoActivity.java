/*
 * Lets the user pick one split point along a video's running time and hands a two-output command
 * to a processing screen. onCreate binds the views and reads the path from the intent. onResume
 * builds a looping preview player and sets the slider's range from the duration in whole seconds,
 * and onPause releases that player so each resume builds it again. The slider thumb writes
 * splitPoint, and the split button proceeds only when it is non-zero: it then builds the output
 * paths and arguments and, from an interstitial callback, starts ProcessActivity and finishes.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.valrerex.love.photo.effect.animation.R;
import app.listeners.SplitExoPlayerFactory;
import app.ads.AdsHelper;
import app.ads.AppUtils;
import app.ads.InterstitialAds;

import io.apptik.widget.MultiSlider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplitVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Comes from the "videoPath" intent extra in initViews, and feeds both the preview source and
     * the metadata reads.
     */
    public String videoPath;
    public SimpleExoPlayer player;
    /**
     * Whole seconds, set in initPlayer; it becomes the -t value of the second output.
     */
    public int duration;
    /**
     * Seconds chosen on the slider; it stays 0 until the thumb moves, and onClick treats 0 as no
     * choice.
     */
    public int splitPoint;

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.videoPreview)
    public PlayerView videoPreview;

    @BindView(R.id.txt_split_left_time)
    public TextView txt_split_left_time;
    @BindView(R.id.txt_split_right_time)
    public TextView txt_split_right_time;

    @BindView(R.id.range_slider5)
    public MultiSlider range_slider5;
    @BindView(R.id.btn_split)
    public Button btn_split;


    /**
     * Reads the duration metadata in milliseconds and returns whole seconds, e.g. 65432 ms gives
     * 65; any exception, including parseLong on a missing value, leaves the result at 0.
     */
    public final long getVideoDuration(String videoPath)   // videoPath is a String
    {
        long timeInMilliseconds = 0;
        try {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            timeInMilliseconds = Long.parseLong(duration);


            AppUtils.logError("duration", "------>" + timeInMilliseconds/1000);
        } catch (Exception e)
        {
            // duration stays 0 when the metadata cannot be read
        }
        // Integer division truncates, so a clip shorter than one second reports 0.
        return timeInMilliseconds/1000;
    }

    public final void initViews() {

        videoPath = getIntent().getStringExtra("videoPath");

        tvTitle.setText(R.string.title_split);
        btn_split.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    public final void initPlayer() {
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(this, videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).setTrackSelector(trackSelector).build();

            // The source is opened on the path before it goes to the factory, so getUri below
            // reads the opened URI; an open failure is only printed and the build goes on.
            final DataSpec dataSpec = new DataSpec(Uri.parse(videoPath));
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            SplitExoPlayerFactory factory = new SplitExoPlayerFactory(fileDataSource);

            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                    factory, new DefaultExtractorsFactory()).createMediaSource(fileDataSource.getUri());

            // The looping source together with REPEAT_MODE_ALL keeps the preview replaying.
            LoopingMediaSource loopingMediaSource=new LoopingMediaSource(videoSource);

            player.prepare(loopingMediaSource); // hand the looping source to the player
            player.setPlayWhenReady(true); //run file/link when ready to play.
            videoPreview.setPlayer(player); //set player to view

            player.setRepeatMode(Player.REPEAT_MODE_ALL); // repeat mode

        } catch (Exception e) {
            // A failure while building the player is only logged; the slider setup below still
            // runs.
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }

        // This sits outside the try, so the range and labels are set even when the preview fails.
        long videoLength = getVideoDuration(videoPath);

        txt_split_left_time.setText("00:00:00");
        txt_split_right_time.setText(formatTime((int) videoLength));
        range_slider5.setMin(0);
        // The range is in whole seconds, so every split point is a whole second.
        range_slider5.setMax((int)videoLength);
        range_slider5.setEnabled(true);
        duration = (int)videoLength;
        // Only the thumb updates the left label and splitPoint; the right label keeps the full
        // length.
        range_slider5.setOnThumbValueChangeListener(new MultiSlider.SimpleChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                txt_split_left_time.setText(formatTime(value));
                splitPoint = value;
            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives h=1, m=125/60=2, s=5, so
     * "01:02:05"; %02d pads to at least two digits and does not cap hours.
     */
    public static String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        return String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s);
    }

    public void splitVideo() {
        // Outputs go into a subfolder of the public DCIM directory named by the my_creation
        // string; mkdir creates only the last level.
        File newVideoFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());

        if (!newVideoFolder.exists()) {
            newVideoFolder.mkdir();
        }

        File mainFile = new File(newVideoFolder, getResources().getString(R.string.my_creation));
        if (!mainFile.exists()) {
            mainFile.mkdir();
        }

        // Both names carry a second-resolution timestamp and differ by their prefix, so they stay
        // distinct even within the same second.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = s.format(new Date());
        final String file1 = new File(mainFile, "Split_Video1_" + formattedDate + ".mp4").getAbsolutePath();

        s = new SimpleDateFormat("yyyyMMdd_HHmmss");
        formattedDate = s.format(new Date());
        final String file2 = new File(mainFile, "Split_Video2_" + formattedDate + ".mp4").getAbsolutePath();
        long videoDuration = getVideoDuration(videoPath);
        // The first output takes splitPoint seconds from 00:00:00 into file1, and the second
        // starts at splitPoint with -t duration into file2; times are passed as plain second
        // counts.
        final String[] cmdArgs = {"-y", "-i", videoPath, "-ss", "00:00:00", "-t", "" + splitPoint,
                "-c", "copy", file1, "-ss", "" + splitPoint, "-t", "" + duration, "-c", "copy", "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-preset", "ultrafast", file2};

        // Navigation runs inside the callback given to showInterstitial, so the next screen opens
        // only when that callback is invoked.
        new InterstitialAds().showInterstitial(this, () -> {
            // open the processing screen
            Intent intent = new Intent(this, ProcessActivity.class);
            intent.putExtra("cmdArgs", cmdArgs);
            intent.putExtra("filePath", file1);
            intent.putExtra("result", 5);
            // Seconds times 1,000,000, e.g. 65 becomes 65000000, which is the length in
            // microseconds.
            intent.putExtra("duration", (long) videoDuration * 1000000);
            startActivity(intent);
            finish();
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_split:
                // A zero split point means the thumb was never moved or sits at the start, so a
                // toast is shown instead.
                if (splitPoint != 0) {
                    splitVideo();
                } else {
                    Toast.makeText(this, getString(R.string.msg_select_split_range), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_split_video);
        ButterKnife.bind(this);
        initViews();
        AdsHelper.loadAds(this, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing and nulling the player here lets onResume build a fresh one; the first build
        // also happens in onResume, not in onCreate.
        if (player != null) {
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


    // hands the file source out as a data source
    public static DataSource asDataSource(final FileDataSource dataSource) {
        // No conversion takes place: the same instance comes back typed as the interface.
        return dataSource;
    }

}
