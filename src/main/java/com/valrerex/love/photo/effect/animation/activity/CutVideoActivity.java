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

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.valrerex.love.photo.effect.animation.R;

import h.c.b.b.f0;
import h.c.b.b.j_2;
import h.c.b.b.o0.h_2;
import h.c.b.b.q0.a;
import h.c.b.b.s0.k_2;
import h.c.b.b.s0.m_2;
import h.c.b.b.t0.z;

import app.ads.AdsHelper;
import app.ads.InterstitialAds;
import app.ads.AppUtils;

import io.apptik.widget.MultiSlider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CutVideoActivity extends f.b.k.c_2 implements View.OnClickListener {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.videoPreview)
    public SimpleExoPlayerView videoPreview;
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
    public static int startTimeMs;
    public static int endTimeMs;
    public f0 player;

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

    public final void setupPlayer() {
        try {
            k_2 trackSelectorDef = new k_2();
            videoPreview.requestFocus();
            a.a_2 videoTrackSelectionFactory = new a.a_2(trackSelectorDef);
            h.c.b.b.q0.c_2 trackSelector = new h.c.b.b.q0.c_2(videoTrackSelectionFactory);
            player = j_2.a(this, trackSelector);
            videoPreview.setPlayer(player);
            player.r(true);

            m_2 dataSourceFactory =
                    new m_2(this, z.x(this, "Application Name"), trackSelectorDef);

            h_2 audioSource = new h_2.d_2(dataSourceFactory)
                    .a(Uri.parse(videoPath));
            player.c0(audioSource);

        } catch (Exception ignored) {
        }

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoPath);
        String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long videoLengthMs = Long.parseLong(duration) / 1000;

        txt_cut_left_time.setText("00:00:00");
        txt_cut_right_time.setText(formatTime((int) videoLengthMs));
        range_slider5.setMin(0);
        range_slider5.setMax(((int) videoLengthMs));
        range_slider5.setEnabled(true);
        startTimeMs = 0;
        endTimeMs = 0;

        range_slider5.setOnThumbValueChangeListener(new MultiSlider.c_2() {
            @Override
            public void c(MultiSlider multiSlider, MultiSlider.d_2 thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    txt_cut_left_time.setText(formatTime(value));
                    int timeInMillisec = value * 1000;
                    setStartTime(timeInMillisec);
                    player.o(startTimeMs);
                } else {
                    txt_cut_right_time.setText(formatTime(value));
                    int timeInMillisec = value * 1000;
                    setEndTime(timeInMillisec);
                }
            }
        });

        // Once playback passes the end mark, jump back to the start mark
        Handler progressHandler = new Handler();
        progressRunnable = () -> {
            try {
                if (endTimeMs != 0) {
                    if ((player.getCurrentPosition()) >= endTimeMs)
                        player.o(startTimeMs);
                } else {
                    endTimeMs = (int) (videoLengthMs * 1000L);
                    if ((player.getCurrentPosition()) >= (endTimeMs)) {
                        player.o(startTimeMs);
                    }
                }
                progressHandler.postDelayed(progressRunnable, 1000);
            } catch (Exception e) {
                Log.e("fmp", "startTrim----00---: : " + e.getMessage());
            }
        };

        progressHandler.postDelayed(progressRunnable, 1000);

    }

    public static int setStartTime(int num) {
        return startTimeMs = num;
    }

    public static int setEndTime(int num) {
        return endTimeMs = num;
    }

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

    public final long getVideoDuration(String path) {
        long duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            AppUtils.logError("duration", "------>" + (duration / 1000));
        } catch (Exception ignored) {
        }
        return duration / 1000;
    }

    public void exportClip() {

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
        String pathSingle = dstFile.getAbsolutePath();

        long duration = getVideoDuration(videoPath);

        /*@formatter:off*/
        final String cmdString = "-y -ss " + (startTimeMs / 1000) + " -y -i " + videoPath + " -t " + ((endTimeMs - startTimeMs) / 1000) + " -vcodec mpeg4 -b:v 2097152 -b:a 48000 -ac 2 -ar 22050 -preset ultrafast " + pathSingle;
        /*@formatter:on*/

        InterstitialAds interstitialAds = new InterstitialAds();
        interstitialAds.showInterstitial(this, () -> {
            Intent intent = new Intent(CutVideoActivity.this, ProcessActivity.class);
            intent.putExtra("cmdString", cmdString);
            intent.putExtra("filePath", pathSingle);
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
        if (player != null) {
            player.a();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player == null)
            setupPlayer();
    }
}
