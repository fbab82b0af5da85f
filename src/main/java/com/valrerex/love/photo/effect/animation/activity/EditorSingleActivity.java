/*
 * Turns one chosen photo into a short looping video: the photo is shown under a sticker layer, an
 * animated GIF effect, an optional frame image and looping music, and the export step hands an
 * ffmpeg-style command to ProcessActivity. Setup runs in order: initViews reads the intent and
 * fixes the canvas size, applyAspectRatio shapes the preview, LoadTask fills the frame and sticker
 * lists, and loadEffects shows an effect and starts the music. The toolbar taps in onClick open
 * bottom-sheet pickers or download screens, and onActivityResult reloads effects (request 1),
 * music (2) or stickers (3) when they return. Shared fields carry the choices to exportVideo:
 * effectName and effectDir locate the effect PNG sequence, hasFrame adds the frame layer, and
 * canvasWidth and canvasHeight size every capture and scale filter. Export captures the composed
 * view and the frame as PNG files in the temp folder, builds the filter graph, and starts
 * ProcessActivity once the interstitial closes.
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
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import app.adapters.StickerAdapter;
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
 * The activity is its own click listener, so every toolbar, back, export and preview tap is routed
 * through the single switch in onClick.
 */
public class EditorSingleActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Drawable of the effect GIF on screen; it stays null until loadEffectGif succeeds, which is
     * why each start or stop call on it is null-checked or wrapped in a try.
     */
    public GifDrawable gifDrawable;

    public EffectAdapter effectAdapter;
    /**
     * Entries of the effects folder for the current format, sorted oldest first by modification
     * time; an adapter position in the effect dialog indexes straight into this array.
     */
    public File[] effectFiles;
    /**
     * Format name read from the launching intent; it picks the canvas size in initViews and names
     * the subfolder that effects and frame assets are read from.
     */
    public String videoFormat;
    public String imagePath;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.txtStyle)
    public TextView txtStyle;
    @BindView(R.id.imgStyle)
    public ImageView imgStyle;
    @BindView(R.id.linImgStyleClick)
    public LinearLayout linImgStyleClick;
    @BindView(R.id.txtAddMusic)
    public TextView txtAddMusic;
    @BindView(R.id.imgAddMusic)
    public ImageView imgAddMusic;
    @BindView(R.id.linImgAddMusicClick)
    public LinearLayout linImgAddMusicClick;
    @BindView(R.id.txtFrameRecycle)
    public TextView txtFrameRecycle;
    @BindView(R.id.imgFrameRecycle)
    public ImageView imgFrameRecycle;
    @BindView(R.id.linImgFrameRecycleClick)
    public LinearLayout linImgFrameRecycleClick;
    @BindView(R.id.txtAddStrickers)
    public TextView txtAddStrickers;
    @BindView(R.id.imdAddStrickers)
    public AppCompatImageView imdAddStrickers;
    @BindView(R.id.linAddStickersClik)
    public LinearLayout linAddStickersClik;
    @BindView(R.id.txtAddText)
    public TextView txtAddText;
    @BindView(R.id.imgAddText)
    public ImageView imgAddText;
    @BindView(R.id.linAddTextClik)
    public LinearLayout linAddTextClik;
    @BindView(R.id.flMain)
    public FrameLayout flMain;
    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;
    @BindView(R.id.layDimension)
    public FrameLayout layDimension;
    /**
     * Sticker layer drawn inside flMain over the photo; initViews finds it by id, setupStickerView
     * configures it and captureMainView locks it before the capture.
     */
    public static EmojiView stickerView;

    public FrameAdapter frameAdapter;
    /**
     * Filled by loadFrameAssets in asset order; the frame dialog treats position 0 of this list as
     * the "no frame" choice.
     */
    public List<Drawable> frameDrawables = new ArrayList<>();


    @BindView(R.id.imgPlayPause)
    public ImageView imgPlayPause;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.imgSelected)
    public ImageView imgSelected;
    @BindView(R.id.gifEffect)
    public GifImageView gifEffect;
    @BindView(R.id.mIvFrame)
    public ImageView mIvFrame;

    /**
     * Horizontal list of sticker packs inside stickerDialog; a tapped position indexes
     * stickerFolders.
     */
    public RecyclerView thumbRecycler;
    /**
     * Five-column grid of the stickers in the open pack; a tapped position indexes stickerFiles.
     */
    public RecyclerView stickerRecycler;
    public File[] stickerFolders;
    public File[] stickerFiles;
    public StickerAdapter thumbAdapter;
    /**
     * Built once by LoadTask.onPreExecute and only shown later by the sticker tool, so its
     * recyclers exist before the loaders assign adapters to them.
     */
    public BottomSheetDialog stickerDialog;
    /**
     * Folder name of the selected effect, used to build both the GIF path and the PNG sequence
     * pattern; onCreate seeds it, and the effect dialog or request 1 replace it.
     */
    public String effectName = "";
    public MediaPlayer audioPlayer;
    /**
     * Tracks whether the preview counts as running; the play/pause branch in onClick flips it, and
     * it decides whether imgPlayPause is shown.
     */
    public boolean isPlaying = true;
    public EmojiAdapter stickerAdapter;
    /**
     * Output size in pixels; initViews sets 720x1280 for "portrait" and otherwise keeps 720x720,
     * and the aspect ratio, the captures and the ffmpeg scale filters all read these two fields.
     */
    public int canvasWidth = 720;
    public int canvasHeight = 720;
    /**
     * Set only by the frame dialog: false for position 0, true for any other frame; it decides
     * whether export captures mIvFrame and adds it as an input.
     */
    public boolean hasFrame = false;
    /**
     * Absolute folder of the effect shown, set by loadEffectGif as the format folder plus
     * effectName; exportVideo searches it for the png_ subfolder.
     */
    public String effectDir;

    /**
     * The sticker view is locked before flMain is drawn, and nothing in this class unlocks it
     * again except setupStickerView during setup; the returned path points to a canvas-sized PNG
     * in the temp folder.
     */
    public String captureMainView() {
        stickerView.setLocked(true);
        Bitmap bitmap = captureViewBitmap(flMain);
        return saveBitmap(bitmap);
    }

    /**
     * Writes the bitmap as PNG to a fresh temp path, where the quality value has no effect because
     * PNG is lossless; the path is returned even when the write throws, so callers always get a
     * string.
     */
    public String saveBitmap(Bitmap bitmap) {
        String filePath = createTempPngPath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }


    /**
     * Captures only the frame overlay view at canvas size, so ffmpeg can lay it over the photo and
     * effect as a separate input.
     */
    public String captureFrame() {
        Bitmap bitmap = captureViewBitmap(mIvFrame);
        return saveBitmap(bitmap);
    }

    //onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Startup order matters: views are bound first, the temp folder is cleared, initViews
        // fixes videoFormat and the canvas size, and only then do the aspect ratio and the effect
        // loading, which read those values, run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_single);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.title_editor));

        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Deleting the temp folder removes old captures and any Video_music.mp3 left there, so
        // loadMusic falls back to the bundled default track until a new copy appears.
        File tempDir = new File(folder, getString(R.string.temp_folder));
        if (tempDir.exists()) {
            AppUtils.deleteRecursively(tempDir);
        }
        // initViews must come before applyAspectRatio because the ratio string is built from the
        // canvas size that initViews sets from videoFormat.
        initViews();
        applyAspectRatio();
        //------->Load
        (new LoadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Seeds the effect name before loadEffects(true) runs, because the auto path does not
        // change the selection and loadEffectGif builds its path from this field.
        effectName = AdConfigKeys.hiddenValues[1];
        // Rescales the frame view's bitmap to canvas size when it already holds one; at this point
        // it usually logs the null branch.
        scaleImageToCanvas(mIvFrame);

        // Auto mode shows the seeded effect without highlighting any item in the list.
        loadEffects(true);

        AdsHelper.loadAds(EditorSingleActivity.this, false);
    }

    /**
     * Loads frame assets off the UI thread while a wait dialog is shown; the sticker lists are
     * filled on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            // The wait dialog and the sticker sheet are created here on the UI thread, before
            // doInBackground posts the sticker loaders that set adapters on that sheet's
            // recyclers.
            super.onPreExecute();
            //show wait dialog
            AppUtils.showWaitDialog(EditorSingleActivity.this);
            showStickerDialog();
        }

        /**
         * loadFrameAssets decodes every frame file and builds frameAdapter; the posted runnable
         * loads the pack list and the "love" pack after this method returns.
         */
        @Override
        public Void doInBackground(Void... arg0) {
            //load frame assets and stickers
            loadFrameAssets();
            // The sticker loaders set the recyclers' adapters, so they run on the UI thread.
            runOnUiThread(() -> {
                loadStickerFolders();
                loadStickerFiles("love");
            });
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread once doInBackground returns, closing the wait dialog opened in
            // onPreExecute.
            super.onPostExecute(result);
            //dismiss dialog
            AppUtils.dismissWaitDialog();
        }
    }

    /**
     * Lists the effect folders for the current format, builds the effect adapter and shows
     * effectName through loadEffectGif; when the folder is empty or cannot be listed, only a
     * warning is logged and nothing is displayed.
     */
    public void loadEffects(boolean auto) {
        String effectsFolder = getString(R.string.effect_folder);
        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Path is app folder / effect folder / videoFormat, so square and portrait effects live in
        // separate folders.
        File effectDir = new File(folder + File.separator + effectsFolder + File.separator + videoFormat);
        if (!effectDir.exists()) {
            effectDir.mkdirs();
        }
        if (effectDir.exists()) {
            //read folder
            effectFiles = effectDir.listFiles();
            if (effectFiles != null) {
                // Sorting by modification time ascending puts the newest entry last; for three
                // folders modified at 100, 200 and 300 the order is 100, 200, 300.
                Arrays.sort(effectFiles, (f1, f2) ->
                        Long.compare(f1.lastModified(), f2.lastModified()));
                if (effectFiles.length > 0) {
                    for (int i = 0; i < effectFiles.length; i++) {
                        // The adapter wraps the sorted array, so list positions and effectFiles
                        // indexes match.
                        effectAdapter = new EffectAdapter(effectFiles, this);
                    }
                    //select last effect
                    if (!auto) {
                        // After a return from the download screen the last, newest entry is
                        // highlighted; the effect actually shown is still the one named by
                        // effectName.
                        effectAdapter.setSelected(effectFiles.length - 1);
                    }
                    //display selected effect
                    loadEffectGif();
                } else {
                    // Reached when the folder exists but has no entries, so no adapter is built
                    // and showEffectDialog later creates an empty one.
                    AppUtils.logWarning("log", "log 4");
                }
            }
        } else {
            AppUtils.logWarning("log", "log 5");
        }
    }

    /**
     * Paints all five tool icons and labels in the dark colour, then marks the tapped tool; a
     * transparent colour filter leaves that icon's own colours showing, and its label takes the
     * primary colour.
     */
    public final void resetToolColors(ImageView imgTool, TextView txtTool) {
        //reset to defaults
        imgAddMusic.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddMusic.setTextColor(getResources().getColor(R.color.colorDark));
        imgStyle.setColorFilter(getResources().getColor(R.color.colorDark));
        txtStyle.setTextColor(getResources().getColor(R.color.colorDark));
        imgFrameRecycle.setColorFilter(getResources().getColor(R.color.colorDark));
        txtFrameRecycle.setTextColor(getResources().getColor(R.color.colorDark));
        imdAddStrickers.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddStrickers.setTextColor(getResources().getColor(R.color.colorDark));
        imgAddText.setColorFilter(getResources().getColor(R.color.colorDark));
        txtAddText.setTextColor(getResources().getColor(R.color.colorDark));
        //set selected tool color
        imgTool.setColorFilter(getResources().getColor(R.color.transparent));
        txtTool.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Makes the preview container match the output shape; for portrait the ratio string is
     * "720:1280", for square "720:720".
     */
    public final void applyAspectRatio() {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(constraintLayout);
        cs.setDimensionRatio(layDimension.getId(), canvasWidth + ":" + canvasHeight);
        cs.applyTo(constraintLayout);
    }

    /**
     * Shows the effect list; picking an item switches the GIF and restarts the music, and the
     * extra button opens the download screen for the current format.
     */
    public void showEffectDialog() {
        BottomSheetDialog sDialog = new BottomSheetDialog(EditorSingleActivity.this);
        sDialog.setContentView(R.layout.custom_dialog_recycler_effect);
        sDialog.show();
        final RecyclerView recyclePreview = sDialog.findViewById(R.id.recyclePreview);
        ImageView imgEffect = sDialog.findViewById(R.id.imgEffect);
        recyclePreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclePreview.setItemAnimator(new DefaultItemAnimator());
        // With no effect files the list is empty; "more" still opens the download screen.
        if (effectAdapter == null) effectAdapter = new EffectAdapter(new File[0], this);
        // The same adapter instance is reused across dialogs, so its selection highlight carries
        // over between openings.
        recyclePreview.setAdapter(effectAdapter);
        // listening to single list item on click
        effectAdapter.setListener(position -> {
            try {
                effectAdapter.setSelected(position);
                // The position indexes effectFiles, which was sorted the same way the adapter was
                // built.
                String file_name = effectFiles[position].getAbsolutePath();
                int index = file_name.lastIndexOf(File.separator);
                // The effect name is the last path segment, for example
                // ".../effects/square/hearts" gives "hearts".
                effectName = file_name.substring(index + 1);
                // Marked as playing before the reload, because loadEffectGif restarts the GIF and
                // the music and hides the play button.
                isPlaying = true;
                pauseAudio();
                try {
                    // Before any effect has loaded, gifDrawable is null; this inner catch absorbs
                    // that so the new effect still loads.
                    gifDrawable.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebuilds the GIF from the new effectName, updates effectDir and recreates the
                // music player, so the track starts again from the beginning.
                loadEffectGif();
                sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The download screen opens only after the interstitial reports closed, with request code
        // 1 so onActivityResult reloads the effects.
        imgEffect.setOnClickListener(view -> {
            sDialog.dismiss();
            new InterstitialAds().showInterstitial(this, new InterstitialAds.AdClosedListener() {
                @Override
                public void onAdClosed() {
                    startActivityForResult(new Intent(EditorSingleActivity.this,
                            EffectDlActivity.class).putExtra("videoFormat", videoFormat), 1);
                }
            });
        });
    }

    /**
     * Frame picker in a four-column grid; the chosen drawable is shown in mIvFrame and hasFrame
     * records whether export needs a frame layer.
     */
    public void showFrameDialog() {
        BottomSheetDialog sDialog = new BottomSheetDialog(EditorSingleActivity.this);
        sDialog.setContentView(R.layout.custom_dialog_recycler);
        sDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sDialog.show();
        final RecyclerView recyclePreview = sDialog.findViewById(R.id.recyclePreview);
        recyclePreview.setHasFixedSize(true);
        recyclePreview.setLayoutManager(new GridLayoutManager(this, 4));
        recyclePreview.setAdapter(frameAdapter);
        recyclePreview.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            try {
                Drawable drawable = frameDrawables.get(position);
                frameAdapter.setSelectedPosition(position);
                // Position 0 is the "no frame" entry: the overlay is cleared and export skips the
                // frame input.
                if (position == 0) {
                    hasFrame = false;
                    mIvFrame.setImageDrawable(null);
                } else {
                    hasFrame = true;
                    mIvFrame.setImageDrawable(drawable);
                }
                sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    /**
     * Builds the sticker sheet once: packs in a horizontal row, stickers of the open pack in a
     * five-column grid, and a button that opens the sticker download screen.
     */
    public void showStickerDialog() {
        stickerDialog = new BottomSheetDialog(EditorSingleActivity.this);
        stickerDialog.setContentView(R.layout.custom_dialog_recycler_sticker);
        ImageView imgMore = stickerDialog.findViewById(R.id.imgMore);
        thumbRecycler = stickerDialog.findViewById(R.id.recycleThumb);
        stickerRecycler = stickerDialog.findViewById(R.id.recycleSticker);
        //set layout
        thumbRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        // Request code 3 makes onActivityResult reload the pack list and open the returned pack.
        imgMore.setOnClickListener(view -> {
            new InterstitialAds().showInterstitial(this, new InterstitialAds.AdClosedListener() {
                @Override
                public void onAdClosed() {
                    startActivityForResult(new Intent(EditorSingleActivity.this,
                            StickerDlActivity.class), 3);

                }
            });
        });
        //listen click
        thumbRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            // The pack name is the folder's last path segment, which loadStickerFiles uses twice
            // in its nested path.
            String file_name = stickerFolders[position].getAbsolutePath();
            int index = file_name.lastIndexOf(File.separator);
            String selSticker = file_name.substring(index + 1);

            AppUtils.logError("selSticker", selSticker);
            loadStickerFiles(selSticker);
            loadStickerFiles(selSticker);
        }));
        // A tapped sticker is decoded from its file and added at the centre of the sticker view,
        // then the sheet closes.
        stickerRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            stickerView.addSticker(new DrawableSticker(Drawable.createFromPath(stickerFiles[position].getAbsolutePath())), EmojiView.POSITION_CENTER);
            stickerDialog.dismiss();
        }));
    }

    /**
     * The background is fully transparent, so a capture of flMain shows the photo beneath the
     * stickers. Constrained mode is turned on here as well.
     */
    public final void setupStickerView() {
        // Delete sits at the top-left corner, scale at the bottom-right and flip at the top-right
        // of each selected sticker.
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
        // Every callback only writes a debug log; no editor state changes on sticker events.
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
     * Replaces the view's bitmap with a copy stretched to exactly canvasWidth by canvasHeight,
     * ignoring the source aspect ratio, for example a 500x700 frame becomes 720x1280 in portrait.
     */
    public void scaleImageToCanvas(ImageView frmImg) {
        if (frmImg.getDrawable() == null) {
            AppUtils.logWarning("frmimg", "=====null====");
        } else {
            AppUtils.logWarning("frmimg", "===notnull===");
            // The cast needs a BitmapDrawable; any other drawable type throws here.
            Bitmap selectedImageBm = ((BitmapDrawable) frmImg.getDrawable()).getBitmap();
            // set the canvas width & height as per the selected frame
            Bitmap resizedMainImg = Bitmap.createScaledBitmap(selectedImageBm,
                    canvasWidth,
                    canvasHeight,
                    false);
            frmImg.setImageBitmap(resizedMainImg);
        }
    }

    // --------------------export video-----------------------------------
    public void exportVideo() {
        // Assembles the export: it picks the audio, measures its length, captures the photo and
        // frame, finds the effect PNG sequence, builds the ffmpeg command and passes it to
        // ProcessActivity after the ad.
        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File tmpAudio = new File(folder, getString(R.string.temp_audio_folder));
        if (!tmpAudio.exists()) {
            tmpAudio.mkdirs();
        }
        // Fallback audio file in the temp audio folder; its path is used even when the file does
        // not exist, and getDuration then falls back to 30 seconds.
        File mPatAudio = new File(tmpAudio, "temp.mp3");
        File tempDir = new File(folder, getString(R.string.temp_folder));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The copied music in the temp folder takes priority; loadMusic prefers the same file for
        // the preview.
        File mCpyAudio = new File(tempDir, "Video_music" + ".mp3");
        // The finished video goes to a creation folder under the public DCIM directory.
        File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        if (!dcimDir.exists()) {
            dcimDir.mkdir();
        }
        File mediaDir = new File(dcimDir, getResources().getString(R.string.my_creation));
        if (!mediaDir.exists()) {
            mediaDir.mkdir();
        }
        // A timestamp name at second resolution, so exports made in different seconds get distinct
        // files.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(new Date());
        File exportFile = new File(mediaDir, "Video_" + formattedDate + ".mp4");
        String exportFilePath = exportFile.getAbsolutePath();
        String mainAudioPath;
        // select audio source
        if (mCpyAudio.exists()) {
            mainAudioPath = mCpyAudio.getAbsolutePath();
        } else {
            mainAudioPath = mPatAudio.getAbsolutePath();
            if (mPatAudio.exists()) {
                AppUtils.logDebug("AnameFile", "================" + mainAudioPath);
            } else {
                AppUtils.logDebug("AnameFile", "================");
            }
        }
        // Whole seconds of the chosen track, used both for the ffmpeg -t limit and for the
        // duration extra.
        long duration = getDuration(mainAudioPath);
        // Photo plus stickers, cropped to canvas size, saved as the first ffmpeg input.
        String image = captureMainView();
        String frameImgPath = "";
        // The frame is captured only when one is picked, which keeps the input numbering in the
        // filter graph consistent.
        if (hasFrame) {
            frameImgPath = captureFrame();
        }
        // effectDir is set by loadEffectGif to the selected effect's own folder; it stays null
        // while no effect has been loaded.
        File effectDr = new File(effectDir != null ? effectDir : "");
        String effectName = null;
        // A missing or empty effect folder yields null here, and the loop then runs over an empty
        // array, leaving the local effectName null.
        File[] subDirs = effectDr.listFiles();
        for (File subDir : subDirs != null ? subDirs : new File[0]) {
            if (subDir.isDirectory()) {
                // Only the subfolder whose name starts with "png_" holds the frame images; when
                // several match, the last one listed wins.
                if (subDir.getName().startsWith("png_")) {
                    effectName = subDir.getName();
                    AppUtils.logWarning("gifPath - ", effectName);
                }
            }
        }
        // Builds a numbered sequence pattern; with effect "hearts" and subfolder "png_24" it is
        // ".../hearts/png_24/hearts_%03d.png", matching hearts_001.png, hearts_002.png and so on.
        String effectPngPAth = effectDr.getAbsolutePath() + File.separator + effectName + File.separator + this.effectName + "_%03d.png";
        AppUtils.logWarning("effectPngPAth", effectPngPAth);
        // the png folder name carries the frame rate after the underscore
        String[] fps = effectName != null ? effectName.split("_") : new String[0];
        AppUtils.logWarning("effectPngPAth", Arrays.toString(fps));

        StringBuilder cmdBuilder = new StringBuilder();
        // Input 0 is the still capture, looped so it lasts as long as the output.
        cmdBuilder.append("-y -loop 1 -i " + image + "");
        // Any effect other than the default name adds the PNG sequence as input 1.
        if (!this.effectName.equalsIgnoreCase(getString(R.string.def_effect))) {
            try {
                // The rate comes from the folder name: "png_24" splits to ["png", "24"], giving -r
                // 24; with no png_ folder the array is empty, the index throws, and 30 is used.
                cmdBuilder.append(" -loop 1 -r " + fps[1] + " ");
            } catch (Exception e) {
                cmdBuilder.append(" -loop 1 -r " + 30 + " ");
            }
            cmdBuilder.append("-i " + effectPngPAth);
            AppUtils.logWarning("selEffect", "Effect is not none");
        }

        if (hasFrame) {
            // The frame capture becomes input 2 with an effect, or input 1 without one.
            cmdBuilder.append(" -loop 1 -i " + frameImgPath);
        }
        // The audio is read inside the filter graph, looped without end and retimed, and labelled
        // [a]; the -t option later cuts it to the track length.
        cmdBuilder.append(" -filter_complex amovie=" + mainAudioPath + ":loop=0,asetpts=N/SR/TB[a];");

        // The photo is scaled to canvas size with square pixels; the branches below either label
        // it [simg] or, with neither effect nor frame, leave it as the graph's end.
        cmdBuilder.append("[0]scale=" + canvasWidth + ":" + canvasHeight + ",setsar=1");
        // Effect and frame together: photo, then effect over it, then frame over both, each scaled
        // to canvas size.
        if (!this.effectName.equalsIgnoreCase(getString(R.string.def_effect)) && hasFrame) {
            cmdBuilder.append("[simg];[1]scale=" + canvasWidth + ":" + canvasHeight + ",setsar=1[seffect];");
            cmdBuilder.append("[2]scale=" + canvasWidth + ":" + canvasHeight + ",setsar=1[sFrame];");
            cmdBuilder.append("[simg][seffect]overlay=0:0[svideo];[svideo][sFrame]overlay=0:0");
        } else if (this.effectName.equalsIgnoreCase(getString(R.string.def_effect)) && hasFrame) {
            // No effect but a frame: the frame is input 1 here and is laid directly over the
            // photo.
            cmdBuilder.append("[simg];[1]scale=" + canvasWidth + ":" + canvasHeight + ",setsar=1[sFrame];");
            cmdBuilder.append("[simg][sFrame]overlay=0:0");
        } else if (this.effectName.equalsIgnoreCase(getString(R.string.def_effect)) && (!hasFrame)) {
        } else if ((!this.effectName.equalsIgnoreCase(getString(R.string.def_effect))) && (!hasFrame)) {
            // Effect without a frame: only the PNG sequence is laid over the photo.
            cmdBuilder.append("[simg];[1]scale=" + canvasWidth + ":" + canvasHeight + ",setsar=1[seffect];");
            cmdBuilder.append("[simg][seffect]overlay=0:0");
        }
        // The output is encoded with libx264 in yuv420p at the ultrafast preset, limited to the
        // audio length in seconds, and written to the DCIM path.
        cmdBuilder.append(" -strict experimental -map 0:v -map [a] -c:v copy -c:a aac -c:v libx264 -t " + duration + " " + "-preset ultrafast -pix_fmt yuv420p -acodec libmp3lame " + exportFilePath + "");
        AppUtils.logError("cmd","------>"+cmdBuilder);
        //-----------end export video------------------------
        //show ad
        new InterstitialAds().showInterstitial(EditorSingleActivity.this, new InterstitialAds.AdClosedListener() {
            @Override
            public void onAdClosed() {
                // ProcessActivity receives the command, the output path and the length; this
                // activity finishes right after, so the editor is not returned to.
                Intent intent = new Intent(EditorSingleActivity.this, ProcessActivity.class);
                intent.putExtra("cmdString", cmdBuilder.toString());
                intent.putExtra("filePath", exportFilePath);
                // The duration extra is in microseconds: a 30 second track gives 30,000,000.
                intent.putExtra("duration", duration * 1000 * 1000);
                intent.putExtra("result", 0);
                //start Activity for export video from images, effect, music, frame
                startActivity(intent);
                finish();
            }
        });
    }

    //get audio duration in seconds
    public final long getDuration(String audioFilePath) {
        // The metadata duration is in milliseconds and is cut to whole seconds by integer
        // division, so 95,400 ms becomes 95.
        long duration;
        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(audioFilePath);
            duration = Long.parseLong(metaRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));
            metaRetriever.release();
            AppUtils.logError("duration","------>"+duration/1000);
        } catch (Exception e) {
            // Any failure, such as a missing file or absent metadata, counts as 30,000 ms, which
            // becomes 30 seconds below.
            duration = 30000;
        }
        duration = duration / 1000;
        return duration;
    }

    // new png path in the temp folder
    public final String createTempPngPath() {
        // Makes sure the app folder and the temp folder exist before the file name is picked.
        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File tempDir = new File(folder, getResources().getString(R.string.temp_folder));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // Export takes two captures in a row: each gets a millisecond of its own, so the second
        // does not overwrite the first.
        while (new File(tempDir, System.currentTimeMillis() + ".png").exists()) {
            SystemClock.sleep(1);
        }
        return tempDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
    }

    /**
     * Draws the view at its measured size, then centre-crops that image to canvasWidth by
     * canvasHeight; the view must already be measured, since a zero width or height makes
     * createBitmap throw.
     */
    public Bitmap captureViewBitmap(View view) {
        // The new MATCH_PARENT params request a fresh layout later but do not change the measured
        // size used below.
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bitmap overlayBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas overlayCanvas = new Canvas(overlayBitmap);
        view.draw(overlayCanvas);

        int saveWidth = canvasWidth;
        int saveHeight = canvasHeight;
        float scaleX = (float) saveWidth / (float) overlayBitmap.getWidth();
        float scaleY = (float) saveHeight / (float) overlayBitmap.getHeight();
        // Taking the larger factor makes the image cover the whole target: a 1080x1080 view into
        // 720x1280 gives factors 0.667 and 1.185, so 1.185 is used and the result is 1280x1280.
        float scale = Math.max(scaleX, scaleY);
        float scaledWidth = scale * overlayBitmap
                .getWidth();
        float scaledHeight = scale * overlayBitmap
                .getHeight();
        // Centres the scaled image; in that example left is (720 - 1280) / 2 = -280 and top is 0,
        // so 280 pixels are cut from each side.
        float left = (saveWidth - scaledWidth) / 2;
        float top = (saveHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top
                + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(saveWidth, saveHeight,
                overlayBitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        // Drawing into the fixed-size destination clips everything outside the canvas rectangle.
        canvas.drawBitmap(overlayBitmap, null, targetRect, null);

        return dest;
    }

    /**
     * Reads the pack's sticker images from a folder nested under its own name, for example "love"
     * gives sticker folder / love / love.
     */
    public final void loadStickerFiles(String selected) {
        String stickerFolderName = getString(R.string.sticker_folder);
        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File stickerDirectory = new File(folder + File.separator + stickerFolderName
                + File.separator + selected + File.separator + selected);
        if (stickerDirectory.exists()) {
            //read folder
            File[] files = stickerDirectory.listFiles();
            if (files != null) {
                Arrays.sort(files, (f1, f2) ->
                        Long.compare(f1.lastModified(), f2.lastModified()));
                // The grid is replaced only when the folder holds files, so a missing or empty
                // pack leaves the previous stickers in place.
                if (files.length > 0) {
                    stickerFiles = files;
                    stickerAdapter = new EmojiAdapter(stickerFiles, this);
                    stickerRecycler.setAdapter(stickerAdapter);
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Lists every entry in the sticker folder as a pack, oldest first, and binds them to the
     * thumbnail row; thumb click positions index this array.
     */
    public final void loadStickerFolders() {
        String stickerFolderName = getString(R.string.sticker_folder);
        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File stickerDirectory = new File(folder, stickerFolderName);
        if (!stickerDirectory.exists()) {
            stickerDirectory.mkdirs();
        }
        if (stickerDirectory.exists()) {
            //read folder
            stickerFolders = stickerDirectory.listFiles();
            if (stickerFolders != null) {
                Arrays.sort(stickerFolders, (f1, f2) ->
                        Long.compare(f1.lastModified(), f2.lastModified()));
                if (stickerFolders.length > 0) {
                    for (int i = 0; i < stickerFolders.length; i++) {
                        // The adapter wraps the whole sorted array, so row positions match
                        // stickerFolders indexes.
                        thumbAdapter = new StickerAdapter(stickerFolders, this);
                        thumbRecycler.setAdapter(thumbAdapter);
                        thumbAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Decodes each frame in the assets subfolder for the current format into frameDrawables; after
     * an IOException the frames decoded so far are kept and the adapter is still built.
     */
    public final void loadFrameAssets() {
        try {
            String folder_main = getString(R.string.asset_frame);
            folder_main += File.separator + videoFormat;
            String[] files = getAssets().list(folder_main);
            // The list keeps the order returned by the asset listing, and the frame dialog's
            // position 0 is the first entry.
            for (String file_name : files) {
                InputStream in = getAssets().open(folder_main + File.separator + file_name);
                frameDrawables.add(Drawable.createFromStream(in, null));
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        frameAdapter = new FrameAdapter(frameDrawables, videoFormat);
    }

    /**
     * Wires every click target to onClick, reads the photo path and format from the intent, sizes
     * the canvas and sets up the sticker layer.
     */
    public final void initViews() {
        stickerView = findViewById(R.id.sticker_view);
        btnDone.setText(getString(R.string.text_export));
        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        linImgStyleClick.setOnClickListener(this);
        linImgAddMusicClick.setOnClickListener(this);
        linImgFrameRecycleClick.setOnClickListener(this);
        linAddTextClik.setOnClickListener(this);
        linAddStickersClik.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        flMain.setOnClickListener(this);
        imagePath = getIntent().getStringExtra("imagePath");
        videoFormat = getIntent().getStringExtra("videoFormat");
        // Only "square" and "portrait" are recognised, case-insensitively; a null or other value
        // keeps the 720x720 defaults.
        if (videoFormat != null) {
            if (videoFormat.equalsIgnoreCase("square")) {
                canvasWidth = 720;
                canvasHeight = 720;
            } else if (videoFormat.equalsIgnoreCase("portrait")) {
                canvasWidth = 720;
                canvasHeight = 1280;
            }
        }
        //load image for first time
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The photo is decoded at full size with default options and shown under the sticker
        // layer.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        imgSelected.setImageBitmap(bitmap);
        // Runs last because it configures the stickerView found at the top of this method.
        setupStickerView();
    }

    //on activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles the three download or picker screens by request code, and only when they return
        // RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logWarning("requestCode", String.valueOf(requestCode));
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1 (effect download): takes the effect name from the returned path when
                // present, then always reloads the list and highlights its newest entry.
                case 1: {
                    if (data != null) {
                        //get extra from any of activities
                        if (data.hasExtra("effectPath")) {
                            String effectPath = data.getStringExtra("effectPath");
                            AppUtils.logError("onActivityResult: ", "effectPath => " + effectPath);
                            // A trailing slash is dropped first, so "/x/effects/square/hearts/"
                            // and "/x/effects/square/hearts" both give "hearts".
                            if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                                effectPath = effectPath.substring(0, effectPath.length() - 1);
                            }
                            AppUtils.logError("onActivityResult: ", "effectPath => " + effectPath);
                            int index = effectPath.lastIndexOf("/");
                            effectName = effectPath.substring(index + 1);
                            AppUtils.logError("onActivityResult: ", "selEffect => " + effectName);
                        }
                    }
                    // then reload the effects list
                    loadEffects(false);
                }
                break;
                // Request 2 (music picker): rebuilds the player from the copied file, or the
                // default track, without starting it.
                case 2: {
                    //Load music after download
                    loadMusic();
                }
                break;
                // Request 3 (sticker download): the pack list is refreshed first so the new pack
                // shows in the row, then its stickers are loaded into the grid.
                case 3: {
                    if (data != null) {
                        //get extra from any of activities
                        if (data.hasExtra("stickerPath")) {
                            String stickerPath = data.getStringExtra("stickerPath");
                            AppUtils.logError("onActivityResult: ", "stickerPath => " + stickerPath);
                            if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                                stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                            }
                            AppUtils.logError("onActivityResult: ", "stickerPath => " + stickerPath);
                            int index = stickerPath.lastIndexOf("/");
                            String selSticker = stickerPath.substring(index + 1);

                            AppUtils.logError("onActivityResult: ", "selSticker => " + selSticker);
                            loadStickerFolders();
                            loadStickerFiles(selSticker);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the editor directly rather than using the default back handling.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the export, play/pause and tool branches each stop or restart
        // playback in their own way.
        switch (view.getId()) {
            case R.id.btnDone:
                pauseAudio();
                //Export Video Here
                exportVideo();
                break;
            case R.id.ivBack:
                // go to back to previous activity
                onBackPressed();
                break;
            // Tapping the preview behaves like the play/pause button: it stops the GIF and music
            // and shows the button, or starts them and hides it.
            case R.id.flMain:
            case R.id.imgPlayPause:
                if (isPlaying) {
                    if (gifDrawable != null) gifDrawable.stop();
                    imgPlayPause.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    pauseAudio();
                } else {
                    if (gifDrawable != null) gifDrawable.start();
                    imgPlayPause.setVisibility(View.GONE);
                    AppUtils.logWarning("SavedImage", "PlayPause");
                    resumeAudio();
                    isPlaying = true;
                }
                break;
            case R.id.linImgStyleClick:
                // reset tool colors
                resetToolColors(imgStyle, txtStyle);
                // show dialog
                showEffectDialog();
                break;
            // Music tool: playback stops and the button shows, the player is rebuilt, and the
            // audio picker opens with request 2 after the ad closes.
            case R.id.linImgAddMusicClick:
                resetToolColors(imgAddMusic, txtAddMusic);
                imgPlayPause.setVisibility(View.VISIBLE);
                isPlaying = false;
                pauseAudio();
                if (gifDrawable != null) gifDrawable.stop();
                loadMusic();
                new InterstitialAds().showInterstitial(this, new InterstitialAds.AdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        // open audio picker
                        startActivityForResult(new Intent(EditorSingleActivity.this, AudioActivity.class), 2);
                    }
                });
                break;
            case R.id.linImgFrameRecycleClick:
                // reset tool colors
                resetToolColors(imgFrameRecycle, txtFrameRecycle);
                // show dialog
                showFrameDialog();
                break;
            // The sticker sheet was built in LoadTask.onPreExecute, so this only shows it again
            // with its current pack.
            case R.id.linAddStickersClik:
                // reset tool colors
                resetToolColors(imdAddStrickers, txtAddStrickers);
                // show dialog
                stickerDialog.show();
                break;
            // The text tool opens TextEditor's dialog with this activity.
            case R.id.linAddTextClik:
                // reset tool colors
                resetToolColors(imgAddText, txtAddText);
                // show dialog
                TextEditor.showTextDialog(this, 0);
                break;
            default:
                //do nothing here
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player after the base teardown; it is the last use of audioPlayer.
        super.onDestroy();

        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when music is actually playing, and then also stops the GIF and shows the
        // play button; this class has no onResume, so playback stays paused until the user taps.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                if (gifDrawable != null) gifDrawable.stop();
                imgPlayPause.setVisibility(View.VISIBLE);
                isPlaying = false;
            }
        }
    }

    // load select effect
    public void loadEffectGif() {
        // Shows the GIF for effectName from the current format folder, records that folder in
        // effectDir, then restarts the music and starts the GIF; any exception, such as a drawable
        // that is not a GifDrawable, skips the remaining steps.
        try {
            String effectsFolder = getString(R.string.effect_folder);
            File folder = new File(AdConfigKeys.appFolderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File effectDir = new File(folder + File.separator + effectsFolder + File.separator + videoFormat);
            if (!effectDir.exists()) {
                effectDir.mkdirs();
            }
            if (effectDir.exists()) {
                //read folder
                File[] effectFiles = effectDir.listFiles();
                if (effectFiles != null) {
                    if (effectFiles.length > 0) {
                        // The GIF lives at format folder / effectName / effectName plus
                        // AppUtils.pendingPath.
                        String thumbNail = effectDir.getAbsolutePath() + File.separator +
                                effectName +
                                File.separator + effectName + AppUtils.pendingPath;
                        AppUtils.logWarning("gifPath", thumbNail);

                        //Create File object
                        File f = new File(thumbNail);
                        Uri uri = Uri.fromFile(f);
                        gifEffect.setImageURI(uri);
                        // The GIF view decodes the file into a GifDrawable, which is kept so play
                        // and pause can stop or start it.
                        gifDrawable = (GifDrawable) gifEffect.getDrawable();
                        // set effectsDir
                        this.effectDir = effectDir.getAbsolutePath() + File.separator + effectName;
                    }
                }
            }
            // The music is rebuilt and started for every effect load, so a change of effect
            // restarts the track from the beginning.
            loadMusic();
            resumeAudio();
            // Starting the GIF and hiding the button leave the preview in the playing state that
            // isPlaying expects.
            if (gifDrawable != null) gifDrawable.start();
            imgPlayPause.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses only a playing player; an exception, such as one from a released player, is printed
     * and not rethrown.
     */
    public final void pauseAudio() {
        try {
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }

    /**
     * Starts the player only if it is not already playing; a null player is a no-op, and
     * exceptions are printed.
     */
    public final void resumeAudio() {
        try {
            if (audioPlayer != null) {
                if (!audioPlayer.isPlaying()) {
                    audioPlayer.start();
                }
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }

    // load music
    public void loadMusic() {
        // Recreates the looping player from the copied music when it exists, otherwise from the
        // bundled default track; it does not start playback.
        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File tmpAudio = new File(folder, getString(R.string.temp_folder));
        if (!tmpAudio.exists()) {
            tmpAudio.mkdir();
        }
        // The same temp folder that onCreate clears and exportVideo checks first for audio.
        File mCpyAudio = new File(tmpAudio, "Video_music.mp3");
        String log;
        try {
            // The old player is released first so only one MediaPlayer is held at a time.
            if (audioPlayer != null) audioPlayer.release();
            if (mCpyAudio.exists()) {
                // play the copied music
                audioPlayer = MediaPlayer.create(this, Uri.parse(mCpyAudio.getAbsolutePath()));
                if (audioPlayer != null) {
                    audioPlayer.setLooping(true);
                }
                log = "music dn";
            } else {
                audioPlayer = MediaPlayer.create(this, R.raw.defmusic);
                if (audioPlayer != null) {
                    audioPlayer.setLooping(true);
                }
                log = "music not dn";
            }
            AppUtils.logWarning("TrimeActivity", log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
