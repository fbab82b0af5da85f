/*
 * Turns the images in AlbumActivity.savedImages into a slideshow editor with preview and video
 * export. A background thread renders transition frames as numbered JPEGs into per-image folders
 * under the temp folder and appends each one to the shared frames list. The UI thread polls that
 * list until enough frames exist, then plays them by stepping an ImageView on a Handler while a
 * looping MediaPlayer and an optional effect GIF run alongside. Bottom sheets and child activities
 * change the frame, transition, effect, stickers and music, and choosing a new transition restarts
 * rendering through the stopped and renderPending flags. Export writes an ffmpeg concat list of
 * the frame folders, saves sticker and frame overlays as PNGs, builds one ffmpeg command string
 * and hands it to ProcessActivity.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valrerex.love.photo.effect.animation.Emoji.EmojiView;
import com.valrerex.love.photo.effect.animation.R;
import app.adapters.EffectAdapter;
import app.adapters.EmojiAdapter;
import app.adapters.FrameAdapter;
import app.adapters.SimpleFrameAdapter;
import app.adapters.StickerAdapter;
import com.valrerex.love.photo.effect.animation.methods.Application;
import app.model.ImageItem;
import com.valrerex.love.photo.effect.animation.sticker.DeleteIconEvent;
import com.valrerex.love.photo.effect.animation.sticker.DrawableSticker;
import com.valrerex.love.photo.effect.animation.sticker.FlipIconEvent;
import com.valrerex.love.photo.effect.animation.sticker.ZoomIconEvent;
import com.valrerex.love.photo.effect.animation.sticker.Sticker;
import com.valrerex.love.photo.effect.animation.sticker.StickerIcon;
import com.valrerex.love.photo.effect.animation.bitmap.BitmapUtils;
import com.valrerex.love.photo.effect.animation.transition.TransitionConfig;
import com.valrerex.love.photo.effect.animation.transition.TransitionEffects;
import app.ads.AdsHelper;
import app.ads.AppUtils;
import app.ads.InterstitialAds;
import app.ads.ItemClickTouchListener;
import app.ads.AdConfigKeys;
import app.ads.TextEditor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Holds editor state in fields shared by the render thread and the UI thread. onCreate must set
 * width and height before rendering, the canvas ratio and overlay capture read them.
 */
