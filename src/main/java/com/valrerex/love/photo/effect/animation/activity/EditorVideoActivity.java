/*
 * Lets a user decorate a chosen video with an animated effect overlay, a picture frame, stickers
 * and text, previews the result, and then passes an FFmpeg command to ProcessActivity to render
 * it. onCreate binds the views and sizes the canvas from the "videoFormat" extra. It then starts
 * LoadTask, which loads the frames and sticker lists and re-encodes the source video into a temp
 * file at canvas size over a blurred copy of itself. On success that temp file loops in ExoPlayer
 * with the effect GIF over it. The bottom sheets change shared fields (selectedEffect,
 * frameSelected and the stickers on the static stickerView), which exportVideo reads to pick its
 * inputs and filter graph; onPause releases the player and onResume rebuilds it from
 * tempVideoPath.
 */
package com.valrerex.love.photo.effect.animation.activity;

import Jni.FFmpegCmd;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valrerex.love.photo.effect.animation.Emoji.EmojiView;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.sticker.DeleteIconEvent;
import com.valrerex.love.photo.effect.animation.sticker.DrawableSticker;
import com.valrerex.love.photo.effect.animation.sticker.FlipIconEvent;
import com.valrerex.love.photo.effect.animation.sticker.Sticker;
import com.valrerex.love.photo.effect.animation.sticker.StickerIcon;
import com.valrerex.love.photo.effect.animation.sticker.ZoomIconEvent;
import app.ads.AdConfigKeys;
import app.ads.AdsHelper;
import app.ads.AppUtils;
import app.ads.InterstitialAds;
import app.ads.ItemClickTouchListener;
import app.ads.TextEditor;
import app.adapters.EffectAdapter;
import app.adapters.EmojiAdapter;
import app.adapters.FrameAdapter;
import app.adapters.StickerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * One onClick method handles every toolbar, preview and back tap, because each clickable view is
 * registered with this activity in initViews.
 */
