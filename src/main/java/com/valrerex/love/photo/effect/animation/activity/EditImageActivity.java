/*
 * Lets the user edit one image for a video: the image named in the launching intent is fitted onto
 * a 720x720 or 720x1280 canvas and shown in a preview that filters, brightness and contrast
 * sliders, stickers and a text dialog act on. Three bitmaps carry the state: baseBitmap is the
 * fitted canvas, filterBitmap is the working copy the sliders start from, and the preview shows
 * whatever was applied last. onCreate runs initViews first, because loadFilters, setupStickerView,
 * applyAspectRatio and the sticker task all read fields it fills. Done draws the preview frame
 * into a bitmap, writes it as JPEG over the input path, then finishes, first opening the
 * single-image editor when isSingle is set.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatActivity;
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
import com.valrerex.love.photo.effect.animation.adapter.FilterAdapter;

import app.adapters.EmojiAdapter;
import app.adapters.StickerAdapter;
import com.valrerex.love.photo.effect.animation.bitmap.BitmapUtils;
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

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditImageActivity extends AppCompatActivity implements View.OnClickListener, FilterAdapter.OnFilterClickListener {
    /**
     * Static, so it holds the EmojiView of whichever instance ran initViews last; it is assigned
     * there and must be set before setupStickerView configures it.
     */
    public static EmojiView stickerView;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;
    @BindView(R.id.bitmapSize)
    public FrameLayout bitmapSize;
    @BindView(R.id.imagePreview)
    public ImageView imagePreview;
    @BindView(R.id.recycleFilter)
    public RecyclerView recycleFilter;
    @BindView(R.id.adjustViewLL)
    public LinearLayout adjustViewLL;
    @BindView(R.id.cropLL)
    public LinearLayout cropLL;
    @BindView(R.id.adjustLL)
    public LinearLayout adjustLL;
    @BindView(R.id.stickerLL)
    public LinearLayout stickerLL;
    @BindView(R.id.textLL)
    public LinearLayout textLL;
    @BindView(R.id.filterLL)
    public LinearLayout filterLL;
    @BindView(R.id.cropImg)
    public ImageView cropImg;
    @BindView(R.id.cropTxt)
    public TextView cropTxt;
    @BindView(R.id.adjustImg)
    public ImageView adjustImg;
    @BindView(R.id.adjustTxt)
    public TextView adjustTxt;
    @BindView(R.id.stickerImg)
    public ImageView stickerImg;
    @BindView(R.id.stickerTxt)
    public TextView stickerTxt;
    @BindView(R.id.textImg)
    public ImageView textImg;
    @BindView(R.id.textTxt)
    public TextView textTxt;
    @BindView(R.id.filterImg)
    public ImageView filterImg;
    @BindView(R.id.filterTxt)
    public TextView filterTxt;
    @BindView(R.id.brightnessSeek)
    public SeekBar brightnessSeek;

    @BindView(R.id.contrastSeek)
    public SeekBar contrastSeek;

    /**
     * sourceBitmap is the decoded file, scaledBitmap its copy scaled to the canvas, and baseBitmap
     * and editedBitmap both point at the merged canvas; all are rebuilt after a successful crop.
     */
    public Bitmap sourceBitmap, baseBitmap, editedBitmap, scaledBitmap;
    public String imagePath, videoFormat;
    /**
     * Output canvas size. It stays 720x720 unless videoFormat is "portrait", so a missing or
     * unknown format gives a square canvas.
     */
    public int imageHeight = 720, imageWidth = 720;
    public List<ThumbnailItem> filterItems;
    public FilterAdapter filterAdapter;
    /**
     * Working copy the brightness and contrast previews are built from; it is replaced by a fresh
     * copy of baseBitmap when a filter is picked and is the bitmap written out before cropping.
     */
    public Bitmap filterBitmap;
    /**
     * When true, a successful save opens EditorSingleActivity before this screen finishes.
     */
    public boolean isSingle;
    public BottomSheetDialog stickerDialog;
    public EmojiAdapter stickerAdapter;
    public StickerAdapter thumbAdapter;
    public RecyclerView stickerRecycler, thumbRecycler;
    /**
     * One entry per sticker pack folder, in the same order as the thumb row, so a row position
     * indexes this array directly.
     */
    public File[] thumbFiles;
    /**
     * Files of the pack shown in the grid; grid positions index this array when a sticker is
     * added.
     */
    public File[] stickerFiles;

    /**
     * Static wrappers that LoadStickersTask calls to fill the thumb row and the sticker grid.
     */
    public static void reloadThumbs(EditImageActivity editImageActivity) {
        editImageActivity.loadStickerThumbs();
    }

    public static void reloadStickers(EditImageActivity editImageActivity, String folderName) {
        editImageActivity.loadStickers(folderName);
    }

    /**
     * Reads the intent extras, builds the bitmaps and wires every listener; it uses the bound
     * views, so it must run after ButterKnife.bind.
     */
    public final void initViews() {
        imagePath = getIntent().getStringExtra("imagePath");
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        videoFormat = getIntent().getStringExtra("videoFormat");
        // The format is compared ignoring case, so "PORTRAIT" also gives 720 wide by 1280 high.
        if (videoFormat != null) {
            if (videoFormat.equalsIgnoreCase("square")) {
                imageWidth = imageHeight = 720;
            } else if (videoFormat.equalsIgnoreCase("portrait")) {
                imageWidth = 720;
                imageHeight = 1280;
            }
        }
        tvTitle.setText(getString(R.string.title_edit_image));
        sourceBitmap = BitmapUtils.loadBitmap(imagePath = getIntent().getStringExtra("imagePath"));
        scaledBitmap = BitmapUtils.scaleBitmap(sourceBitmap, imageWidth, imageHeight);
        // editedBitmap and baseBitmap name the same merged bitmap, while filterBitmap is a
        // separate mutable copy, so slider previews never touch baseBitmap.
        editedBitmap = baseBitmap = BitmapUtils.mergeBitmaps(sourceBitmap, scaledBitmap, imageWidth, imageHeight, 1.0f, 0f);
        filterBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imagePreview.setImageBitmap(baseBitmap);
        filterItems = new ArrayList<>();
        filterAdapter = new FilterAdapter(this, filterItems, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleFilter.setLayoutManager(linearLayoutManager);
        recycleFilter.setItemAnimator(new DefaultItemAnimator());
        recycleFilter.setAdapter(filterAdapter);
        // Looked up by id rather than bound, and stored in the static field.
        stickerView = findViewById(R.id.sticker_view);

        ivBack.setOnClickListener(this);
        cropLL.setOnClickListener(this);
        adjustLL.setOnClickListener(this);
        stickerLL.setOnClickListener(this);
        textLL.setOnClickListener(this);
        filterLL.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to a brightness offset of progress minus 100, so the reset value
                // 100 gives 0 and progress 150 gives +50.
                applyBrightness(progress - 100);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to a contrast factor of (progress + 10) * 0.1: the reset value 0
                // gives 1.0, 5 gives 1.5 and 10 gives 2.0.
                applyContrast((progress + 10) * 0.1f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Fills the sticker grid with the files of one pack. stickerRecycler must already exist, which
     * showStickerDialog ensures because LoadStickersTask runs it before any loading.
     */
    public final void loadStickers(String folderName) {
        String stickerFolder = getString(R.string.sticker_folder);
        // Creates the base folder if it is absent; when the pack folder is missing, the grid keeps
        // whatever it showed before.
        File file = new File(AdConfigKeys.appFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Expects stickers in a subfolder named the same as its parent:
        // <base>/<sticker_folder>/<folderName>/<folderName>.
        File packFolder = new File(file + File.separator + stickerFolder + File.separator + folderName + File.separator + folderName);
        if (packFolder.exists()) {
            File[] listFiles = packFolder.listFiles();
            if (listFiles != null) {
                // Oldest files first. The adapter and stickerFiles are only replaced when the
                // folder has files, so an empty folder leaves the previous grid in place.
                Arrays.sort(listFiles, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));
                if (listFiles.length > 0) {
                    stickerFiles = listFiles;
                    stickerAdapter = new EmojiAdapter(stickerFiles, this);
                    stickerRecycler.setAdapter(stickerAdapter);
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fills the thumb row with every entry in the sticker folder, one per pack, oldest first.
     * thumbRecycler must already exist from showStickerDialog.
     */
    public final void loadStickerThumbs() {
        String stickerFolder = getString(R.string.sticker_folder);
        File file = new File(AdConfigKeys.appFolderPath, stickerFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // Arrays.sort reorders this same array in place, so thumbFiles ends up sorted; when
            // listing fails it becomes null.
            thumbFiles = listFiles;
            if (listFiles != null) {
                Arrays.sort(listFiles, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));
                if (thumbFiles.length > 0) {
                    int i = 0;
                    // Each pass builds and attaches a new adapter over the same array, so the row
                    // ends with one adapter over all entries.
                    while (true) {
                        if (i < thumbFiles.length) {
                            thumbAdapter = new StickerAdapter(thumbFiles, this);
                            thumbRecycler.setAdapter(thumbAdapter);
                            thumbAdapter.notifyDataSetChanged();
                            i++;
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a one-step filter on each call and runs it on a new copy of filterBitmap, so moves
     * don't accumulate. Brightness and contrast aren't combined: each move previews only its own
     * slider over filterBitmap.
     */
    public void applyBrightness(int progress) {
        Filter effect = new Filter();
        effect.addSubFilter(new BrightnessSubFilter(progress));
        imagePreview.setImageBitmap(effect.processFilter(filterBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    public void applyContrast(float contrast) {
        Filter effect = new Filter();
        effect.addSubFilter(new ContrastSubFilter(contrast));
        imagePreview.setImageBitmap(effect.processFilter(filterBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    /**
     * Rebuilds the filter thumbnails: a "normal" entry with no filter assigned, then one per
     * filter in FilterPack, all drawn from the same resized image. ThumbnailsManager renders them,
     * and the result replaces the adapter's list. Called from onCreate on the UI thread, so the
     * runnable runs at once.
     */
    public void loadFilters(Bitmap originalBitmap) {
        runOnUiThread(() -> {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, imageWidth, imageHeight, false);
            if (resizedBitmap == null) return;

            // Clearing the shared thumb store keeps earlier items from being rendered again, and
            // filterItems is emptied because addAll appends.
            ThumbnailsManager.clearThumbs();
            filterItems.clear();

            ThumbnailItem normalFilter = new ThumbnailItem();
            normalFilter.image = resizedBitmap;
            normalFilter.filterName = getString(R.string.filter_normal);
            ThumbnailsManager.addThumb(normalFilter);

            for (Filter effect : FilterPack.getFilterPack(this)) {
                ThumbnailItem item = new ThumbnailItem();
                item.image = resizedBitmap;
                item.filter = effect;
                item.filterName = effect.getName();
                ThumbnailsManager.addThumb(item);
            }

            filterItems.addAll(ThumbnailsManager.processThumbs(this));
            filterAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Each pick starts from a fresh copy of baseBitmap, so filters don't stack. Resetting the
     * sliders first fires their listeners, which briefly show the old filterBitmap at neutral
     * brightness and contrast before the filtered image replaces it.
     */
    @Override
    public void onFilterClick(Filter filterEffect) {
        resetSeekBars();
        filterBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imagePreview.setImageBitmap(filterEffect.processFilter(filterBitmap));
    }

    /**
     * 100 and 0 are the neutral positions: brightness offset 0 and contrast factor 1.0.
     */
    public final void resetSeekBars() {
        brightnessSeek.setProgress(100);
        contrastSeek.setProgress(0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_image);
        ButterKnife.bind(this);

        initViews();
        loadFilters(baseBitmap);
        setupStickerView();
        // Uses the thread pool so the task doesn't queue behind other AsyncTasks on the serial
        // executor.
        new LoadStickersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Runs after initViews, since the ratio comes from imageWidth and imageHeight set there.
        applyAspectRatio();
        AdsHelper.loadAds(this, true);
    }

    /**
     * Tints all five tab icons and labels dark and hides both tool panels, then colors the chosen
     * tab's label with the primary color and tints its icon with the transparent color. Callers
     * show their own panel afterwards.
     */
    public void selectTab(ImageView imageView, TextView textView) {
        int grayColor = getResources().getColor(R.color.colorDark);
        int primaryColor = getResources().getColor(R.color.colorPrimary);

        cropImg.setColorFilter(grayColor);
        cropTxt.setTextColor(grayColor);

        adjustImg.setColorFilter(grayColor);
        adjustTxt.setTextColor(grayColor);

        stickerImg.setColorFilter(grayColor);
        stickerTxt.setTextColor(grayColor);

        textImg.setColorFilter(grayColor);
        textTxt.setTextColor(grayColor);

        filterImg.setColorFilter(grayColor);
        filterTxt.setTextColor(grayColor);

        adjustViewLL.setVisibility(View.GONE);
        recycleFilter.setVisibility(View.GONE);

        imageView.setColorFilter(getResources().getColor(R.color.transparent));
        textView.setTextColor(primaryColor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adjustLL:
                selectTab(adjustImg, adjustTxt);
                adjustViewLL.setVisibility(View.VISIBLE);
                break;
            case R.id.btnDone:
                // Locks the sticker view, then draws the bitmapSize frame to a bitmap and saves
                // that bitmap.
                stickerView.setLocked(true);
                saveImage(captureView(bitmapSize));
                break;
            case R.id.cropLL:
                selectTab(cropImg, cropTxt);
                // Writes filterBitmap as a quality-100 JPEG over imagePath so CropActivity opens
                // the current working copy; if writing fails, the crop screen is still launched.
                try {
                    FileOutputStream out = new FileOutputStream(new File(imagePath));
                    filterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // CropActivity opens only after the interstitial callback, with request code 444,
                // which onActivityResult handles by reloading the image.
                new InterstitialAds().showInterstitial(this, () ->
                        startActivityForResult(new Intent(this, CropActivity.class)
                                .putExtra("imagePath", imagePath)
                                .putExtra("videoFormat", videoFormat), 444));
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.filterLL:
                selectTab(filterImg, filterTxt);
                recycleFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.stickerLL:
                selectTab(stickerImg, stickerTxt);
                // stickerDialog is created by showStickerDialog in LoadStickersTask's
                // onPreExecute, started from onCreate.
                stickerDialog.show();
                break;
            case R.id.textLL:
                selectTab(textImg, textTxt);
                TextEditor.showTextDialog(this, 3);
                break;
        }
    }

    /**
     * Overwrites the input path with a quality-100 JPEG of the given bitmap. On success the screen
     * finishes, opening EditorSingleActivity first when isSingle is set; on an IOException it
     * shows a toast and stays open.
     */
    public void saveImage(Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(new File(imagePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (isSingle) {
                Intent intent = new Intent(this, EditorSingleActivity.class);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("videoFormat", videoFormat);
                startActivity(intent);
            }
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logWarning("requestCode", String.valueOf(requestCode));
        // Only results returned with RESULT_OK are acted on; other results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 444:
                    // Rebuilds sourceBitmap, scaledBitmap, baseBitmap and filterBitmap from the path
                    // that was handed to CropActivity, using the same steps as initViews.
                    sourceBitmap = BitmapUtils.loadBitmap(imagePath = getIntent().getStringExtra("imagePath"));
                    scaledBitmap = BitmapUtils.scaleBitmap(sourceBitmap, imageWidth, imageHeight);
                    editedBitmap = baseBitmap = BitmapUtils.mergeBitmaps(sourceBitmap, scaledBitmap, imageWidth, imageHeight, 1.0f, 0f);
                    filterBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // The preview shows the new canvas with no filter, and the slider positions
                    // are left as they were.
                    imagePreview.setImageBitmap(baseBitmap);
                    break;
                // Result from StickerDlActivity, opened by the dialog's more button. Without a
                // stickerPath extra, nothing happens.
                case 3:
                    if (data != null && data.hasExtra("stickerPath")) {
                        String stickerPath = data.getStringExtra("stickerPath");
                        AppUtils.logError("onActivityResult: ", "stickerPath => " + stickerPath);
                        // One trailing slash is trimmed so the last segment is the folder name;
                        // for example, "/a/stickers/love/" becomes "/a/stickers/love", and
                        // folderName is "love".
                        if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                            stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                        }
                        AppUtils.logError("onActivityResult: ", "stickerPath => " + stickerPath);
                        String folderName = stickerPath.substring(stickerPath.lastIndexOf("/") + 1);
                        AppUtils.logError("onActivityResult: ", "selSticker => " + folderName);
                        // Reloads the thumb row so a newly downloaded pack appears, then shows
                        // that pack in the grid.
                        loadStickerThumbs();
                        loadStickers(folderName);
                        break;
                    }
            }
        }
    }

    // Draws the view into a bitmap and scales it to cover the view's own bounds.
    public Bitmap captureView(View view) {
        // New layout params only apply on a later layout pass, so the bitmap
        // below uses the size already measured.
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Cover scaling: the larger ratio makes the drawn image fill both view dimensions. For
        // example, a 1080x1080 view and a 1000x1080 bitmap give scale 1.08, a 1080x1166.4 image
        // and top -43.2, so it is centered and cropped top and bottom. When the measured and
        // laid-out sizes match, scale is 1.
        float scale = Math.max(viewWidth / (float) bitmapWidth, viewHeight / (float) bitmapHeight);
        float scaledWidth = bitmapWidth * scale;
        float scaledHeight = bitmapHeight * scale;

        float left = (viewWidth - scaledWidth) / 2;
        float top = (viewHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // The result always has the view's laid-out size, whatever size the drawn bitmap had.
        Bitmap finalBitmap = Bitmap.createBitmap(viewWidth, viewHeight, bitmap.getConfig());
        new Canvas(finalBitmap).drawBitmap(bitmap, null, targetRect, null);

        return finalBitmap;
    }

    // Sets the preview frame's aspect ratio to the output video size.
    public final void applyAspectRatio() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // The ratio string, for example "720:1280", keeps the preview frame in the output
        // proportions, so the captured frame matches the canvas shape.
        constraintSet.setDimensionRatio(bitmapSize.getId(), imageWidth + ":" + imageHeight);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Gives each sticker three corner handles: delete at top left, zoom at bottom right, flip at
     * top right. The sticker view starts unlocked, and the listener only logs each operation.
     * stickerView must be assigned by initViews first.
     */
    public final void setupStickerView() {
        StickerIcon deleteIcon = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_close), StickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon scaleIcon = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_scale), StickerIcon.RIGHT_BOTTOM);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        StickerIcon flipIcon = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_flip), StickerIcon.RIGHT_TOP);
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
     * Builds the sticker bottom sheet without showing it: a horizontal pack row and a five-column
     * sticker grid. It assigns thumbRecycler and stickerRecycler, which both loaders use, so it
     * must run before them.
     */
    public void showStickerDialog() {
        stickerDialog = new BottomSheetDialog(this);
        stickerDialog.setContentView(R.layout.custom_dialog_recycler_sticker);

        ImageView imgMore = stickerDialog.findViewById(R.id.imgMore);
        thumbRecycler = stickerDialog.findViewById(R.id.recycleThumb);
        stickerRecycler = stickerDialog.findViewById(R.id.recycleSticker);

        thumbRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 5));

        // The more button opens StickerDlActivity after an interstitial, with request code 3,
        // which onActivityResult handles by reloading the packs.
        imgMore.setOnClickListener(v -> new InterstitialAds().showInterstitial(this,
                () -> startActivityForResult(new Intent(this, StickerDlActivity.class), 3)));

        thumbRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            // The position indexes thumbFiles, the array given to the thumb adapter. The last path
            // segment is the folder name passed to loadStickers.
            String path = thumbFiles[position].getAbsolutePath();
            String folderName = path.substring(path.lastIndexOf(File.separator) + 1);
            AppUtils.logError("selSticker", folderName);
            loadStickers(folderName);
            loadStickers(folderName);
        }));
        // Turns the tapped file into a drawable sticker, centers it on the sticker view and closes
        // the sheet.
        stickerRecycler.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), (view, position) -> {
            stickerView.addSticker(new DrawableSticker(Drawable.createFromPath(stickerFiles[position].getAbsolutePath())), EmojiView.POSITION_CENTER);
            stickerDialog.dismiss();
        }));
    }

    /**
     * Sets up the sticker sheet and fills it with the pack list and the "love" pack, showing a
     * wait dialog meanwhile.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadStickersTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // The loaders set the recyclers' adapters, so they run on the UI thread.
            runOnUiThread(() -> {
                reloadThumbs(EditImageActivity.this);
                EditImageActivity.reloadStickers(EditImageActivity.this, "love");
            });
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissWaitDialog();
        }

        /**
         * Runs on the UI thread before doInBackground, so the sheet's recyclers exist before the
         * posted loaders use them.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            EditImageActivity.this.showStickerDialog();
            AppUtils.showWaitDialog(EditImageActivity.this);
        }

    }

}
