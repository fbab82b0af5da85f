/*
 * Lets the user pick two videos from the device's media store, shows a thumbnail for each, and
 * hands an ffmpeg command that joins them to ProcessActivity. Tapping an empty slot starts the
 * system picker with request code 101 or 102. onActivityResult stores that slot's Uri and resolved
 * file path, loads the thumbnail and shows the slot's remove icon. The join button needs both
 * Uris. It then builds an output file under DCIM, adds up the two durations, and after an
 * interstitial starts ProcessActivity with the arguments, output path, result code 3 and duration
 * in microseconds.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrerex.love.photo.effect.animation.R;

import app.ads.AdsHelper;
import app.ads.UriFileUtils;
import app.ads.InterstitialAds;
import app.ads.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JoinVideoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_join)
    public Button btn_join;
    @BindView(R.id.btn_cler_all_video)
    public Button btn_cler_all_video;
    @BindView(R.id.fst_video_img)
    public ImageView fst_video_img;
    @BindView(R.id.fst_video_remove)
    public ImageView fst_video_remove;
    @BindView(R.id.sec_video_remove)
    public ImageView sec_video_remove;
    @BindView(R.id.sec_video_img)
    public ImageView sec_video_img;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    /**
     * File paths resolved from the picked Uris. They are written only in onActivityResult and are
     * the ffmpeg inputs and the source of the durations.
     */
    public String firstPath;
    public String secondPath;
    /**
     * A non-null Uri marks its slot as filled. onClick tests these, not the paths, to allow
     * joining and to block a second pick.
     */
    public Uri firstUri;
    public Uri secondUri;
    /**
     * These request codes tell onActivityResult which slot a pick result belongs to.
     */
    public int firstRequestCode = 101;
    public int secondRequestCode = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_video);
        // Binding must come before initViews, which sets listeners on the bound views.
        ButterKnife.bind(this);
        initViews();
        AdsHelper.loadAds(this,true);
    }

    /**
     * The chosen video comes back to onActivityResult with the same request code.
     */
    public final void pickVideo(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    public final void initViews() {
        tvTitle.setText(R.string.title_join);
        fst_video_remove.setOnClickListener(this);
        sec_video_remove.setOnClickListener(this);
        btn_cler_all_video.setOnClickListener(this);
        fst_video_img.setOnClickListener(this);
        sec_video_img.setOnClickListener(this);
        btn_join.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * The output goes to DCIM/<my_creation>/Join_Video_<timestamp>.mp4. The timestamp has
     * one-second resolution, so two joins in the same second get the same name, and "-y"
     * overwrites the earlier file.
     */
    public void joinVideos() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                getAbsolutePath());
        if (!file.exists()) {
            // mkdir creates only the last directory level, which is why DCIM and the subfolder are
            // each checked in turn.
            file.mkdir();
        }
        File makeDir = new File(file, getResources().getString(R.string.my_creation));
        if (!makeDir.exists()) {
            makeDir.mkdir();
        }
        String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file1 = new File(makeDir, "Join_Video_" + currentDateandTime + ".mp4");
        final String outputPath = file1.getAbsolutePath();

        // Each duration is in whole seconds and truncated, and 0 if it can't be read. For example,
        // 12.9 s and 7.5 s give 12 + 7 = 19.
        long duration = (getVideoDuration(firstPath) + getVideoDuration(secondPath));
        // Each input is scaled to 560x640 with square pixels, then both video and audio streams
        // are concatenated in order. The filter references [0:a] and [1:a], so both inputs need an
        // audio stream. The output is libx264 with CRF 27 and the ultrafast preset, and stereo
        // audio at 22050 Hz.
        String[] cmd = {"-y", "-i", firstPath, "-i", secondPath, "-strict", "experimental", "-filter_complex", "[0:v]scale=560x640,setsar=1:1[v0];[1:v]scale=560x640,setsar=1:1[v1];[v0][0:a][v1][1:a]concat=n=2:v=1:a=1", "-ab", "48000", "-ac", "2", "-ar", "22050", "-s", "480*640", "-vcodec", "libx264", "-crf", "27", "-q", "4", "-preset", "ultrafast", outputPath};
        InterstitialAds interstitialAds = new InterstitialAds();
        // ProcessActivity starts only from the interstitial's callback, and finish() removes this
        // screen from the back stack.
        interstitialAds.showInterstitial(this, () -> {
            Intent intent = new Intent(this, ProcessActivity.class);
            intent.putExtra("cmdArgs", cmd);
            intent.putExtra("filePath", outputPath);
            intent.putExtra("result", 3);
            // Seconds are converted to microseconds for ProcessActivity, so 19 becomes 19,000,000.
            intent.putExtra("duration", duration * 1000000);
            startActivity(intent);
            finish();
        });

    }

    // duration in seconds, 0 if it can't be read
    public final long getVideoDuration(String path) {
        // Any exception leaves the value at 0, including a bad path or a missing duration, which
        // makes parseLong throw. The millisecond value is integer-divided, so 7500 becomes 7.
        long timeInMilliseconds = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            timeInMilliseconds = Long.parseLong(duration);
            AppUtils.logDebug("duration", "------>" + timeInMilliseconds / 1000);
        } catch (Exception e) {
        }
        return timeInMilliseconds / 1000;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so the slot keeps whatever it held.
        if (resultCode == RESULT_OK) {
            if (requestCode == firstRequestCode) {
                firstUri = data.getData();
                if (firstUri != null) {
                    firstPath = null;
                    firstPath = UriFileUtils.getRealPathFromUri(JoinVideoActivity.this,firstUri);
                    // Glide loads a frame of the picked video from its Uri into the slot's
                    // thumbnail.
                    Glide.with(this).load(firstUri).into(fst_video_img);
                    fst_video_remove.setVisibility(View.VISIBLE);
                }
            }
            if (requestCode == secondRequestCode) {
                secondUri = data.getData();
                if (secondUri != null) {
                    secondPath = null;
                    secondPath = UriFileUtils.getRealPathFromUri(JoinVideoActivity.this, secondUri);
                    Glide.with(this).load(secondUri).into(sec_video_img);
                    sec_video_remove.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btn_join:
                // Only the Uris are checked here, not whether the paths resolved.
                if (firstUri != null && secondUri != null) {
                    joinVideos();
                } else {
                    Toast.makeText(this, "Select a Minimum 2 video", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cler_all_video:
                // Only the Uris are cleared. The old paths stay until the next pick overwrites
                // them, and joining stays blocked until both slots are picked again.
                firstUri = null;
                secondUri = null;
                fst_video_remove.setVisibility(View.GONE);
                fst_video_img.setImageResource(R.drawable.ic_add_video1);
                sec_video_remove.setVisibility(View.GONE);
                sec_video_img.setImageResource(R.drawable.ic_add_video2);
                break;
            case R.id.sec_video_remove:
                secondUri = null;
                sec_video_remove.setVisibility(View.GONE);
                sec_video_img.setImageResource(R.drawable.ic_add_video2);
                break;
            case R.id.fst_video_remove:
                firstUri = null;
                fst_video_remove.setVisibility(View.GONE);
                fst_video_img.setImageResource(R.drawable.ic_add_video1);
                break;
            case R.id.fst_video_img:
                // Tapping a filled slot does nothing, so the user must remove the video before
                // picking another.
                if (firstUri == null) {
                    pickVideo(firstRequestCode);
                }
                break;
            case R.id.sec_video_img:
                if (secondUri == null) {
                    pickVideo(secondRequestCode);
                }
                break;
        }
    }
}