public class EditorMultiActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * When true and transitionIndex is 0, renderFrames picks a random transition id for each
     * image. The transition sheet sets it to true for item 0 and to false for any other item.
     */
    public static boolean randomPosition = true;
    /**
     * Read by the render loop: while it is true, a written frame is not added to imagePaths and
     * the frame counter u does not advance.
     */
    public static boolean cancelled = false;
    /**
     * Created with the activity, so its posts run on the UI thread. It carries the polling
     * checkRunnable, which onDestroy removes.
     */
    public Handler mainHandler = new Handler();

    @BindView(R.id.layDimension)
    public FrameLayout layDimension;

    @BindView(R.id.mIvFrame)
    public ImageView mIvFrame;

    /**
     * Built by loadFrameDrawables over frameDrawables. Item 0 of the frame sheet means no frame,
     * and any other item sets the overlay shown in mIvFrame.
     */
    public FrameAdapter frameAdapter;
    public SimpleFrameAdapter transitionAdapter;
    public List<Drawable> frameDrawables = new ArrayList<>();
    public List<Drawable> transitionDrawables = new ArrayList<>();
    /**
     * True once a frame other than item 0 is chosen. exportVideo then captures mIvFrame as a PNG
     * and adds it as an extra ffmpeg input.
     */
    public boolean hasFrame = false;

    @BindView(R.id.imgFrameRecycle)
    public ImageView imgFrameRecycle;

    @BindView(R.id.txtFrameRecycle)
    public TextView txtFrameRecycle;

    /**
     * Called from onCreate after ButterKnife.bind, so the bound views exist. It assigns the static
     * stickerView, which setupStickerView configures next and which must be set before that call.
     */
    public final void bindViews() {
        stickerView = findViewById(R.id.sticker_view);
        btnDone.setText(getString(R.string.text_export));
        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        linImgStyleClick.setOnClickListener(this);
        linImgAddMusicClick.setOnClickListener(this);
        linImgFrameRecycleClick.setOnClickListener(this);
        linImgEffectClick.setOnClickListener(this);
        linAddTextClik.setOnClickListener(this);
        linAddStickersClik.setOnClickListener(this);
        linProcess.setOnClickListener(this);
        layDimension.setOnClickListener(this);
    }

    /**
     * Output size in pixels, 720×720 by default. onCreate switches to 720×1280 for the portrait
     * format. The value feeds the canvas ratio, frame rendering, ffmpeg scale filters and
     * captureView.
     */
    public int width = 720, height = 720;

    @BindView(R.id.btnDone)
    public Button btnDone;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.seekbarPlay)
    public SeekBar seekbarPlay;

    @BindView(R.id.tvCurrentTime)
    public TextView tvCurrentTime;

    @BindView(R.id.tvEndTime)
    public TextView tvEndTime;

    @BindView(R.id.imgAddMusic)
    public ImageView imgAddMusic;

    @BindView(R.id.linImgAddMusicClick)
    public LinearLayout linImgAddMusicClick;

    @BindView(R.id.txtAddMusic)
    public TextView txtAddMusic;

    @BindView(R.id.imgEffect)
    public ImageView imgEffect;

    @BindView(R.id.linImgEffectClick)
    public LinearLayout linImgEffectClick;

    @BindView(R.id.txtEffect)
    public TextView txtEffect;

    @BindView(R.id.imgStyle)
    public ImageView imgStyle;

    @BindView(R.id.linImgStyleClick)
    public LinearLayout linImgStyleClick;

    @BindView(R.id.txtStyle)
    public TextView txtStyle;

    @BindView(R.id.linImgFrameRecycleClick)
    public LinearLayout linImgFrameRecycleClick;

    @BindView(R.id.imdAddStrickers)
    public AppCompatImageView imdAddStrickers;

    @BindView(R.id.txtAddStrickers)
    public TextView txtAddStrickers;

    @BindView(R.id.linAddStickersClik)
    public LinearLayout linAddStickersClik;

    @BindView(R.id.imgAddText)
    public ImageView imgAddText;

    @BindView(R.id.txtAddText)
    public TextView txtAddText;

    @BindView(R.id.linAddTextClik)
    public LinearLayout linAddTextClik;

    @BindView(R.id.imgPreview)
    public ImageView imgPreview;

    @BindView(R.id.gifEffect)
    public GifImageView gifEffect;

    public GifDrawable gifDrawable;

    @BindView(R.id.imgPlayPause)
    public ImageView imgPlayPause;

    @BindView(R.id.linProcess)
    public LinearLayout linProcess;
    /**
     * One ImageItem per rendered JPEG, in render order. The render thread appends to it while the
     * preview reads it by frameIndex and sizes the seekbar from it.
     */
    public ArrayList<ImageItem> frames = new ArrayList<>();
    /**
     * Starts true. togglePlayback, the play/pause click and the end of playback flip it. It
     * records whether the Handler chain is meant to be stepping frames.
     */
    public boolean isPlaying = true;

    /**
     * Static, so it is built when the class loads, using the application context. It names the
     * same folder that other methods rebuild from AdConfigKeys.appFolderPath and temp_folder.
     */
    public static final File tempDir = new File(AdConfigKeys.appFolderPath, Application.getAppContext().getString(R.string.temp_folder));

    /**
     * Returns tempDir/relativePath and creates it when missing. The mkdirs result is not checked,
     * so the folder may still be absent if creation fails.
     */
    public static File getTempSubDir(String relativePath) {
        File folder = new File(tempDir, relativePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Returns a directory, not a file: tempDir/relativePath/IMG_NNN for the image index, created
     * when missing. For example, index 7 gives IMG_007. The three-digit zero padding keeps name
     * order equal to numeric order up to 999, which buildConcatList relies on when it sorts the
     * folders.
     */
    public static File getFrameFile(String relativePath, int imgIndex) {
        String fileFormat = String.format("IMG_%03d", imgIndex);
        File parent = getTempSubDir(relativePath);
        File file = new File(parent, fileFormat);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Used only to build a log message in renderFrames.
     */
    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Always returns true, so the isActive checks in renderFrames leave the stopped and cancelled
     * flags as the only live conditions.
     */
    public final boolean isActive() {
        return true;
    }

    /**
     * Chosen transition: 0 means random per image, and any other value is used directly as the id
     * for renderFrames. The transition sheet stores the tapped position here, so sheet positions
     * map one to one onto ids.
     */
    public int transitionIndex = 0;
    /**
     * Preview and seek rate. Each frame is shown for fps*10 = 90 ms, and a frame index converts to
     * seconds as index / fps, so 45 → 5 s. The ffmpeg command uses the literal -r 9, so the two
     * have to stay in step.
     */
    public int fps = 9;
    /**
     * Folder of the current effect. togglePlayback sets it whenever any effect folder exists, and
     * exportVideo searches it for the png_ subfolder.
     */
    public String effectDir;


    /**
     * Locks layDimension to width:height, for example 720:1280 in portrait. It must run after
     * width and height are final.
     */
    public final void applyCanvasRatio() {
        ConstraintSet c = new ConstraintSet();
        c.clone(constraintLayout);
        String ar = width + ":" + height;
        c.setDimensionRatio(layDimension.getId(), ar);
        c.applyTo(constraintLayout);
    }

    /**
     * Rebuilt by the render loop. Every written frame path is added once, and the last frame of
     * each transition is added 8 more times, so it appears 9 times in all.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Refers to AlbumActivity's static list as it stands when the activity is built. renderFrames
     * reads images from it by index.
     */
    public ArrayList<ImageItem> sourceItems = AlbumActivity.savedImages;

    /**
     * Read by the render loop after each frame is written. While it is true the loop waits in its
     * do-while until it clears or stopped is set.
     */
    public boolean paused = false;


    /**
     * Integer.MAX_VALUE means no request. Any other value, seen while paused, moves the render
     * loop's image index i to that value.
     */
    public int pendingIndex = Integer.MAX_VALUE;
    /**
     * Set true when a render pass finishes without being stopped. The transition sheet then
     * restarts rendering at once; otherwise it sets stopped and lets the running pass restart
     * itself.
     */
    public boolean renderPending = false;

    /**
     * Index of the next frame to show. lastFrameIndex is recomputed from frames.size() on every
     * playback step, so frames that are still being rendered extend playback.
     */
    public int frameIndex = 0;
    public int lastFrameIndex;

    /**
     * Static, so one player is shared. loadMusic releases it and replaces it, and onDestroy
     * releases it.
     */
    public static MediaPlayer backgroundMusic;
    /**
     * Taken from the launching intent. It picks the effect subfolder and the asset frame
     * subfolder, and it is passed on to EffectDlActivity.
     */
    public String videoFormat;
    /**
     * Folder name of the selected effect. When it equals R.string.def_effect, exportVideo adds no
     * effect overlay.
     */
    public String effectName = "";
    /**
     * Effect folders sorted oldest first. Positions in the effect sheet index this array.
     */
    public File[] effectFiles;

    public static EmojiView stickerView;
    /**
     * Only written into a log line by renderFrames.
     */
    public static boolean breakRequested = false;

    /**
     * Replaces the overlay's image with a copy scaled to width×height without filtering, so it
     * lines up with the rendered frames. The drawable must be a BitmapDrawable, or the cast throws
     * ClassCastException. With no drawable it only logs.
     */
    public void applyFrameImage(final ImageView frameView) {
        if (frameView.getDrawable() == null) {
            AppUtils.logWarning("frmimg", "=====null====");
        } else {
            AppUtils.logWarning("frmimg", "===notnull===");

            frameView.setImageBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) frameView.getDrawable()).getBitmap(), width, height, false));
        }
    }

    public String logTag;
    /**
     * Steps the preview. playRunnable holds the pending step, and removing it is how every pause
     * path stops playback.
     */
    public static Handler handler = new Handler();
    public Runnable playRunnable;

    /**
     * Lists the effect folders under effect_folder/videoFormat, sorts them oldest first, rebuilds
     * the adapter and restarts playback with the effect. It forces isPlaying to false and removes
     * the pending step, so the togglePlayback call at the end takes its start branch and loads the
     * effect GIF. When fromEffectDialog is false, as after a download, the newest folder is
     * selected: with three folders it selects index 2.
     */
    public void loadEffectFrames(boolean fromEffectDialog) {

        String resEffect = getString(R.string.effect_folder);
        File dirStickerEffect = new File(AdConfigKeys.appFolderPath);
        if (!dirStickerEffect.exists()) {
            dirStickerEffect.mkdirs();
        }
        File dirEffect = new File(dirStickerEffect + File.separator + resEffect + File.separator + videoFormat);
        if (!dirEffect.exists()) {
            dirEffect.mkdirs();
        }

        if (dirEffect.exists()) {
            effectFiles = dirEffect.listFiles();
            // listFiles returns null when the path is not a readable directory. The method then
            // stops with the adapter and playback left as they were.
            if (effectFiles == null) {
                return;
            }
            Arrays.sort(effectFiles, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));

            if (effectFiles.length > 0) {
                // The loop body does not use i, so the result is a single adapter over all the
                // sorted effect folders.
                for (int i = 0; i < effectFiles.length; i++) {
                    effectAdapter = new EffectAdapter(effectFiles, this);
                }
                // Setting isPlaying to false first makes togglePlayback start playback instead of
                // stopping it.
                isPlaying = false;
                imgPlayPause.setVisibility(View.VISIBLE);
                handler.removeCallbacks(playRunnable);
                pauseMusic();
                if (!fromEffectDialog) {
                    effectAdapter.setSelected(effectFiles.length - 1); // select the newest effect
                }

                togglePlayback();
            } else AppUtils.logWarning("log", "log 4");
        } else AppUtils.logWarning("log", "log 5");
    }

    public EffectAdapter effectAdapter;

    /**
     * Polling step for generateFrames. It re-posts itself every 500 ms until the render thread has
     * produced enough frames.
     */
    public Runnable checkRunnable;

    /**
     * Must be called on the UI thread. It clears frames and resets frameIndex before starting the
     * render thread, so the poll counts only new frames. When showDialog is true it shows a wait
     * dialog, and the poll dismisses that dialog once preview can start. renderFrames calls this
     * method again after a stopped pass, which is how a new transition choice takes effect.
     */
    public void generateFrames(boolean showDialog) {

        if (showDialog)
            AppUtils.showWaitDialog(EditorMultiActivity.this);
        // Rescales the current frame overlay to the output size before any frames are produced.
        applyFrameImage(mIvFrame);
        frames.clear();
        frameIndex = 0;

        new Thread(() -> {
            AppUtils.logWarning("effectImages", String.valueOf(frames.size()));
            AppUtils.logWarning("farto", "------3d-----" + transitionIndex);
            // Reads transitionIndex once at start. A later change only takes effect through the
            // stopped restart path.
            renderFrames(transitionIndex);
        }).start();

        // Called from the UI thread, so runOnUiThread runs the block at once. The block stops any
        // running GIF and music while rendering starts.
        runOnUiThread(() -> {
            if (gifDrawable != null) gifDrawable.stop();
            isPlaying = true;

            pauseMusic();
            linProcess.setVisibility(View.VISIBLE);

            // polls until enough frames are rendered to start the preview
            checkRunnable = () -> {
                AppUtils.logError("ImageCreate", "Effect size........." + frames.size());

                // Playback starts at 22 frames, about 2 s of preview at 90 ms each. The render
                // thread keeps appending while it plays.
                if (frames.size() < 22) {

                    // 1000 / 2 = 500 ms between checks.
                    mainHandler.postDelayed(checkRunnable, 1000 / 2);
                    AppUtils.logError("ImageCreate", "After 6 Second Successfully.........");

                } else {
                    AppUtils.logError("ImageCreate", "After 6 Second Successfully created Upto " + 21 + " Images.........");
                    AppUtils.dismissWaitDialog();
                    AppUtils.logWarning("SavedImage", "nextImage");
                    tvCurrentTime.setText(AudioActivity.formatSeconds(0));
                    imgPlayPause.setVisibility(View.GONE);

                    // showNextFrame starts the preview chain and loadMusic creates a fresh player
                    // for playMusic. loadEffectFrames(true) then pauses and restarts through
                    // togglePlayback so the effect GIF plays too. With no effect folders it
                    // changes nothing and the chain from showNextFrame keeps running.
                    showNextFrame();
                    loadMusic();
                    playMusic();

                    loadEffectFrames(true);
                }
            };
            mainHandler.postDelayed(checkRunnable, 1000 / 2);
        });
    }

    /**
     * Starts the shared player only if it exists and is idle. Any exception the player raises is
     * caught and printed.
     */
    public final void playMusic() {
        try {
            if (backgroundMusic != null) {
                if (!backgroundMusic.isPlaying()) {
                    backgroundMusic.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the shared player only if it exists and is playing. Any exception is caught and
     * printed.
     */
    public final void pauseMusic() {
        try {
            if (backgroundMusic != null) {
                if (backgroundMusic.isPlaying()) {
                    backgroundMusic.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs one playback step: it shows frames[frameIndex], advances the index and schedules
     * the next step after fps*10 ms. Both lastFrameIndex and the seekbar maximum are read from
     * frames.size() on every step, so a render still in progress extends playback. Any exception,
     * such as an index past a just-cleared list, is caught before the next step is posted, so the
     * chain ends there.
     */
    public void showNextFrame() {
        try {
            lastFrameIndex = frames.size() - 1;
            // fps * 10 = 90 ms per frame at 9 fps.
            long duration = fps * 10;
            // setProgress also fires the listener attached by the previous step, with fromUser
            // false. That only updates the time label and frameIndex.
            seekbarPlay.setProgress(frameIndex);
            seekbarPlay.setMax(frames.size());


            seekbarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Integer division gives whole seconds: progress 50 at 9 fps shows 5 s.
                    tvCurrentTime.setText(AudioActivity.formatSeconds(progress / fps));
                    // Dragging the seekbar sets the next frame to show directly.
                    frameIndex = progress;
                    AppUtils.logWarning("yourprogress", String.valueOf(progress / fps));
                    if (backgroundMusic != null) {
                        if (fromUser) {
                            // Seeks the music by whole seconds only: progress 45 → 5 → 5000 ms.
                            backgroundMusic.seekTo((progress / fps) * 1000);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Total length in whole seconds, for example 100 frames / 9 = 11 s.
            long lSec = (frames.size() / fps);


            runOnUiThread(() -> tvEndTime.setText(AudioActivity.formatSeconds((int) lSec)));
            long curTime = frameIndex * duration / 1000;

            BitmapFactory.Options ops = new BitmapFactory.Options();
            // decodeFile returns null when the JPEG is missing or unreadable, and
            // setImageBitmap(null) then clears the preview.
            Bitmap bitmap = BitmapFactory.decodeFile(frames.get(frameIndex).getFramePath(), ops);

            imgPreview.setImageBitmap(bitmap);
            // The index is advanced before the next step is scheduled, so the Runnable's test sees
            // the frame it would show next.
            frameIndex++;

            // Keeps the step in playRunnable so the pause paths can remove it.
            handler.postDelayed(playRunnable = new Runnable() {
                @Override
                public void run() {
                    // Past the last rendered frame, playback ends: it rewinds to 0, stops the GIF
                    // and music and shows the play button.
                    if (frameIndex > lastFrameIndex) {
                        frameIndex = 0;
                        tvCurrentTime.setText(AudioActivity.formatSeconds(0));
                        handler.removeCallbacks(playRunnable);
                        imgPlayPause.setVisibility(View.VISIBLE);
                        if (gifDrawable != null) gifDrawable.stop();
                        isPlaying = false;

                        seekbarPlay.setProgress(0);

                        pauseMusic();
                        // Creating a new player rewinds the music, so the next play starts the
                        // track from the beginning.
                        loadMusic();
                    } else {
                        showNextFrame();
                    }

                }
            }, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the effect GIF, then flips playback. Whenever any effect folder exists it points
     * gifEffect at effectDir/effectName/effectName plus AppUtils.pendingPath and records
     * effectDir, even if the effect is then stopped. Starting playback resumes the GIF and music
     * and schedules frames from the current frameIndex.
     */
    public void togglePlayback() {

        String resEffect = getString(R.string.effect_folder);
        File dirStickerEffect = new File(AdConfigKeys.appFolderPath);
        if (!dirStickerEffect.exists()) {
            dirStickerEffect.mkdirs();
        }
        File dirEffect = new File(dirStickerEffect + File.separator + resEffect + File.separator + videoFormat);
        if (!dirEffect.exists()) {
            dirEffect.mkdirs();
        }

        if (dirEffect.exists()) {
            File[] files = dirEffect.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    String gifPath = dirEffect.getAbsolutePath() + File.separator + effectName + File.separator
                            + effectName + AppUtils.pendingPath;
                    Uri gifUri = Uri.fromFile(new File(gifPath));
                    gifEffect.setImageURI(gifUri);
                    // The GIF drawable is read back from the view so the play and pause paths can
                    // start and stop its animation.
                    gifDrawable = (GifDrawable) gifEffect.getDrawable();
                    effectDir = dirEffect.getAbsolutePath() + File.separator + effectName;
                }
                AppUtils.logWarning("log", "log 2");
            }
        }

        // gifDrawable stays null while no effect gif has been loaded.
        if (isPlaying) {
            if (gifDrawable != null) gifDrawable.stop();
            imgPlayPause.setVisibility(View.VISIBLE);
            isPlaying = false;
            handler.removeCallbacks(playRunnable);
            pauseMusic();
        } else {

            // When the index has already run past the last frame, starting only rewinds it to 0.
            // The next start then plays from the beginning.
            if (frameIndex > lastFrameIndex) {
                frameIndex = 0;
            } else {
                if (gifDrawable != null) gifDrawable.start();
                imgPlayPause.setVisibility(View.GONE);
                AppUtils.logWarning("SavedImage", "PlayPause");
                playMusic();
                showNextFrame();
            }
            isPlaying = true;
        }
    }

    /**
     * Assembles the ffmpeg command for the final video. framesToVideo is the concat list from
     * buildConcatList and is always input 0, read at 9 fps. The optional inputs follow in a fixed
     * order: sticker PNG, effect PNG sequence, frame PNG. Their filter-graph indices depend on
     * which of them are present, hence one branch per combination. The interstitial callback then
     * starts ProcessActivity with the command, output path and duration, and finishes this
     * activity.
     */
    public void exportVideo(String framesToVideo) {

        String stickerPath = "";
        String framePath = "";

        // Stickers are captured only if at least one was added, and an empty path means no sticker
        // input.
        if (stickerView != null && stickerView.getStickerCount() > 0) {
            stickerPath = saveStickerScreenshot();
        }

        if (hasFrame) {
            framePath = saveFrameScreenshot();
        }

        // Whole seconds plus one, so the remainder of the integer division is covered: 200 frames
        // / 9 = 22, plus 1 gives 23 s.
        int frameDuration = (frames.size() / fps) + 1;

        String outputPath = "";

        File baseDirEmpty = new File(AdConfigKeys.appFolderPath);
        if (!baseDirEmpty.exists()) {
            baseDirEmpty.mkdirs();
        }

        File dirTemp = new File(baseDirEmpty, getString(R.string.temp_folder));

        if (!dirTemp.exists()) {
            dirTemp.mkdirs();
        }

        String pathDCIM = Environment.DIRECTORY_DCIM;
        File rootPathDCIM = new File(Environment.getExternalStoragePublicDirectory(pathDCIM).getAbsolutePath());
        if (!rootPathDCIM.exists()) {
            rootPathDCIM.mkdir();
        }

        File dirMyCreation = new File(rootPathDCIM, getResources().getString(R.string.my_creation));
        if (!dirMyCreation.exists()) {
            dirMyCreation.mkdir();
        }

        // The file name carries a second-resolution timestamp. The -y flag at the start of the
        // command lets ffmpeg overwrite an existing file.
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date(System.currentTimeMillis()));
        File dirVideo = new File(dirMyCreation, "Video_" + timeStamp + ".mp4");
        outputPath = dirVideo.getAbsolutePath();

        File audioFolder1 = new File(baseDirEmpty, getString(R.string.temp_audio_folder));
        if (!audioFolder1.exists()) {
            audioFolder1.mkdirs();

        }

        File defAudio = new File(audioFolder1, "temp.mp3");
        File trimeAudio = new File(dirTemp, "Video_music" + ".mp3");

        String audioPath;

        // Prefers the trimmed Video_music.mp3 in the temp folder, the same file loadMusic plays,
        // and otherwise uses temp.mp3 in temp_audio_folder.
        if (trimeAudio.exists()) {
            audioPath = trimeAudio.getAbsolutePath();
        } else {
            audioPath = defAudio.getAbsolutePath();
        }

        // With no effect directory the empty path lists as null, so pngFolder stays null.
        File dirEffects = new File(effectDir != null ? effectDir : "");

        File[] filesEffect = dirEffects.listFiles();
        String pngFolder = null;
        for (File subDir : filesEffect != null ? filesEffect : new File[0]) {
            // If several png_ subfolders exist, the last one in listing order wins.
            if (subDir.isDirectory() && subDir.getName().startsWith("png_")) {
                pngFolder = subDir.getName();
                AppUtils.logWarning("gifPath - ", pngFolder);
            }
        }

        // ffmpeg image-sequence pattern: three-digit numbered PNGs named after the effect inside
        // the png_ folder.
        String effectPngPAth = dirEffects.getAbsolutePath() + File.separator + pngFolder + File.separator + effectName + "_%03d.png";
        AppUtils.logWarning("effectPngPAth", effectPngPAth);


        // the effect's frame rate is the part after "png_" in the folder name
        String parts[] = pngFolder != null ? pngFolder.split("_") : new String[0];
        AppUtils.logWarning("effectPngPAth", Arrays.toString(parts));

        StringBuilder cmdString = new StringBuilder();
        cmdString.append("-y ");
        // Matches fps, so each rendered JPEG lasts one ninth of a second in the output.
        cmdString.append("-r 9");
        cmdString.append(" -f ");
        cmdString.append("concat ");
        cmdString.append("-safe ");
        cmdString.append("0 ");
        cmdString.append("-i ");
        cmdString.append(framesToVideo);
        // -loop 1 repeats the single still image for as long as the output runs.
        if (!stickerPath.equals("")) {
            cmdString.append(" -loop 1 -i ");
            cmdString.append(stickerPath);
        }

        // def_effect names the no-effect choice, so no effect input is added for it.
        if (!effectName.equalsIgnoreCase(getString(R.string.def_effect))) {
            try {
                cmdString.append(" -loop 1 -r ");
                cmdString.append(parts[1]);
            } catch (Exception e) {
                cmdString.append(" -loop 1 -r ");
                cmdString.append(30);
            }
            cmdString.append(" -i ");
            cmdString.append(effectPngPAth);
            AppUtils.logWarning("selEffect", "Effect is not none");
        }

        if (hasFrame) {
            cmdString.append(" -loop 1 -i ");
            cmdString.append(framePath);
        }

        // amovie reads the audio file inside the filter graph. loop=0 repeats it without end, and
        // asetpts=N/SR/TB rebuilds timestamps from the sample count so they keep rising across
        // loops. The result is labelled [a] and bounded later by -t.
        cmdString.append(" -filter_complex amovie=");
        cmdString.append(audioPath);
        cmdString.append(":loop=0,asetpts=N/SR/TB[a]");

        // Effect, sticker and frame are inputs 1 sticker, 2 effect and 3 frame. Each is scaled to
        // width×height with square pixels, then laid over the slideshow at 0:0 in the order
        // sticker, effect, frame, so the frame ends up on top.
        if (!effectName.equalsIgnoreCase(getString(R.string.def_effect)) && !stickerPath.equals("") && hasFrame) {

            cmdString.append(";");
            cmdString.append("[1]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[ssticker];");

            cmdString.append("[2]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[seffect];");

            cmdString.append("[3]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[sframe];");

            cmdString.append("[0][ssticker]overlay=0:0[joined];");
            cmdString.append("[joined][seffect]overlay=0:0");
            cmdString.append("[a1];[a1][sframe]overlay=0:0");

        } else if (effectName.equalsIgnoreCase(getString(R.string.def_effect)) && !stickerPath.equals("") && hasFrame) {

            cmdString.append(";");
            cmdString.append("[1]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[ssticker];");

            cmdString.append("[2]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[sframe];");


            cmdString.append("[0][ssticker]overlay=0:0[joined];");
            cmdString.append("[joined][sframe]overlay=0:0");

        } else if (!effectName.equalsIgnoreCase(getString(R.string.def_effect)) && !stickerPath.equals("") && !hasFrame) {

            cmdString.append(";");
            cmdString.append("[1]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[ssticker];");

            cmdString.append("[2]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[seffect];");


            cmdString.append("[0][ssticker]overlay=0:0[joined];");
            cmdString.append("[joined][seffect]overlay=0:0");

        } else if (effectName.equalsIgnoreCase(getString(R.string.def_effect)) && !stickerPath.equals("") && !hasFrame) {

            cmdString.append(";");
            cmdString.append("[1]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[ssticker];");


            cmdString.append("[0][ssticker]overlay=0:0");

        } else if (effectName.equalsIgnoreCase(getString(R.string.def_effect)) && stickerPath.equals("") && hasFrame) {

            cmdString.append(";");
            cmdString.append("[1]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[sframe];");


            cmdString.append("[0][sframe]overlay=0:0");

        } else if (!effectName.equalsIgnoreCase(getString(R.string.def_effect)) && stickerPath.equals("") && !hasFrame) {

            cmdString.append(";");
            cmdString.append("[1]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[seffect];");


            cmdString.append("[0][seffect]overlay=0:0");

        } else if (!effectName.equalsIgnoreCase(getString(R.string.def_effect)) && stickerPath.equals("") && hasFrame) {

            cmdString.append(";");
            cmdString.append("[1]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[seffect];");

            cmdString.append("[2]scale=");
            cmdString.append(width);
            cmdString.append(":");
            cmdString.append(height);
            cmdString.append(",setsar=1[sframe];");


            cmdString.append("[0][seffect]overlay=0:0[joined];");
            cmdString.append("[joined][sframe]overlay=0:0");

        }

        cmdString.append(" -strict ");
        cmdString.append("experimental ");
        cmdString.append("-map 0:v -map [a] -c:v copy -c:a aac");
        // Because the audio loops without end, -t is what stops the output at the slideshow
        // length.
        cmdString.append(" -t ");
        cmdString.append(frameDuration);
        cmdString.append(" -c:v ");
        cmdString.append("libx264 ");
        cmdString.append("-preset ultrafast ");
        cmdString.append("-pix_fmt ");
        cmdString.append("yuv420p");
        cmdString.append(" -acodec");
        cmdString.append(" libmp3lame ");
        cmdString.append(outputPath);

        AppUtils.logWarning("cmdString", cmdString.toString());

        String finalOutputPath = outputPath;
        // ProcessActivity receives the duration in microseconds: 23 s → 23,000,000.
        long duration = frameDuration * 1000000;

        InterstitialAds interstitialAds = new InterstitialAds();
        // The activity is started and this one finished only from the ad callback, so export waits
        // for the interstitial to close.
        interstitialAds.showInterstitial(EditorMultiActivity.this, () -> {

            Intent intent = new Intent(EditorMultiActivity.this,
                    ProcessActivity.class);
            intent.putExtra("cmdString", cmdString.toString());
            intent.putExtra("filePath", finalOutputPath);
            intent.putExtra("duration", duration);
            intent.putExtra("result", 1);
            startActivity(intent);
            finish();
        });

    }

    /**
     * Writes temp/cn1.txt for ffmpeg's concat demuxer, one line per image folder in sorted name
     * order, then calls exportVideo with that list. For example, the line for IMG_002 is file
     * '<path>/IMG_002/img%02d.jpg', an image-sequence pattern covering that image's transition
     * frames.
     */
    public final void buildConcatList() {

        String resTempFolder = getString(R.string.temp_folder);
        String transactionFolder = getString(R.string.transaction_folder);
        File baseDirEmpty = new File(AdConfigKeys.appFolderPath);
        if (!baseDirEmpty.exists()) {
            baseDirEmpty.mkdirs();
        }
        File dirTemp = new File(baseDirEmpty, resTempFolder);
        File dir = new File(dirTemp, transactionFolder);
        File[] dirContents = dir.listFiles();
        if (dirContents != null) {
            // Name order gives image order, IMG_000, IMG_001 and so on, thanks to the zero padding
            // in getFrameFile.
            Arrays.sort(dirContents);
            AppUtils.logError("ffmpeg_cmd", "---2--->" + dirContents.length);
        }
        try {
            File dirEmpty = new File(baseDirEmpty, resTempFolder);
            if (dirEmpty.exists()) {
                dirEmpty.mkdir();
            }
            File listFile = new File(dirEmpty, "cn1.txt");
            // Any list left from an earlier export is removed before writing.
            if (listFile.exists()) {
                listFile.delete();
            }
            FileWriter fileWriter = new FileWriter(listFile);
            for (int j = 0; j < dirContents.length; j++) {
                // %02d matches the img%02d.jpg names renderFrames writes, for frame numbers 00 to
                // 99.
                fileWriter.append("file '").append(dirContents[j].getAbsolutePath()).append("/img%02d.jpg'\n");
            }
            fileWriter.flush();
            fileWriter.close();

            exportVideo(listFile.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stickerAdapter shows the stickers of one pack from stickerFiles, and thumbAdapter shows the
     * packs from stickerFolders. The sheet's click listeners index these two arrays by position.
     */
    public EmojiAdapter stickerAdapter;
    public StickerAdapter thumbAdapter;

    public RecyclerView stickerRecycler;
    public RecyclerView thumbRecycler;

    public File[] stickerFolders, stickerFiles;
    public BottomSheetDialog stickerDialog;

    /**
     * Releases the shared player and creates a new looping one. The source is temp/Video_music.mp3
     * when that file exists, as after AudioActivity returns (request 2), and otherwise the bundled
     * raw defmusic. MediaPlayer.create returns null when it cannot prepare the source, so
     * backgroundMusic can be null and every caller checks for that.
     */
    public void loadMusic() {
        File folderTemp = null;
        File dir = new File(AdConfigKeys.appFolderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        folderTemp = new File(dir, getString(R.string.temp_folder));
        if (!folderTemp.exists()) {
            folderTemp.mkdir();
        }

        File musicFile = new File(folderTemp, "Video_music.mp3");
        // The old player is released before it is replaced, so it never keeps holding audio
        // resources.
        if (backgroundMusic != null) backgroundMusic.release();
        if (musicFile.exists()) {
            backgroundMusic = MediaPlayer.create(EditorMultiActivity.this, Uri.parse(musicFile.getAbsolutePath()));
            if (backgroundMusic != null) {
                backgroundMusic.setLooping(true);
            }
            AppUtils.logWarning("TrimeActivity", "music dn");
        } else {
            backgroundMusic = MediaPlayer.create(EditorMultiActivity.this, R.raw.defmusic);
            if (backgroundMusic != null) {
                backgroundMusic.setLooping(true);
            }
            AppUtils.logWarning("TrimeActivity", "music not dn");
        }
    }

    /**
     * Adds three corner controls to the sticker canvas: delete at top left, scale at bottom right,
     * flip at top right. It makes the canvas background transparent so the capture at export holds
     * only the stickers. The operation listener only logs.
     */
    public final void setupStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_close), StickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_scale), StickerIcon.RIGHT_BOTTOM);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), StickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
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
     * Dims all six tabs with colorDark, then highlights the one passed in. The active tab is set
     * last so it overrides the dimming.
     */
    public final void resetTabColors(ImageView imgActive, TextView textActive) {
        imgAddMusic.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddMusic.setTextColor(getResources().getColor(R.color.colorDark));

        imgEffect.setColorFilter(getResources().getColor(R.color.colorDark));
        txtEffect.setTextColor(getResources().getColor(R.color.colorDark));

        imgStyle.setColorFilter(getResources().getColor(R.color.colorDark));
        txtStyle.setTextColor(getResources().getColor(R.color.colorDark));

        imgFrameRecycle.setColorFilter(getResources().getColor(R.color.colorDark));
        txtFrameRecycle.setTextColor(getResources().getColor(R.color.colorDark));

        imdAddStrickers.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddStrickers.setTextColor(getResources().getColor(R.color.colorDark));

        imgAddText.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddText.setTextColor(getResources().getColor(R.color.colorDark));

        imgActive.setColorFilter(getResources().getColor(R.color.transparent));
        textActive.setTextColor(getResources().getColor(R.color.colorPrimary));
    }


    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Reads videoFormat: "square" and "portrait" set the size, and any other value or none keeps
     * 720×720. The size is copied into TransitionConfig before rendering starts. The old temp
     * folder is deleted so frames, cn1.txt and Video_music.mp3 from an earlier session are not
     * reused, since loadMusic and exportVideo choose their audio by whether that file exists.
     * Views and the sticker canvas are then set up and LoadAssetsTask starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_multi);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.title_editor));

        Intent intent = getIntent();
        videoFormat = intent.getStringExtra("videoFormat");

        if (videoFormat != null) {
            if (videoFormat.equalsIgnoreCase("square")) {
                width = 720;
                height = 720;
            } else if (videoFormat.equalsIgnoreCase("portrait")) {
                width = 720;
                height = 1280;
            }
        }

        TransitionConfig.videoWidth = width;
        TransitionConfig.videoHeight = height;

        File dirStickerEffect = new File(AdConfigKeys.appFolderPath);
        if (!dirStickerEffect.exists()) {
            dirStickerEffect.mkdirs();
        }
        File dirTemp = new File(dirStickerEffect, getString(R.string.temp_folder));
        if (dirTemp.exists()) {
            AppUtils.deleteRecursively(dirTemp);
        }
        bindViews();
        applyCanvasRatio();
        setupStickerView();

        // The initial effect name comes from AdConfigKeys.hiddenValues[1], and export compares it
        // with def_effect.
        effectName = AdConfigKeys.hiddenValues[1];
        new LoadAssetsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AdsHelper.loadAds(this, false);
    }

    /**
     * Loads assets off the UI thread, then starts the first render. onPreExecute shows the wait
     * dialog and builds the sticker sheet, so its recyclers exist before the sticker loaders set
     * adapters. generateFrames(false) in onPostExecute keeps that same dialog, which the poll
     * dismisses.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadAssetsTask extends AsyncTask<Void, Void, Void> {
        public LoadAssetsTask() {
        }

        @Override
        public Void doInBackground(Void... arg0) {
            // Asset decoding runs on the executor thread. The adapters built here are attached
            // only when the sheets open.
            loadTransitionDrawables();
            loadFrameDrawables();
            // The sticker loaders set the recyclers' adapters, so they run on the UI thread.
            runOnUiThread(() -> {
                loadStickerFolders();
                loadStickerDir("love");
            });
            return null;
        }

        @Override
        public void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            generateFrames(false);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showWaitDialog(EditorMultiActivity.this);
            // Must come before loadStickerFolders and loadStickerDir, which assign adapters to the
            // recyclers this creates.
            EditorMultiActivity.this.showStickerDialog();
        }
    }

    /**
     * The 19 transition ids, 0 to 18, that the render switch handles. A random pick chooses
     * uniformly among them.
     */
    public static int[] transitionIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};

    /**
     * Set by the transition sheet while a render is running. The render loop checks it between
     * steps, breaks out and restarts itself through generateFrames(true).
     */
    public boolean stopped = false;

    // Renders the transition frames between the selected images as numbered JPEGs in the temp folder.
    public final void renderFrames(int transitionId) {
        // Cleared at the start so a stop request aimed at the previous pass does not end this one.
        stopped = false;

        String resTempFolder = getString(R.string.temp_folder);
        String resTransaction = getString(R.string.transaction_folder);

        File baseDirEmpty = new File(AdConfigKeys.appFolderPath);
        if (!baseDirEmpty.exists()) {
            baseDirEmpty.mkdirs();
        }
        File folderTemp = new File(baseDirEmpty, resTempFolder);
        File dirTransactions = new File(folderTemp, resTransaction);
        // Frame folders from the previous pass are removed, so the concat list sees only this
        // pass's images.
        if (dirTransactions.exists()) {
            AppUtils.deleteRecursively(dirTransactions);
        }


        effectItems = sourceItems;
        int w = width;
        int h = height;
        System.currentTimeMillis();
        effectItems.size();
        Bitmap currentBitmap = null;

        // Makes one pass per image i and renders the transition from the previous image to image i
        // into folder IMG_00i. For images A, B, C the passes are A→A, then A→B, then B→C, because
        // for i = 0 both bitmaps come from image 0.
        int i = 0;
        imageLoop:
        while (i < effectItems.size()) {

            File dirFrames = getFrameFile(Application.getAppContext().getString(R.string.transaction_folder), i);
            // In random mode a new id is drawn for every image, so each transition can differ.
            if (randomPosition && transitionIndex == 0) {
                transitionId = transitionIndices[new Random().nextInt(transitionIndices.length)];
                AppUtils.logError("position3d", String.valueOf(transitionId));
            }

            if (i == 0) {
                Bitmap sourceBitmap = BitmapUtils.loadBitmap(sourceItems.get(i).getImagePath());
                Bitmap backgroundBitmap = BitmapUtils.scaleBitmap(sourceBitmap, w, h);
                // Builds the w×h bitmap for the first image. The source and its scaled copy are
                // recycled once merged.
                currentBitmap = BitmapUtils.mergeBitmaps(sourceBitmap, backgroundBitmap, w, h, 1.0f, 0.0f);
                backgroundBitmap.recycle();
                sourceBitmap.recycle();
                System.gc();
                AppUtils.logError("pathimg", "---1--->");
            } else if (currentBitmap == null || currentBitmap.isRecycled()) {
                Bitmap sourceBitmap = BitmapUtils.loadBitmap(sourceItems.get(i).getImagePath());
                Bitmap backgroundBitmap = BitmapUtils.scaleBitmap(sourceBitmap, w, h);
                currentBitmap = BitmapUtils.mergeBitmaps(sourceBitmap, backgroundBitmap, w, h, 1.0f, 0.0f);
                backgroundBitmap.recycle();
                sourceBitmap.recycle();
                AppUtils.logError("pathimg", "---2--->");
            }
            // The stopped checks between the bitmap steps let a new transition choice end the pass
            // without finishing the slow decoding.
            if (stopped) {
                break;
            }
            AppUtils.logError("isBreak_servicess  333", newStringBuilder("").append(breakRequested).toString());
            Bitmap sourceBitmap = BitmapUtils.loadBitmap(sourceItems.get(i).getImagePath());
            AppUtils.logError("pathimg", "---3--->");
            if (stopped) {
                break;
            }
            Bitmap backgroundBitmap = BitmapUtils.scaleBitmap(sourceBitmap, w, h);
            // The bitmap of the previous image becomes the transition's start, and image i's new
            // bitmap its end.
            Bitmap prevBitmap = currentBitmap;
            currentBitmap = BitmapUtils.mergeBitmaps(sourceBitmap, backgroundBitmap, w, h, 1.0f, 0.0f);
            backgroundBitmap.recycle();
            sourceBitmap.recycle();
            System.gc();
            if (stopped) {
                break;
            }
            // Clears the shared transition state. prepareTransitionN then sets it, including
            // frameCount, for this pair, and the renderTransitionN calls below read it. Ids 0 and
            // 4 share the same code.
            TransitionConfig.reset();


            switch (transitionId) {
                case 0:
                case 4:
                    TransitionEffects.prepareTransition0();
                    break;
                case 1:
                    TransitionEffects.prepareTransition1(prevBitmap, currentBitmap);
                    break;
                case 2:
                    TransitionEffects.prepareTransition2(prevBitmap, currentBitmap);
                    break;
                case 3:
                    TransitionEffects.prepareTransition3();
                    break;
                case 5:
                    TransitionEffects.prepareTransition5();
                    break;
                case 6:
                    TransitionEffects.prepareTransition6();
                    break;
                case 7:
                    TransitionEffects.prepareTransition7(prevBitmap, currentBitmap);
                    break;
                case 8:
                    TransitionEffects.prepareTransition8(prevBitmap, currentBitmap);
                    break;
                case 9:
                    TransitionEffects.prepareTransition9(prevBitmap, currentBitmap);
                    break;
                case 10:
                    TransitionEffects.prepareTransition10(prevBitmap, currentBitmap);
                    break;
                case 11:
                    TransitionEffects.prepareTransition11(prevBitmap, currentBitmap);
                    break;
                case 12:
                    TransitionEffects.prepareTransition12(prevBitmap, currentBitmap);
                    break;
                case 13:
                    TransitionEffects.prepareTransition13(prevBitmap, currentBitmap);
                    break;
                case 14:
                    TransitionEffects.prepareTransition14(prevBitmap, currentBitmap);
                    break;
                case 15:
                    TransitionEffects.prepareTransition15();
                    break;
                case 16:
                    TransitionEffects.prepareTransition16();
                    break;
                case 17:
                    TransitionEffects.prepareTransition17();
                    break;
                case 18:
                    TransitionEffects.prepareTransition18();
                    break;
                default:
                    break;
            }
            // u is the frame number within this transition and goes up to
            // TransitionConfig.frameCount.
            int u = 0;
            frameLoop:
            while (true) {
                float frame = u;
                skipFrame:
                {
                    // Once u reaches frameCount, control falls through to the end of the block,
                    // which moves on to the next image.
                    if (!(frame >= TransitionConfig.frameCount)) {
                        if (isActive() && !stopped) {
                            Bitmap effectBitmap;
                            switch (transitionId) {
                                case 0:
                                case 4:
                                    effectBitmap = TransitionEffects.renderTransition0(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                case 1:
                                    effectBitmap = TransitionEffects.renderTransition1(u, width, height);
                                    break;
                                case 2:
                                    effectBitmap = TransitionEffects.renderTransition2(u, width, height);
                                    break;
                                case 3:
                                    effectBitmap = TransitionEffects.renderTransition3(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                case 5:
                                    effectBitmap = TransitionEffects.renderTransition5(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                case 6:
                                    effectBitmap = TransitionEffects.renderTransition6(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                case 7:
                                    effectBitmap = TransitionEffects.renderTransition7(u, width, height);
                                    break;
                                case 8:
                                    effectBitmap = TransitionEffects.renderTransition8(u, width, height);
                                    break;
                                case 9:
                                    effectBitmap = TransitionEffects.renderTransition9(u, width, height);
                                    break;
                                case 10:
                                    effectBitmap = TransitionEffects.renderTransition10(u, width, height);
                                    break;
                                case 11:
                                    effectBitmap = TransitionEffects.renderTransition11(u, width, height);
                                    break;
                                case 12:
                                    effectBitmap = TransitionEffects.renderTransition12(u, width, height);
                                    break;
                                case 13:
                                    effectBitmap = TransitionEffects.renderTransition13(u, width, height);
                                    break;
                                case 14:
                                    effectBitmap = TransitionEffects.renderTransition14(u, width, height);
                                    break;
                                case 15:
                                    effectBitmap = TransitionEffects.renderTransition15(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                case 16:
                                    effectBitmap = TransitionEffects.renderTransition16(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                case 17:
                                    effectBitmap = TransitionEffects.renderTransition17(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                case 18:
                                    effectBitmap = TransitionEffects.renderTransition18(prevBitmap, currentBitmap, u, width, height);
                                    break;
                                default:
                                    effectBitmap = null;
                                    break;
                            }

                            if (!stopped) {
                                if (isActive()) {
                                    // For example, u = 5 for image 2 writes IMG_002/img05.jpg.
                                    File imgFile = new File(dirFrames, String.format("img%02d.jpg", u));
                                    try {
                                        // Any file of the same name from an earlier run is removed
                                        // before the JPEG is written.
                                        if (imgFile.exists()) {
                                            imgFile.delete();
                                        }
                                        if (stopped) {
                                            // Leaves the frame block, so control moves to the next
                                            // image, whose stopped checks end the pass.
                                            break skipFrame;
                                        }
                                        try {
                                            FileOutputStream out = new FileOutputStream(imgFile);
                                            // Quality 100 keeps the frames close to the rendered
                                            // bitmaps before ffmpeg re-encodes them.
                                            effectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    boolean goback = false;
                                    // waits here while paused; a pending index restarts rendering from that image
                                    do {
                                        if (!this.paused) {
                                            if (goback) {
                                                ArrayList<String> currentImage = new ArrayList<>();
                                                currentImage.addAll(this.imagePaths);
                                                this.imagePaths.clear();
                                                // Math.max(0, 0) * 30 is 0, so min is 0, the copy
                                                // loop adds nothing and imagePaths ends up empty.
                                                int min = Math.min(currentImage.size(), Math.max(0, 0) * 30);
                                                for (int imgNum = 0; imgNum < min; imgNum++) {
                                                    this.imagePaths.add(sourceItems.get(imgNum).getImagePath());
                                                }
                                                this.pendingIndex = Integer.MAX_VALUE;
                                            }
                                            if (isActive() && !cancelled) {
                                                this.imagePaths.add(imgFile.getAbsolutePath());
                                                // The last frame of a transition is added 8 more
                                                // times, so image i holds still in imagePaths before
                                                // the next transition.
                                                if (frame == TransitionConfig.frameCount - 1.0F) {
                                                    for (int j = 0; j < 8 && isActive() && !cancelled; j++) {
                                                        this.imagePaths.add(imgFile.getAbsolutePath());
                                                    }
                                                }

                                                u++;

                                            } else {
                                                new StringBuilder().append(logTag).append(" :");
                                            }

                                            ImageItem item = new ImageItem();
                                            item.setFramePath(imgFile.getAbsolutePath());
                                            frames.add(item);
                                            // Goes on to render frame u of the same transition.
                                            continue frameLoop;
                                        }
                                        if (this.pendingIndex != Integer.MAX_VALUE) {
                                            i = this.pendingIndex;
                                            goback = true;
                                        }
                                    } while (!stopped);
                                    // Reached only once stopped is set. It exits the frame loop,
                                    // and the break after that loop ends the image loop.
                                    break;
                                }
                                continue;
                            }
                        } else {
                            // A stop seen at the start of a frame skips the rest of this image.
                            // The next image's checks then end the pass.
                            AppUtils.logError("MultiImage", logTag + " break");
                        }
                    }
                }
                new StringBuilder().append(logTag).append(" :");
                // All frames of this image are done, so the loop moves to the next image.
                i++;
                continue imageLoop;
            }
            break;
        }
        // A stopped pass restarts at once with the latest transitionIndex and a wait dialog. A
        // finished pass sets renderPending, so the next transition choice restarts straight from
        // the sheet.
        if (stopped) {
            renderPending = false;
            runOnUiThread(() -> {
                linProcess.setVisibility(View.VISIBLE);
                generateFrames(true);
            });
        } else {
            renderPending = true;
            runOnUiThread(() -> linProcess.setVisibility(View.GONE));
        }
    }

    public ArrayList<ImageItem> effectItems;

    /**
     * Number of columns in the frame and transition grids.
     */
    private static final int spanCount = 4;

    /**
     * Shows a grid sheet: position 0 lists frames and position 1 lists transitions. Any other
     * value returns after the empty sheet is already shown, with no adapter set.
     */
    public void showFrameDialog(int position) {
        BottomSheetDialog dialog = new BottomSheetDialog(EditorMultiActivity.this);

        dialog.setContentView(R.layout.custom_dialog_recycler);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclePreview);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(EditorMultiActivity.this, spanCount));

        ItemClickTouchListener itemClickTouchListener;

        if (position == 0) {

            recyclerView.setAdapter(frameAdapter);

            itemClickTouchListener = new ItemClickTouchListener(getApplicationContext(), (view, itemPosition) -> {
                try {
                    Drawable drawableFrame = frameDrawables.get(itemPosition);
                    frameAdapter.setSelectedPosition(itemPosition);

                    // Item 0 is the no-frame choice: it clears the overlay so export adds no frame
                    // input.
                    if (itemPosition == 0) {
                        hasFrame = false;
                        mIvFrame.setImageDrawable(null);
                    } else {
                        hasFrame = true;
                        mIvFrame.setImageDrawable(drawableFrame);
                    }

                    dialog.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        } else {
            if (position != 1) {
                return;
            }

            recyclerView.setAdapter(transitionAdapter);

            itemClickTouchListener = new ItemClickTouchListener(getApplicationContext(), (view, itemPosition) -> {
                try {
                    transitionAdapter.setSelectedPosition(itemPosition);

                    // Item 0 is random mode, and any other item fixes that transition id for every
                    // image.
                    if (itemPosition == 0) {
                        randomPosition = true;
                    } else randomPosition = false;

                    transitionIndex = itemPosition;

                    // If the last pass finished, it restarts at once. If a pass is still running,
                    // stopped makes it break and restart itself, and that restart reads the new
                    // transitionIndex.
                    if (renderPending) {
                        renderPending = false;
                        generateFrames(true);
                    } else {
                        stopped = true;
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }

        recyclerView.addOnItemTouchListener(itemClickTouchListener);
    }

    /**
     * Shows a one-row horizontal list of downloaded effects. Tapping one takes its folder name as
     * effectName, stops playback and calls togglePlayback, which loads that effect's GIF and
     * starts playing again. The header image opens EffectDlActivity with request code 1, and
     * onActivityResult then reloads the list with the newest effect selected.
     */
    public void showEffectDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(EditorMultiActivity.this);

        dialog.setContentView(R.layout.custom_dialog_recycler_effect);
        dialog.show();

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclePreview);

        ImageView imgEffect = dialog.findViewById(R.id.imgEffect);

        recyclerView.setLayoutManager(new GridLayoutManager(EditorMultiActivity.this, 1, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With no effect files the list is empty; "more" still opens the download screen.
        if (effectAdapter == null) effectAdapter = new EffectAdapter(new File[0], this);
        recyclerView.setAdapter(effectAdapter);

        effectAdapter.setListener(position -> {
            try {
                effectAdapter.setSelected(position);
                String absolutePath = effectFiles[position].getAbsolutePath();
                // The last path segment is the effect name: ".../square/abc" gives "abc".
                effectName = absolutePath.substring(absolutePath.lastIndexOf('/') + 1);

                gifDrawable.stop();
                imgPlayPause.setVisibility(View.VISIBLE);
                // Playback is forced to the stopped state so togglePlayback takes its start
                // branch.
                isPlaying = false;
                handler.removeCallbacks(playRunnable);
                pauseMusic();

                togglePlayback();
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        imgEffect.setOnClickListener(v -> {
            dialog.dismiss();
            InterstitialAds interstitialAds = new InterstitialAds();
            interstitialAds.showInterstitial(EditorMultiActivity.this, () -> {

                startActivityForResult(new Intent(EditorMultiActivity.this, EffectDlActivity.class).putExtra("videoFormat", videoFormat), 1);
            });

        });
    }

    /**
     * Builds the sticker sheet once without showing it, and the sticker tab shows it later.
     * Tapping a pack loads its stickers into the grid. Tapping a sticker adds it at the center of
     * the canvas and closes the sheet. The more button opens StickerDlActivity with request code
     * 3.
     */
    public void showStickerDialog() {
        stickerDialog = new BottomSheetDialog(this);
        stickerDialog.setContentView(R.layout.custom_dialog_recycler_sticker);

        ImageView imgMore = stickerDialog.findViewById(R.id.imgMore);
        thumbRecycler = stickerDialog.findViewById(R.id.recycleThumb);
        stickerRecycler = stickerDialog.findViewById(R.id.recycleSticker);

        thumbRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 5));

        imgMore.setOnClickListener(view -> {
            InterstitialAds interstitialAds = new InterstitialAds();
            interstitialAds.showInterstitial(EditorMultiActivity.this, () -> {

                startActivityForResult(new Intent(this, StickerDlActivity.class), 3);
            });

        });

        thumbRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            String folderPath = stickerFolders[position].getAbsolutePath();
            // The pack name is the last segment of the folder path, which loadStickerDir uses as
            // both folder levels.
            String stickerName = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);

            AppUtils.logError("selSticker", stickerName);

            loadStickerDir(stickerName);
            loadStickerDir(stickerName);
        }));

        stickerRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {

            Drawable target = Drawable.createFromPath(stickerFiles[position].getAbsolutePath());
            stickerView.addSticker(new DrawableSticker(target), EmojiView.POSITION_CENTER);

            stickerDialog.dismiss();

        }));
    }

    /**
     * Captures the sticker canvas scaled to the output size and saves it as a PNG. The returned
     * path becomes an ffmpeg overlay input.
     */
    public String saveStickerScreenshot() {

        String stickerPath;
        stickerView.setLocked(true);
        Bitmap stickerBitmap = captureView(stickerView);

        stickerPath = saveBitmapAsPng(stickerBitmap);

        return stickerPath;
    }

    /**
     * PNG keeps the alpha channel, so the transparent parts of stickers and frames stay
     * see-through in the overlay. The path comes from newTempPngPath.
     */
    public String saveBitmapAsPng(Bitmap bitmap) {
        String pathPng;

        pathPng = newTempPngPath();

        try {
            FileOutputStream out = new FileOutputStream(pathPng);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathPng;
    }

    /**
     * Captures the frame overlay view at the output size and saves it as a PNG for export.
     */
    public String saveFrameScreenshot() {
        String framePath;

        Bitmap bitmap = captureView(mIvFrame);
        framePath = saveBitmapAsPng(bitmap);
        return framePath;
    }

    /**
     * Creates the temp folder if needed and returns temp/<current millis>.png.
     */
    public final String newTempPngPath() {
        String path;
        File dir = new File(AdConfigKeys.appFolderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File folderTemp = new File(dir, getResources().getString(R.string.temp_folder));

        if (!folderTemp.exists()) {
            folderTemp.mkdirs();
        }
        // Export takes two captures in a row: each gets a millisecond of its own, so the second
        // does not overwrite the first.
        while (new File(folderTemp, System.currentTimeMillis() + ".png").exists()) {
            SystemClock.sleep(1);
        }
        // The name comes from a fresh clock reading taken after the wait loop.
        path = folderTemp.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";

        return path;
    }

    /**
     * Decodes every asset under asset_frame/videoFormat in the order the asset list returns them.
     * Sheet positions index frameDrawables directly, and item 0 is treated as no frame. An
     * IOException leaves the list partly filled, and the adapter is still built.
     */
    public final void loadFrameDrawables() {
        try {
            String dirPath = getString(R.string.asset_frame) + File.separator + videoFormat;
            for (String name : getAssets().list(dirPath))
                try (InputStream in = getAssets().open(dirPath + File.separator + name)) {
                    frameDrawables.add(Drawable.createFromStream(in, null));
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameAdapter = new FrameAdapter(frameDrawables, videoFormat);
    }


    /**
     * Decodes every transition thumbnail under asset_transition, in asset list order. Sheet
     * positions become transitionIndex, so the assets have to follow transition id order, with
     * random mode first.
     */
    public final void loadTransitionDrawables() {
        try {
            for (String name : getAssets().list(getString(R.string.asset_transition)))
                try (InputStream in = getAssets().open(getString(R.string.asset_transition) + File.separator + name)) {
                    transitionDrawables.add(Drawable.createFromStream(in, null));
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
        transitionAdapter = new SimpleFrameAdapter(transitionDrawables);
    }

    /**
     * Stickers live in <sticker_folder>/<name>/<name>. The list is sorted oldest first, and the
     * grid click reads stickerFiles by position.
     */
    public final void loadStickerDir(String stickerFolder) {
        String folderName = getString(R.string.sticker_folder);
        File baseDirPath = new File(AdConfigKeys.appFolderPath);
        if (!baseDirPath.exists()) {
            baseDirPath.mkdirs();
        }
        // For example, loadStickerDir("love") reads <sticker_folder>/love/love.
        File dir = new File(baseDirPath + File.separator + folderName + File.separator + stickerFolder + File.separator + stickerFolder);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            Arrays.sort(files, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));

            // A pack with no files leaves stickerFiles and the grid as they were. stickerRecycler
            // must already exist, which showStickerDialog ensures.
            if (files.length > 0) {
                stickerFiles = files;

                stickerAdapter = new EmojiAdapter(stickerFiles, this);
                stickerRecycler.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Draws the view at its measured size, then aspect-fills it into a width×height bitmap,
     * scaling to cover and cropping the centre. For a 1080×1080 view in portrait: sx ≈ 0.667 and
     * sy ≈ 1.185, so s ≈ 1.185 and the image becomes 1280×1280 at dx = -280, cropping 280 px on
     * each side. The view must already be measured, since a zero size makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);

        // aspect-fill scaling
        float sx = width / (float) bitmap.getWidth();
        float sy = height / (float) bitmap.getHeight();
        float s = Math.max(sx, sy);
        float sw = bitmap.getWidth() * s;
        float sh = bitmap.getHeight() * s;
        float dx = (width - sw) / 2f;
        float dy = (height - sh) / 2f;
        RectF dest = new RectF(dx, dy, dx + sw, dy + sh);

        Bitmap scaled = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas c = new Canvas(scaled);

        c.drawBitmap(bitmap, null, dest, null);
        return scaled;
    }

    /**
     * Acts only on RESULT_OK. Code 1 comes back from effect download, code 2 from audio selection
     * and code 3 from sticker download.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String systemPath;

            switch (requestCode) {
                case 1:
                    if (data != null && data.hasExtra("effectPath")) {

                        systemPath = data.getStringExtra("effectPath");
                        AppUtils.logWarning("onActivityResult: ", "effectPath => " + systemPath);

                        // A trailing slash is removed so the last segment is the name: ".../abc/"
                        // gives "abc".
                        if (systemPath != null && systemPath.length() > 0 && systemPath.charAt(systemPath.length() - 1) == '/') {
                            systemPath = systemPath.substring(0, systemPath.length() - 1);
                        }
                        effectName = systemPath.substring(systemPath.lastIndexOf("/") + 1);
                        AppUtils.logWarning("onActivityResult: ", "selEffect => " + effectName);
                    }
                    // Runs even without the extra, so the effect list is refreshed and its newest
                    // entry selected either way.
                    loadEffectFrames(false);
                    break;
                case 2:
                    // Picks up the Video_music.mp3 that the audio screen may have written.
                    loadMusic();
                    AppUtils.logWarning("onActivityResult: ", "onActivityResult");
                    break;
                case 3:
                    if (data != null && data.hasExtra("stickerPath")) {
                        systemPath = data.getStringExtra("stickerPath");
                        AppUtils.logError("onActivityResult: ", "stickerPath => " + systemPath);

                        if (systemPath != null && systemPath.length() > 0 && systemPath.charAt(systemPath.length() - 1) == '/') {
                            systemPath = systemPath.substring(0, systemPath.length() - 1);
                        }
                        AppUtils.logError("onActivityResult: ", "stickerPath => " + systemPath);
                        String selSticker = systemPath.substring(systemPath.lastIndexOf("/") + 1);
                        AppUtils.logError("onActivityResult: ", "selSticker => " + selSticker);

                        // The pack list is refreshed first so the new pack appears, then its
                        // stickers are shown in the grid.
                        loadStickerFolders();
                        loadStickerDir(selSticker);
                    }
                    break;
            }
        }
    }

    /**
     * Fills the thumbnail row with sticker packs, oldest first. The row click reads stickerFolders
     * by position.
     */
    public final void loadStickerFolders() {
        String stickerFolder = getString(R.string.sticker_folder);
        File baseDirPath = new File(AdConfigKeys.appFolderPath);
        if (!baseDirPath.exists()) {
            baseDirPath.mkdirs();
        }
        // The sticker root is created when missing, so a first run lists an empty folder and shows
        // nothing.
        File dir = new File(baseDirPath + File.separator + stickerFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (dir.exists()) {
            stickerFolders = dir.listFiles();
            if (stickerFolders == null) {
                return;
            }
            Arrays.sort(stickerFolders, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));

            if (stickerFolders.length > 0) {
                for (int i = 0; i < stickerFolders.length; i++) {

                    // The loop body does not use i, so the result is one adapter over all the
                    // sorted packs. thumbRecycler must already exist.
                    thumbAdapter = new StickerAdapter(stickerFolders, this);
                    thumbRecycler.setAdapter(thumbAdapter);
                    thumbAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Dispatches the editor's clicks by view id. The layDimension and imgPlayPause case repeats
     * togglePlayback's play/pause switch without reloading the effect GIF.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack: {
                onBackPressed();
                break;
            }

            case R.id.layDimension:
            case R.id.imgPlayPause: {
                if (isPlaying) {
                    if (gifDrawable != null) gifDrawable.stop();
                    imgPlayPause.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    handler.removeCallbacks(playRunnable);
                    pauseMusic();
                } else {

                    if (frameIndex > lastFrameIndex) {
                        frameIndex = 0;
                    } else {
                        if (gifDrawable != null) gifDrawable.start();
                        imgPlayPause.setVisibility(View.GONE);
                        AppUtils.logWarning("SavedImage", "PlayPause");
                        playMusic();
                        showNextFrame();
                    }
                    isPlaying = true;
                }
                break;
            }

            case R.id.linImgAddMusicClick: {
                resetTabColors(imgAddMusic, txtAddMusic);
                // Before the audio screen opens, the preview is stopped and rewound and the music
                // reloaded. The result of request 2 reloads the music again.
                frameIndex = 0;
                tvCurrentTime.setText(AudioActivity.formatSeconds(0));

                handler.removeCallbacks(playRunnable);
                imgPlayPause.setVisibility(View.VISIBLE);
                if (gifDrawable != null) gifDrawable.stop();
                isPlaying = false;
                seekbarPlay.setProgress(0);
                pauseMusic();
                loadMusic();
                InterstitialAds interstitialAds = new InterstitialAds();
                interstitialAds.showInterstitial(EditorMultiActivity.this, () -> {

                    startActivityForResult(new Intent(EditorMultiActivity.this, AudioActivity.class), 2);
                });

                break;
            }

            case R.id.linImgEffectClick: {
                resetTabColors(imgEffect, txtEffect);
                showEffectDialog();

                break;
            }

            case R.id.linImgStyleClick: {
                resetTabColors(imgStyle, txtStyle);
                showFrameDialog(1);

                break;
            }

            case R.id.linImgFrameRecycleClick: {
                resetTabColors(imgFrameRecycle, txtFrameRecycle);
                showFrameDialog(0);

                break;
            }

            case R.id.linAddStickersClik: {
                resetTabColors(imdAddStrickers, txtAddStrickers);
                // The sheet was built in LoadAssetsTask.onPreExecute, so it exists before any tab
                // can be tapped.
                stickerDialog.show();

                break;
            }

            case R.id.linAddTextClik: {
                resetTabColors(imgAddText, txtAddText);
                TextEditor.showTextDialog(EditorMultiActivity.this, 1);

                break;
            }

            case R.id.linProcess: {
                AppUtils.logWarning("linProcess", "");
                break;
            }

            // Stops music and the preview chain so the frames hold still while the concat list and
            // overlay captures are made.
            case R.id.btnDone: {
                pauseMusic();

                handler.removeCallbacks(playRunnable);

                buildConcatList();

                break;
            }

            default:
                break;
        }
    }

    /**
     * Removes the pending poll so it does not touch views after destroy, and releases the shared
     * player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(checkRunnable);
            }
        }
        if (backgroundMusic != null) {
            backgroundMusic.release();
        }
    }

    /**
     * Pauses preview and GIF only when music is playing, and puts the play button back so the user
     * can resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (backgroundMusic != null) {
                if (backgroundMusic.isPlaying()) {
                    backgroundMusic.pause();
                    if (gifDrawable != null) gifDrawable.stop();
                    imgPlayPause.setVisibility(View.VISIBLE);
                    isPlaying = false;

                    handler.removeCallbacks(playRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