public class EditorVideoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.flMain)
    public FrameLayout flMain;
    @BindView(R.id.layDimension)
    public FrameLayout layDimension;
    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;
    @BindView(R.id.videoPreview)
    public PlayerView previewExoplayer;
    @BindView(R.id.mIvFrame)
    public ImageView mIvFrame;
    /**
     * Static and not bound by ButterKnife: initViews assigns it with findViewById. exportVideo
     * checks it for null and for a sticker count before it captures stickers.
     */
    public static EmojiView stickerView;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.imgAddText)
    public ImageView imgAddText;
    @BindView(R.id.txtAddText)
    public TextView txtAddText;
    @BindView(R.id.imdAddStrickers)
    public ImageView imdAddStrickers;
    @BindView(R.id.txtAddStrickers)
    public TextView txtAddStrickers;
    @BindView(R.id.imgStyle)
    public ImageView imgStyle;
    @BindView(R.id.txtStyle)
    public TextView txtStyle;
    @BindView(R.id.imgFrameRecycle)
    public ImageView imgFrameRecycle;
    @BindView(R.id.txtFrameRecycle)
    public TextView txtFrameRecycle;
    @BindView(R.id.linImgStyleClick)
    public LinearLayout linImgStyleClick;
    @BindView(R.id.linImgFrameRecycleClick)
    public LinearLayout linImgFrameRecycleClick;
    @BindView(R.id.linAddTextClik)
    public LinearLayout linAddTextClik;
    @BindView(R.id.linAddStickersClik)
    public LinearLayout linAddStickersClik;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.gifEffect)
    public GifImageView gifEffect;
    @BindView(R.id.imgPlayPause)
    public ImageView img_PlayPause;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    /**
     * Taken from gifEffect after loadEffectGif sets a URI on it, and null until then, so every
     * start or stop call checks it first.
     */
    public GifDrawable gifDrawable;
    /**
     * True while the preview runs. The play/pause branch of onClick flips it, and effect selection
     * and onResume set it back to true.
     */
    public boolean playing = true;
    /**
     * Name of the selected effect folder. onCreate seeds it, and it changes on a pick in the
     * effect sheet or a download result. exportVideo adds an effect input only when it differs
     * from R.string.def_effect.
     */
    public String selectedEffect = "";
    public Handler handler = new Handler();
    /**
     * Output of processVideo. It is the preview source and input 0 of the export command, and it
     * stays null until processVideo has run.
     */
    public String tempVideoPath;
    /**
     * Sorted oldest first by lastModified. An effect adapter position is used directly as an index
     * into this array.
     */
    public File[] effectFiles;
    public String effectPngPath;
    /**
     * Absolute folder of the selected effect, set by loadEffectGif. exportVideo searches it for a
     * "png_" subfolder.
     */
    public String effectFolder;
    public SimpleExoPlayer player;
    public EffectAdapter effectAdapter;
    public FrameAdapter frameAdapter;
    public StickerAdapter thumbAdapter;
    public EmojiAdapter stickerAdapter;
    /**
     * From the launching intent. "square" or "portrait" picks the canvas size and the sample
     * aspect, and the value also names the subfolder for effects and asset frames.
     */
    public String videoFormat;
    /**
     * False when the first frame entry (no frame) is picked; when true, export captures mIvFrame
     * as an extra input.
     */
    public boolean frameSelected = false;
    public BottomSheetDialog stickerDialog;
    public DataSpec dataSpec;
    /**
     * Default 720x720 canvas, which initViews changes to 720x1280 for "portrait". The layout
     * ratio, every FFmpeg scale filter and the capture size all use these two values.
     */
    public int canvasWidth = 720;
    public int canvasHeight = 720;

    /**
     * stickerFolders holds one entry per sticker pack and is indexed by thumbnail position.
     * stickerFiles holds the images of the pack on show and is indexed by grid position.
     */
    public File[] stickerFolders, stickerFiles;

    /**
     * Filled from assets by loadFrames on the LoadTask worker thread. Index 0 is treated as "no
     * frame" by showFrameDialog.
     */
    public List<Drawable> frameDrawables = new ArrayList<>();

    public RecyclerView thumbRecycler, stickerRecycler;

    public TextView progressText;


    /**
     * Passes every FFmpegCmd callback on unchanged to the given listener. processVideo passes
     * totalTime in microseconds (whole seconds times 1,000,000), and its listener moves to the UI
     * thread itself before it touches views.
     */
    public static void runFfmpeg(String[] cmdString, long totalTime, final OnEditorListener ffmpegCallback) {
        FFmpegCmd.exec(cmdString, totalTime, new OnEditorListener() {
            @Override
            public void onSuccess() {
                ffmpegCallback.onSuccess();
            }

            @Override
            public void onFailure() {
                ffmpegCallback.onFailure();
            }

            @Override
            public void onProgress(float progress) {
                ffmpegCallback.onProgress(progress);
            }
        });
    }

    /**
     * Builds <appFolder>/<effect_folder>/<videoFormat>, creating it if missing. When that folder
     * has entries, it loads <selectedEffect>/<selectedEffect> plus AppUtils.pendingPath into
     * gifEffect and records the effect folder. It then resumes the player and the GIF and hides
     * the play icon. Any exception is printed, and the earlier state is kept.
     */
    public void loadEffectGif() {
        try {
            String effectFolderName = getString(R.string.effect_folder);
            File imageRoot = new File(AdConfigKeys.appFolderPath);
            if (!imageRoot.exists()) {
                imageRoot.mkdirs();
            }
            // With videoFormat "portrait" this is <appFolder>/<effect_folder>/portrait, the same
            // root that loadEffectFiles lists.
            File effectFolder = new File(imageRoot + File.separator + effectFolderName
                    + File.separator + videoFormat);
            if (!effectFolder.exists()) {
                effectFolder.mkdirs();
            }
            if (effectFolder.exists()) {
                File[] files = effectFolder.listFiles();
                if (files != null && files.length > 0) {
                    String effectPath = effectFolder.getAbsolutePath() + File.separator + selectedEffect + File.separator + selectedEffect + AppUtils.pendingPath;
                    Uri mUri = Uri.fromFile(new File(effectPath));
                    gifEffect.setImageURI(mUri);
                    // If the view did not decode a GifDrawable, this cast throws into the catch
                    // below before effectFolder is updated.
                    gifDrawable = (GifDrawable) gifEffect.getDrawable();
                    this.effectFolder = effectFolder.getAbsolutePath() + File.separator + selectedEffect;
                }
            }

            if (player != null) {
                player.setPlayWhenReady(true);
            }
            // With an empty effect folder, gifDrawable keeps its earlier value, which is null if
            // none was ever set.
            if (gifDrawable != null) gifDrawable.start();
            img_PlayPause.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Locks stickerView, draws all of flMain into a canvas-sized bitmap and saves it as a PNG,
     * returning its path for use as an export input.
     */
    public String captureStickers() {
        stickerView.setLocked(true);
        return saveBitmap(captureView(flMain));
    }

    /**
     * Writes the bitmap as a PNG under a fresh temp name and returns that path. If writing fails,
     * the error is only printed, and the returned path may point to a missing or partial file.
     */
    public String saveBitmap(Bitmap bitmap) {
        String filePath = createTempPngPath();
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Captures only the frame overlay view, scaled and cropped to the canvas, so export can lay it
     * over the video as a separate input.
     */
    public String captureFrame() {
        return saveBitmap(captureView(mIvFrame));
    }

    /**
     * Lists the effect folders for videoFormat, sorts them oldest first, builds the EffectAdapter
     * and loads the GIF. processVideo calls it with isFirst true, so nothing is highlighted.
     * onActivityResult passes false, so the newest entry (the one just downloaded) is highlighted.
     */
    public void loadEffectFiles(boolean isFirst) {
        String effectFolderName = getString(R.string.effect_folder);
        File imageRoot = new File(AdConfigKeys.appFolderPath);
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        File effectRoot = new File(imageRoot + File.separator + effectFolderName
                + File.separator + videoFormat);
        if (!effectRoot.exists()) {
            effectRoot.mkdirs();
        }
        if (effectRoot.exists()) {
            effectFiles = effectRoot.listFiles();
            if (effectFiles == null) {
                return;
            }
            // Ascending lastModified puts the newest folder last. With 3 folders, the newest sits
            // at index 2, which is what effectFiles.length - 1 selects.
            Arrays.sort(effectFiles, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
            if (effectFiles.length > 0) {
                for (int i = 0; i < effectFiles.length; i++) {
                    AppUtils.logWarning("selection", "log 3" + effectFiles[i].getAbsolutePath());
                    effectAdapter = new EffectAdapter(effectFiles, EditorVideoActivity.this);
                }
                if (!isFirst) {
                    // This only highlights the row. selectedEffect itself is set from the result
                    // path in onActivityResult.
                    effectAdapter.setSelected(effectFiles.length - 1);
                }
                loadEffectGif();
            } else {
                AppUtils.logWarning("log", "log 4");
            }
        } else {
            AppUtils.logWarning("log", "log 5");
        }
    }

    /**
     * Resets all four tabs to colorDark, then marks the tapped one: its icon gets a transparent
     * filter and its label gets colorPrimary.
     */
    public final void highlightTab(ImageView imageView, TextView textView) {
        imgAddText.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddText.setTextColor(getResources().getColor(R.color.colorDark));
        imdAddStrickers.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddStrickers.setTextColor(getResources().getColor(R.color.colorDark));
        imgStyle.setColorFilter(getResources().getColor(R.color.colorDark));
        txtStyle.setTextColor(getResources().getColor(R.color.colorDark));
        imgFrameRecycle.setColorFilter(getResources().getColor(R.color.colorDark));
        txtFrameRecycle.setTextColor(getResources().getColor(R.color.colorDark));

        imageView.setColorFilter(getResources().getColor(R.color.transparent));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Sets the preview container's ratio to the canvas, for example "720:1280" for portrait or
     * "720:720" for square. It must run after initViews has set the canvas size.
     */
    public final void setupLayout() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        String ratio = canvasWidth + ":" + canvasHeight;
        constraintSet.setDimensionRatio(layDimension.getId(), ratio);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Re-creates temp_video_folder empty, reads the source video's size and builds an FFmpeg
     * command that letterboxes the source onto a blurred, stretched copy of itself at canvas size.
     * It writes temp_video.mp4 and reports progress in the wait dialog.
     */
    public final void processVideo(final String strVideoIngfo) {
        // Relies on the wait dialog that LoadTask.onPreExecute opened before this runs.
        progressText = AppUtils.dialog_wait.findViewById(R.id.tvWait);
        progressText.setText("");
        File imageRoot = new File(AdConfigKeys.appFolderPath);
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        File cacheFolder = new File(imageRoot, getString(R.string.temp_video_folder));
        if (cacheFolder.exists()) {
            // Deleting first means a previous temp_video.mp4 never survives into this run, even
            // though -y would overwrite it anyway.
            AppUtils.deleteRecursively(cacheFolder);
        }
        cacheFolder.mkdirs();
        String tempFile = "temp_video" + ".mp4";
        File outputfile = new File(cacheFolder, tempFile);
        tempVideoPath = outputfile.getAbsolutePath();

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(strVideoIngfo);
        String sampleAspect = null;
        // extractMetadata returns a string, so a missing width or height makes parseInt throw
        // here, outside any try.
        int mVideoWidth = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int mVideoHeight = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 1:1 matches the 720x720 canvas and 9/16 matches the 720x1280 canvas.
        if (videoFormat.equalsIgnoreCase("square")) {
            sampleAspect = "1:1";
        } else if (videoFormat.equalsIgnoreCase("portrait")) {
            sampleAspect = "9/16";
        }
        String[] cmd;

        // For a vertical video
        if (mVideoWidth < mVideoHeight) {
            // [bg] is the source stretched to the canvas and blurred. [ov] is the source scaled to
            // the canvas height with its width kept in proportion (-1) and centred by (W-w)/2.
            // Example: a 720x1440 source on a 720x1280 canvas gives [ov] 640x1280 at x =
            // (720-640)/2 = 40. "0:a?" keeps the audio only if there is any, and -r 25 fixes the
            // frame rate.
            cmd = new String[]{"-y", "-i", strVideoIngfo, "-filter_complex", "[0:v]scale=" + canvasWidth + ":" + canvasHeight +
                    ",setdar=" + sampleAspect + ",boxblur=luma_radius=50:chroma_radius=25" +
                    ":luma_power=1[bg];[0:v]scale=-1" +
                    ":" + canvasHeight + "[ov];[bg][ov]overlay" +
                    "=(W-w)/2:0[mix]", "-map", "[mix]", "-map", "0:a?", "-r", "25", tempVideoPath};
        }
        // For a horizontal or square video
        else {
            // Here [ov] is scaled to the canvas width and centred vertically by (H-h)/2. Example:
            // a 1920x1080 source on a 720x720 canvas gives [ov] 720x405, placed about 157 pixels
            // down over the blurred background.
            cmd = new String[]{"-y", "-i", strVideoIngfo, "-filter_complex", "[0:v]scale=" + canvasWidth +
                    ":" + canvasHeight + ",setdar=" + sampleAspect + ",boxblur=luma_radius=50" +
                    ":chroma_radius=25" +
                    ":luma_power=1[bg];[0:v]scale=" + canvasWidth + ":-1[ov];[bg][ov]overlay" +
                    "=0:(H-h)/2:0[mix]", "-map", "[mix]", "-map", "0:a?", "-r", "25", tempVideoPath};

        }
        AppUtils.logError("cmd", "------>" + cmd.toString());

        // getDurationSeconds truncates, so a 12.8 s video gives 12 and then 12,000,000 for
        // runFfmpeg.
        long duration = getDurationSeconds(strVideoIngfo) * 1000000L;

        runFfmpeg(cmd, duration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Runs on the UI thread, because the player and the dialog are views. The effect
                // list loads 500 ms later with isFirst true, so no entry is highlighted.
                runOnUiThread(() -> {
                    loadPlayer(tempVideoPath);
                    AppUtils.dismissWaitDialog();
                    handler.postDelayed(() -> loadEffectFiles(true), 500);
                });
                AppUtils.logWarning("ffmpeg", "onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    AppUtils.dismissWaitDialog();
                    AppUtils.logWarning("ffmpeg", "onFailure()   ==> ");
                });
            }

            @Override
            public void onProgress(final float progress) {
                runOnUiThread(() -> {
                    // Turns the fraction into a percentage, for example 0.42 to 42. Values outside
                    // 0 to 100 are logged instead of shown.
                    int progressPercent = (int) (progress * 100);
                    if (progressPercent >= 0 && progressPercent <= 100) {
                        progressText.setText("Processing " + progressPercent + " %");
                    } else {
                        AppUtils.logWarning("ffmpeg", "onProgress() ********************" + progressPercent + "********************");
                    }
                });
            }
        });
    }

    /**
     * Sets up the editor in order. onPreExecute opens the wait dialog and builds the sticker
     * sheet. doInBackground decodes the frames off the UI thread and posts the sticker loading.
     * onPostExecute starts processVideo with the "videoPath" extra.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showWaitDialog(EditorVideoActivity.this);
            // Only builds the sheet and does not show it. It must come first, because loadStickers
            // and loadStickerFolder set adapters on the recyclers it creates.
            showStickerDialog();
        }


        @Override
        public Void doInBackground(Void... voids) {
            // Decodes every asset frame on the worker thread and assigns frameAdapter there.
            loadFrames();
            // The sticker loaders set the recyclers' adapters, so they run on the UI thread.
            runOnUiThread(() -> {
                loadStickers();
                // Opens the pack folder named "love" at the start. If that folder is missing or
                // empty, the grid stays without an adapter.
                loadStickerFolder("love");
            });
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            String vPath = getIntent().getStringExtra("videoPath");
            // Runs on the UI thread. Metadata is read here, and the FFmpeg work goes through
            // FFmpegCmd.
            processVideo(vPath);
        }
    }

    /**
     * Builds a new SimpleExoPlayer on each call, plays the file at path on a loop in
     * previewExoplayer and starts it. Any exception is logged and not rethrown.
     */
    public final void loadPlayer(String path) {
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(EditorVideoActivity.this).build();
            player = new SimpleExoPlayer.Builder(EditorVideoActivity.this).setBandwidthMeter(bandwidthMeter)
                    .setTrackSelector(new DefaultTrackSelector(EditorVideoActivity.this, new AdaptiveTrackSelection.Factory())).build();
            Uri mp4uri = Uri.parse(path);

            dataSpec = new DataSpec(mp4uri);
            FileDataSource fileDataSource = new FileDataSource();

            try {
                // Opening the source first gives fileDataSource a URI for getUri() below. The same
                // opened instance is returned by every createDataSource call.
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }

            DataSource.Factory dataSourceFactory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            };

            MediaSource extractorSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                    .createMediaSource(fileDataSource.getUri());

            // Looping is set twice: by this wrapper and by REPEAT_MODE_ALL set after the player is
            // attached.
            LoopingMediaSource loopingSource = new LoopingMediaSource(extractorSource);

            player.prepare(loopingSource);

            player.setPlayWhenReady(true);
            previewExoplayer.setPlayer(player);
            previewExoplayer.setVisibility(View.VISIBLE);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } catch (Exception e) {
            AppUtils.logError("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    /**
     * Shows the effects in one horizontal row. Picking one sets selectedEffect from the folder
     * name, pauses the player and the GIF, and lets loadEffectGif restart both with the new
     * overlay. The "more" image opens EffectDlActivity with request code 1 after an interstitial,
     * and its result comes back in onActivityResult.
     */
    public void showEffectDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.custom_dialog_recycler_effect);
        dialog.show();
        RecyclerView recyclePreview = dialog.findViewById(R.id.recyclePreview);
        ImageView imgEffect = dialog.findViewById(R.id.imgEffect);
        recyclePreview.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        recyclePreview.setItemAnimator(new DefaultItemAnimator());
        // With no effect files the list is empty; "more" still opens the download screen.
        if (effectAdapter == null) effectAdapter = new EffectAdapter(new File[0], this);
        recyclePreview.setAdapter(effectAdapter);
        // selPosition indexes effectFiles, the same array loadEffectFiles gave the adapter. The
        // empty fallback adapter offers no positions.
        effectAdapter.setListener((selPosition) -> {
            try {
                effectAdapter.setSelected(selPosition);
                String strPath = effectFiles[selPosition].getAbsolutePath();
                // Keeps the last path segment, so ".../square/e1" becomes "e1".
                selectedEffect = strPath.substring(strPath.lastIndexOf('/') + 1);
                playing = true;

                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                if (gifDrawable != null) gifDrawable.stop();
                loadEffectGif();
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        imgEffect.setOnClickListener(v -> {
            dialog.dismiss();
            InterstitialAds interstitialAd = new InterstitialAds();
            InterstitialAds.AdClosedListener runnable = () -> {
                startActivityForResult(new Intent(EditorVideoActivity.this, EffectDlActivity.class)
                        .putExtra("videoFormat", videoFormat), 1);
            };
            interstitialAd.showInterstitial(EditorVideoActivity.this, runnable);
        });
    }

    /**
     * Shows the frames in a 4-column grid. Position 0 clears the overlay and sets frameSelected to
     * false. Any other position shows that drawable and sets frameSelected to true, so export adds
     * the frame as an input.
     */
    public void showFrameDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.custom_dialog_recycler);
        // Makes the sheet fill the screen width and only as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        RecyclerView recyclePreview = dialog.findViewById(R.id.recyclePreview);
        recyclePreview.setHasFixedSize(true);
        recyclePreview.setLayoutManager(new GridLayoutManager(this, 4));
        recyclePreview.setAdapter(frameAdapter);
        recyclePreview.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            Drawable dFrame;
            try {
                dFrame = frameDrawables.get(position);
                frameAdapter.setSelectedPosition(position);
                if (position == 0) {
                    frameSelected = false;
                    mIvFrame.setImageDrawable(null);
                } else {
                    frameSelected = true;
                    mIvFrame.setImageDrawable(dFrame);
                }
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    /**
     * Built once by LoadTask and shown again each time by the stickers tab. The top row lists
     * packs from stickerFolders and the 5-column grid lists stickerFiles of the pack on show. The
     * "more" image opens StickerDlActivity with request code 3 after an interstitial.
     */
    public void showStickerDialog() {
        stickerDialog = new BottomSheetDialog(this);
        stickerDialog.setContentView(R.layout.custom_dialog_recycler_sticker);
        ImageView imageView = stickerDialog.findViewById(R.id.imgMore);

        thumbRecycler = stickerDialog.findViewById(R.id.recycleThumb);
        stickerRecycler = stickerDialog.findViewById(R.id.recycleSticker);
        thumbRecycler.setLayoutManager(new LinearLayoutManager(EditorVideoActivity.this,
                LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setLayoutManager(new GridLayoutManager(EditorVideoActivity.this, 5));

        imageView.setOnClickListener(view -> {
            InterstitialAds interstitialAds = new InterstitialAds();
            InterstitialAds.AdClosedListener runnable = () -> {
                startActivityForResult(new Intent(EditorVideoActivity.this, StickerDlActivity.class), 3);

            };
            interstitialAds.showInterstitial(EditorVideoActivity.this, runnable);
        });

        thumbRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            String strPath = stickerFolders[position].getAbsolutePath();
            // The pack name is the folder's last segment, and loadStickerFolder then looks for
            // images in <pack>/<pack>.
            String selSticker = strPath.substring(strPath.lastIndexOf(File.separator) + 1);
            AppUtils.logError("selSticker", selSticker);
            loadStickerFolder(selSticker);
            loadStickerFolder(selSticker);
        }));
        stickerRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            // Adds the tapped image at the centre of stickerView and closes the sheet. The sticker
            // stays editable until export locks the view.
            stickerView.addSticker(new DrawableSticker(Drawable.createFromPath(stickerFiles[position].getAbsolutePath())), EmojiView.POSITION_CENTER);
            stickerDialog.dismiss();
        }));


    }

    /**
     * Closes the editor straight away, with no prompt and no save.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Gives stickers three corner controls: delete at the top left, scale at the bottom right and
     * flip at the top right. It keeps stickerView transparent so the video shows through and
     * unlocks it for editing. The operation listener only logs events.
     */
    public final void setupStickerIcons() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_close), StickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_scale), StickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), StickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipIconEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new EmojiView.OnStickerOperationListener() {
            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                AppUtils.logDebug("stiker", "onStickerTouchedDown");
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                AppUtils.logDebug("stiker", "onStickerDragFinished");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                AppUtils.logDebug("stiker", "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                AppUtils.logDebug("stiker", "onStickerDeleted");
            }

            @Override
            public void onDoubleTapped(Sticker sticker) {
                AppUtils.logDebug("stiker", "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                AppUtils.logDebug("stiker", "onStickerFlipped");
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                AppUtils.logDebug("stiker", "onStickerZoomFinished");
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                AppUtils.logDebug("stiker", "onStickerAdded");
            }
        });

    }

    /**
     * If mIvFrame already holds a drawable, replaces it with its bitmap stretched to the canvas
     * size without filtering. The cast assumes a BitmapDrawable.
     */
    public void setFrameImage(ImageView mIvFrame) {
        if (mIvFrame.getDrawable() == null) {
            AppUtils.logWarning("frmimg", "=====null====");
        } else {
            AppUtils.logWarning("frmimg", "===notnull===");
            mIvFrame.setImageBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) mIvFrame.getDrawable())
                    .getBitmap(), canvasWidth, canvasHeight, false));
        }
    }

    /**
     * Builds the final render command. Output is DCIM/<my_creation>/Video_yyyyMMdd_HHmmss.mp4.
     * Stickers and frame are captured as canvas-sized PNGs, and the effect is read as a looping
     * PNG sequence. Input 0 is the temp video, followed in order by the sticker, effect and frame
     * inputs that exist, so each overlay's index depends on which of the others are present. After
     * an interstitial the command goes to ProcessActivity and this activity finishes.
     */
    public void exportVideo() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        if (!folder.exists()) {
            File dcimFolder = new File(String.valueOf(folder));
            dcimFolder.mkdir();
        }
        File foldercr = new File(folder, getResources().getString(R.string.my_creation));
        if (!foldercr.exists()) {
            foldercr.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(foldercr, "Video_" + timeStamp + ".mp4");
        String savedPath = file.getAbsolutePath();

        // An empty string means no sticker input; the branches below test it with equals("").
        String stickerPath = stickerView != null && stickerView.getStickerCount() > 0 ? captureStickers() : "";
        String framePath = frameSelected ? captureFrame() : "";

        // Whole seconds, used for -t. ProcessActivity gets the same value times 1,000,000.
        long totalTime = getDurationSeconds(tempVideoPath);
        File effectRoot = new File(effectFolder != null ? effectFolder : "");
        String pngFolder = null;
        File[] subDirs = effectRoot.listFiles();
        // If more than one "png_" folder exists, the last one the listing returns wins.
        for (File f : subDirs != null ? subDirs : new File[0]) {
            if (f.isDirectory() && f.getName().startsWith("png_")) {
                pngFolder = f.getName();
                AppUtils.logWarning("gifPath - ", pngFolder);
            }

        }
        // Example: <effect>/png_24/e1_%03d.png makes FFmpeg read e1_001.png, e1_002.png and so on.
        effectPngPath = effectRoot.getAbsolutePath() + File.separator + pngFolder + File.separator + selectedEffect + "_%03d.png";
        AppUtils.logWarning("effectPngPAth", effectPngPath);
        // "png_24" splits into ["png", "24"], and parts[1] becomes the sequence frame rate. With
        // no png_ folder the array is empty, so parts[1] throws and the catch falls back to 30.
        String[] parts = pngFolder != null ? pngFolder.split("_") : new String[0];

        AppUtils.logWarning("effectPngPAth", Arrays.toString(parts));

        StringBuilder builder = new StringBuilder();
        builder.append("-y");
        builder.append(" -i ");
        builder.append(tempVideoPath);
        if (!stickerPath.equals("")) {
            builder.append(" -i ");
            builder.append(stickerPath);
        }
        if (!selectedEffect.equalsIgnoreCase(getString(R.string.def_effect))) {
            try {
                // -loop 1 repeats the image sequence so the effect lasts the whole video, and -t
                // below cuts the output to the video length.
                builder.append(" -loop 1 -r ").append(parts[1]).append(" -i ");
                builder.append(effectPngPath);
            } catch (Exception e) {
                builder.append(" -loop 1 -r ").append("30").append(" -i ");
                builder.append(effectPngPath);
            }
        }
        if (frameSelected) {
            builder.append(" -i ");
            builder.append(framePath);
        }

        builder.append(" -filter_complex ");
        // Scales the video to the canvas with square pixels. If none of the branches below applies
        // (default effect, no sticker, no frame), this unlabelled chain alone is the output.
        builder.append("[0]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1");
        boolean isDefEffect = selectedEffect.equalsIgnoreCase(getString(R.string.def_effect));
        // Sticker, effect and frame are inputs 1, 2 and 3. The frame goes on last, so it sits
        // above the effect, which sits above the stickers.
        if (!isDefEffect && !stickerPath.equals("") && frameSelected) {
            builder.append("[svideo];");
            builder.append("[1]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[ssticker];");
            builder.append("[2]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[seffect];");
            builder.append("[3]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[sframe];");
            builder.append("[svideo][ssticker]overlay=0:0[joined];");
            builder.append("[joined][seffect]overlay=0");
            builder.append(":0");
            builder.append("[a1];");
            builder.append("[a1][sframe]overlay=0");
            builder.append(":0");
        } else if (isDefEffect && !stickerPath.equals("") && frameSelected) {
            builder.append("[svideo];");
            builder.append("[1]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[ssticker];");
            builder.append("[2]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[sframe];");
            builder.append("[svideo][ssticker]overlay=0:0[joined];");
            builder.append("[joined][sframe]overlay=0:0");
        } else if (!isDefEffect && stickerPath.equals("") && frameSelected) {
            builder.append("[svideo];");
            builder.append("[1]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[seffect];");
            builder.append("[2]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[sframe];");
            builder.append("[svideo][seffect]overlay=0:0[joined];");
            builder.append("[joined][sframe]overlay=0:0");
        } else if (!isDefEffect && !stickerPath.equals("") && !frameSelected) {
            builder.append("[svideo];");
            builder.append("[1]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[ssticker];");
            builder.append("[2]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[seffect];");
            builder.append("[svideo][ssticker]overlay=0:0[joined];");
            builder.append("[joined][seffect]overlay=0:0");
        } else if (isDefEffect && !stickerPath.equals("") && !frameSelected) {
            builder.append("[svideo];");
            builder.append("[1]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[ssticker];");
            builder.append("[svideo][ssticker]overlay=0:0");
        } else if (isDefEffect && stickerPath.equals("") && frameSelected) {
            builder.append("[svideo];");
            builder.append("[1]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[sframe];");
            builder.append("[svideo][sframe]overlay=0:0");
        } else if (!isDefEffect && stickerPath.equals("") && !frameSelected) {
            builder.append("[svideo];");
            builder.append("[1]scale=").append(canvasWidth).append(":").append(canvasHeight).append(",setsar=1[seffect];");
            builder.append("[svideo][seffect]overlay=0:0");
        }
        builder.append(" -c:v libx264 ");
        builder.append("-t ").append(totalTime);
        // ultrafast trades file size for encoding speed, and yuv420p is the pixel format most
        // players accept.
        builder.append(" -preset ultrafast -pix_fmt yuv420p ");
        builder.append(savedPath);

        AppUtils.logError("cmd", "------>" + builder);
        InterstitialAds interstitialAds = new InterstitialAds();
        InterstitialAds.AdClosedListener runnable = () -> {
            Intent intent = new Intent(EditorVideoActivity.this, ProcessActivity.class);
            intent.putExtra("cmdString", builder.toString());
            intent.putExtra("filePath", savedPath);
            // The same microsecond duration that processVideo hands to runFfmpeg.
            intent.putExtra("duration", totalTime * 1000000L);
            intent.putExtra("result", 2);
            startActivity(intent);
            finish();
        };
        interstitialAds.showInterstitial(EditorVideoActivity.this, runnable);
    }

    /**
     * Returns a path in temp_folder under the app folder, creating both folders if missing. It
     * does not create the file; saveBitmap writes it.
     */
    public final String createTempPngPath() {
        File imageRoot = new File(AdConfigKeys.appFolderPath);
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        File cacheFolder = new File(imageRoot, getResources().getString(R.string.temp_folder));
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        // The current time in milliseconds is the file name. The folder is cleared in onCreate.
        // Export takes two captures in a row: each gets a millisecond of its own, so the second
        // does not overwrite the first.
        while (new File(cacheFolder, System.currentTimeMillis() + ".png").exists()) {
            SystemClock.sleep(1);
        }
        return cacheFolder.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
    }


    /**
     * Decodes each file in the asset folder <asset_frame>/<videoFormat>, in listing order, into
     * frameDrawables. An IOException stops the loop, but the adapter is still built from the
     * frames already loaded. It runs on LoadTask's worker thread.
     */
    public final void loadFrames() {
        String mImageName;
        try {
            String frameFolder = getString(R.string.asset_frame) + File.separator + videoFormat;
            String[] files = getAssets().list(frameFolder);
            for (String file : files) {
                mImageName = frameFolder + File.separator + file;
                InputStream in = getAssets().open(mImageName);
                Drawable d = Drawable.createFromStream(in, null);
                in.close();
                frameDrawables.add(d);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameAdapter = new FrameAdapter(frameDrawables, videoFormat);
    }

    /**
     * Draws the view at its current measured size, then scales it to cover the canvas and crops it
     * centred. Example: a 1080x1900 view on a 720x1280 canvas scales by max(0.667, 0.674) = 0.674
     * to about 728x1280, with about 4 pixels cropped from each side.
     */
    public Bitmap captureView(View view) {
        // New layout params only take effect at the next layout pass, so the bitmap below still
        // uses the current measured size.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(bitmap));
        int resizeWidth = canvasWidth;
        int resizeHeight = canvasHeight;
        float scale = Math.max(resizeWidth / (float) bitmap.getWidth(), resizeHeight / (float) bitmap.getHeight());
        float scaledWidth = scale * bitmap.getWidth();
        float scaledHeight = scale * bitmap.getHeight();
        float left = (resizeWidth - scaledWidth) / 2;
        float top = (resizeHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap dest = Bitmap.createBitmap(resizeWidth, resizeHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(bitmap, null, targetRect, null);
        return dest;
    }

    /**
     * Shows the images from <appFolder>/<sticker_folder>/<pack>/<pack>, oldest first, in the
     * sticker grid and makes them the new stickerFiles. A missing or empty folder leaves the
     * previous grid as it was. stickerRecycler must already exist.
     */
    public final void loadStickerFolder(String selSticker) {
        String folderName = getString(R.string.sticker_folder);
        File imageRoot = new File(AdConfigKeys.appFolderPath);
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        File stickerFolder = new File(imageRoot + File.separator + folderName + File.separator + selSticker + File.separator + selSticker);
        if (stickerFolder.exists()) {
            File[] files = stickerFolder.listFiles();
            if (files == null) {
                return;
            }
            Arrays.sort(files, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
            if (files.length > 0) {
                stickerFiles = files;
                stickerAdapter = new EmojiAdapter(stickerFiles, EditorVideoActivity.this);
                stickerRecycler.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lists the pack folders in the sticker root, oldest first, into stickerFolders and the
     * thumbnail row, creating the root if missing. With no packs the row keeps its old adapter.
     */
    public final void loadStickers() {
        String folderName = getString(R.string.sticker_folder);
        File stickerRoot = new File(AdConfigKeys.appFolderPath, folderName);
        if (!stickerRoot.exists()) {
            stickerRoot.mkdirs();
        }
        if (stickerRoot.exists()) {
            stickerFolders = stickerRoot.listFiles();
            if (stickerFolders == null) {
                return;
            }
            Arrays.sort(stickerFolders, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
            if (stickerFolders.length > 0) {
                for (int i = 0; i < stickerFolders.length; i++) {
                    thumbAdapter = new StickerAdapter(stickerFolders, EditorVideoActivity.this);
                    thumbRecycler.setAdapter(thumbAdapter);
                    thumbAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reads the duration in milliseconds and divides it by 1000 as an integer, so 12,800 becomes
     * 12. Any failure, such as an unreadable file, returns 0.
     */
    public final long getDurationSeconds(String videoPath) {
        long timeInMilliSeconds = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            timeInMilliSeconds = Long.parseLong(time);
        } catch (Exception ex) {
            AppUtils.logError("Exception", "------>" + ex.getMessage());
        }
        timeInMilliSeconds = timeInMilliSeconds / 1000;
        return timeInMilliSeconds;
    }

    /**
     * The order matters here. Views must be bound before initViews, initViews sets the canvas size
     * that setupLayout reads, and LoadTask runs on the thread pool so frame decoding does not
     * block the UI.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_video);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.title_editor));

        File imageRoot = new File(AdConfigKeys.appFolderPath);
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        File cacheFolder = new File(imageRoot, getString(R.string.temp_folder));
        // Removes the sticker and frame PNGs from earlier sessions. createTempPngPath re-creates
        // the folder when needed.
        if (cacheFolder.exists()) {
            AppUtils.deleteRecursively(cacheFolder);
        }

        initViews();
        setupLayout();

        // The starting effect comes from AdConfigKeys.hiddenValues[1].
        selectedEffect = AdConfigKeys.hiddenValues[1];
        new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setFrameImage(mIvFrame);
        AdsHelper.loadAds(this, false);
    }

    /**
     * Registers this activity for every click and sets the canvas from the "videoFormat" extra. A
     * null or unknown value keeps 720x720. It then sets up the sticker icons on the freshly found
     * stickerView.
     */
    public final void initViews() {
        stickerView = findViewById(R.id.sticker_view);
        btnDone.setText(getString(R.string.text_export));
        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        linImgStyleClick.setOnClickListener(this);
        linImgFrameRecycleClick.setOnClickListener(this);
        linAddTextClik.setOnClickListener(this);
        linAddStickersClik.setOnClickListener(this);
        img_PlayPause.setOnClickListener(this);
        flMain.setOnClickListener(this);


        videoFormat = getIntent().getStringExtra("videoFormat");
        if (videoFormat != null) {
            if (videoFormat.equalsIgnoreCase("square")) {
                canvasWidth = 720;
                canvasHeight = 720;

            } else if (videoFormat.equalsIgnoreCase("portrait")) {
                canvasWidth = 720;
                canvasHeight = 1280;
            }
        }
        setupStickerIcons();
    }

    /**
     * Handles the download screens. Only RESULT_OK results are used. Request 1 (effects) reads
     * "effectPath", removes one trailing slash and keeps the last segment, so "/x/e2/" gives "e2",
     * then reloads the effect list with the newest entry selected. Requests 1 and 3 may carry
     * "stickerPath", which reloads the packs and opens that pack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.hasExtra("effectPath")) {
                    String strPath = data.getStringExtra("effectPath");
                    AppUtils.logError("onActivityResult: ", "effectPath => " + strPath);
                    if (strPath != null && strPath.length() > 0 && strPath.charAt(strPath.length() - 1) == '/') {
                        strPath = strPath.substring(0, strPath.length() - 1);
                    }
                    selectedEffect = strPath.substring(strPath.lastIndexOf("/") + 1);
                    AppUtils.logError("onActivityResult: ", "selEffect => " + selectedEffect);
                }
                // Runs even when no effectPath came back, so the newest effect is still
                // highlighted.
                loadEffectFiles(false);
            }
            // An effect result is also checked for a returned sticker path
            if (requestCode == 1 || requestCode == 3) {
                if (data != null && data.hasExtra("stickerPath")) {
                    String strPath = data.getStringExtra("stickerPath");
                    AppUtils.logError("onActivityResult: ", "stickerPath => " + strPath);
                    if (strPath != null && strPath.length() > 0 && strPath.charAt(strPath.length() - 1) == '/') {
                        strPath = strPath.substring(0, strPath.length() - 1);
                    }
                    AppUtils.logError("onActivityResult: ", "stickerPath => " + strPath);

                    String selSticker = strPath.substring(strPath.lastIndexOf("/") + 1);
                    AppUtils.logError("onActivityResult: ", "selSticker => " + selSticker);
                    loadStickers();
                    loadStickerFolder(selSticker);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                // Export runs first and shows an interstitial. The pause after it stops the
                // preview while the ad is up.
                exportVideo();
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                break;
            // Tapping the preview and the play icon do the same thing: both stop or start the GIF
            // and the player together.
            case R.id.flMain:
            case R.id.imgPlayPause:
                if (playing) {
                    if (gifDrawable != null) gifDrawable.stop();
                    img_PlayPause.setVisibility(View.VISIBLE);
                    playing = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                } else {
                    if (gifDrawable != null) gifDrawable.start();
                    img_PlayPause.setVisibility(View.GONE);
                    AppUtils.logWarning("SavedImage", "PlayPause");
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    playing = true;
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.linImgStyleClick:
                highlightTab(imgStyle, txtStyle);
                showEffectDialog();
                break;
            case R.id.linImgFrameRecycleClick:
                highlightTab(imgFrameRecycle, txtFrameRecycle);
                showFrameDialog();
                break;
            case R.id.linAddStickersClik:
                highlightTab(imdAddStrickers, txtAddStrickers);
                // The sheet was built in LoadTask.onPreExecute, so this tab relies on that having
                // run.
                stickerDialog.show();
                break;
            case R.id.linAddTextClik:
                highlightTab(imgAddText, txtAddText);
                TextEditor.showTextDialog(EditorVideoActivity.this, 2);
                break;
        }
    }

    /**
     * Frees the player's resources when the activity leaves the foreground. Setting the field to
     * null tells onResume to rebuild it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Rebuilds the player from the temp video and shows the preview as playing. It does not
     * restart the effect GIF.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player == null) {
            loadPlayer(tempVideoPath);
            img_PlayPause.setVisibility(View.GONE);
            playing = true;
        }
    }
}
