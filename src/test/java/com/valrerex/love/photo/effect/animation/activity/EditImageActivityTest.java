/*
 * Tests the photo editor: adding stickers from packs on disk, cropping through the crop screen,
 * the adjust sliders, the filter strip, the text dialog, and what Done does in single and multi
 * mode. Shared helpers write solid JPEG photos, optionally with a red corner, and build sticker
 * pack folders. Others open the editor over a fresh work folder, wait for its background sticker
 * loading, and read pixels from files or the preview. Colours are compared per channel with a
 * tolerance, because JPEG shifts them slightly. reset puts the static ad state back before each
 * test, and other test classes reuse photo and assertNear.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.adapter.FilterAdapter;
import com.valrerex.love.photo.effect.animation.sticker.DrawableSticker;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdConfigKeys;
import app.ads.InterstitialAds;
import app.ads.TextEditor;
import app.config.AdConfig;
import app.model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    @Before
    public void reset() {
        // As the launch leaves it: the ad order from update.php, no interstitial loaded.
        AdConfig.getInstance().putString("ad_type", "google");
        // These are static fields, so they are set back here and each test starts with no ad shown
        // and none loaded.
        StartActivity.adDisplayed = false;
        InterstitialAds.googleInterstitial = null;
    }

    /** A solid-colour photo file of the given size. */
    static File photo(File file, int w, int h, int color) throws Exception {
        return photo(file, w, h, color, 0, 0);
    }

    /** The photo with a red rectangle at its left top corner. */
    static File photo(File file, int w, int h, int color, int redWidth, int redHeight) throws Exception {
        // Parent folders are made here, so the nested sticker paths from pack can be written
        // directly.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // A zero width or height draws nothing, which is how the plain overload gets a solid
        // photo.
        new Canvas(bitmap).drawRect(0, 0, redWidth, redHeight, red);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps colours close, but JPEG still moves them a few levels, which
            // assertNear allows for.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** A tap on the item at position, as a finger would give it (down and up at its centre). */
    static void tap(RecyclerView list, int position) {
        // Runs pending layout first. findViewByPosition returns null for a position that is not
        // laid out, and the assert reports that case.
        ShadowLooper.idleMainLooper();
        View item = list.getLayoutManager().findViewByPosition(position);
        assertTrue("item " + position + " is not shown", item != null);
        // The centre of the item in the list's own coordinates, which is the space
        // dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up land at the same point 50 ms apart, short of a long press, so the list's
        // touch handling sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets handlers posted by the touch run before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    public static void assertNear(int expected, int actual) {
        // Each of red, green and blue must differ by less than 12, and alpha is not compared. For
        // example, 150 against 161 passes but 150 against 162 fails.
        assertTrue(String.format("expected #%08x, was #%08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 12
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    static int preview(EditImageActivity edit, int x, int y) {
        // Works only while the preview holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) edit.imagePreview.getDrawable()).getBitmap().getPixel(x, y);
    }

    /** A sticker pack as the home screen or the download screen leaves it: thumb.png and n stickers. */
    static File pack(String name, int n) throws Exception {
        // Writes Sticker/<name>/thumb.png plus Sticker/<name>/<name>/<name><i>.png, and returns
        // the outer folder. For example, pack("love", 1) writes Sticker/love/love/love0.png.
        File folder = new File(AdConfigKeys.appFolderPath, "Sticker/" + name);
        photo(new File(folder, "thumb.png"), 20, 20, Color.GRAY);
        for (int i = 0; i < n; i++) {
            photo(new File(folder, name + "/" + name + i + ".png"), 32, 32, Color.GREEN);
        }
        return folder;
    }

    /** The editor as the swipe screen or the format screen opens it, over a fresh work folder. */
    static EditImageActivity open(File photo, boolean single, String format) {
        // Set before the activity is built, so the editor works in this folder.
        AdConfigKeys.appFolderPath = new File(AppHost.app().getFilesDir(), ".LoveEffect").getPath();
        Intent intent = new Intent(AppHost.app(), EditImageActivity.class).putExtra("imagePath", photo.getPath())
                .putExtra("isSingle", single).putExtra("videoFormat", format);
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Waits for the background sticker loading, then idles the main looper so work queued
        // meanwhile runs before the test continues.
        AppHost.waitFor("the sticker packs", 10000, AppHost::backgroundIdle);
        ShadowLooper.idleMainLooper();
        return edit;
    }

    static File grey(int level) throws Exception {
        // Every call rewrites the same photo.jpg, 200 by 200.
        return photo(new File(AppHost.app().getFilesDir(), "photo.jpg"), 200, 200, Color.rgb(level, level, level));
    }

    static int pixel(File file, float fx, float fy) {
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        // Uses fractions of the decoded size, so a check holds whatever size the saved image has:
        // 0.5 of 720 is 360.
        return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
    }

    /** Home, Start, Single photo: the picked photo, square, opens the editor in single mode. */
    static EditImageActivity openSingle(File picked) {
        StartActivity home = AppHost.home();
        home.findViewById(R.id.imgStart).performClick();
        CategoryActivity category = AppHost.next(home, CategoryActivity.class);
        category.findViewById(R.id.btnSingle).performClick();
        Intent pick = shadowOf(category).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery is seeded before the reply is delivered, since the reply is a media URI
        // rather than a file path.
        AlbumActivityTest.gallery("Camera", picked);
        shadowOf(category).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        FormatActivity format = AppHost.next(category, FormatActivity.class);
        // Done is pressed without a format choice, so the editor opens in square and in single
        // mode.
        format.btnDone.performClick();
        return AppHost.next(format, EditImageActivity.class);
    }

    @Test
    public void singlePhotoGetsAStickerAndIsSavedForTheSingleEditor() throws Exception {
        File picked = photo(new File(AppHost.app().getCacheDir(), "picked.jpg"), 400, 300, Color.BLUE);
        EditImageActivity edit = openSingle(picked);
        AppHost.waitFor("the sticker packs", 10000, AppHost::backgroundIdle);
        File saved = new File(edit.imagePath);
        // The single flow edits the copy in the work folder, not the picked file.
        assertEquals(new File(AdConfigKeys.appFolderPath, "SelectImage/selected_0.jpg"), saved);

        edit.stickerLL.performClick();
        assertTrue(edit.stickerDialog.isShowing());
        // One pack is shown, and its sticker count equals the files in Sticker/love/love.
        assertEquals(1, edit.thumbRecycler.getAdapter().getItemCount());
        assertEquals(new File(AdConfigKeys.appFolderPath, "Sticker/love/love").list().length,
                edit.stickerRecycler.getAdapter().getItemCount());
        // Tapping a sticker adds it to the shared sticker view and closes the dialog.
        tap(edit.stickerRecycler, 0);
        assertEquals(1, EditImageActivity.stickerView.getStickerCount());
        assertTrue(!edit.stickerDialog.isShowing());

        edit.btnDone.performClick();
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        // Done writes the result over the copy at bitmapSize. The corner keeps the photo's blue
        // while the centre takes the sticker's centre colour, so the sticker sits in the middle.
        assertEquals(edit.bitmapSize.getWidth(), out.getWidth());
        assertEquals(edit.bitmapSize.getHeight(), out.getHeight());
        assertNear(Color.BLUE, pixel(saved, 0.05f, 0.05f));
        Bitmap sticker = BitmapFactory.decodeFile(edit.stickerFiles[0].getPath());
        assertNear(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), pixel(saved, 0.5f, 0.5f));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditorSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getPath(), next.getStringExtra("imagePath"));
        assertEquals("square", next.getStringExtra("videoFormat"));
        // Single mode hands the saved path and the format to EditorSingleActivity and finishes.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void cropTurnsAndCutsThePortraitFrameAndTheEditorReloadsIt() throws Exception {
        // A 360 by 640 blue photo with a red band over its top 160 rows, a quarter of the height.
        File file = photo(new File(AppHost.app().getFilesDir(), "photo.jpg"), 360, 640, Color.BLUE, 360, 160);
        EditImageActivity edit = open(file, true, "portrait");
        // Preview pixel (360, 100) lies inside the red band.
        assertNear(Color.RED, preview(edit, 360, 100));

        edit.cropLL.performClick();
        ShadowActivity.IntentForResult toCrop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(444, toCrop.requestCode);
        // By the time crop is requested, the file has been rewritten 720 wide, twice the 360 it
        // had.
        assertEquals(720, BitmapFactory.decodeFile(file.getPath()).getWidth());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        crop.imgRightRotate.performClick();
        crop.btnDone.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        Bitmap cut = BitmapFactory.decodeFile(file.getPath());
        // 405 = 720 × 9 / 16: the portrait frame spans the full 720 height of the turned image and
        // keeps only its middle columns.
        assertEquals(405, cut.getWidth());
        assertEquals(720, cut.getHeight());
        // The crop screen's own result intent is delivered to the editor, which reloads the
        // rewritten file.
        shadowOf(edit).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The red top turned to the right side and fell outside the 9:16 frame.
        assertNear(Color.BLUE, preview(edit, 360, 100));
        // filterBitmap is reloaded as well, not only the preview.
        assertNear(Color.BLUE, edit.filterBitmap.getPixel(360, 100));
    }

    @Test
    public void adjustSlidersChangeOnlyThePreview() throws Exception {
        EditImageActivity edit = open(grey(100), false, "square");
        edit.adjustLL.performClick();
        assertEquals(View.VISIBLE, edit.adjustViewLL.getVisibility());

        edit.brightnessSeek.setProgress(150);
        // Brightness at 150 lifts grey 100 to 150 in the preview.
        assertNear(Color.rgb(150, 150, 150), preview(edit, 360, 360));
        edit.contrastSeek.setProgress(10);
        assertNear(Color.rgb(72, 72, 72), preview(edit, 360, 360));
        // filterBitmap keeps grey 100, so the sliders act on the preview only.
        assertNear(Color.rgb(100, 100, 100), edit.filterBitmap.getPixel(360, 360));
    }

    @Test
    public void filterStripListsNormalThenThePackAndATapAppliesOne() throws Exception {
        EditImageActivity edit = open(grey(100), false, "square");
        edit.filterLL.performClick();
        assertEquals(View.VISIBLE, edit.recycleFilter.getVisibility());
        List<String> names = new ArrayList<>();
        names.add("Normal");
        // The expected order is Normal first, then the pack in its own order.
        for (Filter filter : FilterPack.getFilterPack(edit)) {
            names.add(filter.getName());
        }
        List<String> shown = new ArrayList<>();
        for (ThumbnailItem item : edit.filterItems) {
            shown.add(item.filterName);
        }
        assertEquals(names, shown);
        assertEquals("Warm", shown.get(2));

        // Brightness is moved first, so the test can show that a filter tap resets it to 100.
        edit.brightnessSeek.setProgress(150);
        ShadowLooper.idleMainLooper();
        // Position 2 is Warm, per the name list above.
        FilterAdapter.MyViewHolder warm = (FilterAdapter.MyViewHolder) edit.recycleFilter.findViewHolderForAdapterPosition(2);
        warm.ivThumb.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, edit.brightnessSeek.getProgress());
        // Warm turns grey 100 into about (140, 120, 100) in both the preview and filterBitmap, and
        // its cell is marked selected.
        assertNear(Color.rgb(140, 120, 100), preview(edit, 360, 360));
        assertNear(Color.rgb(140, 120, 100), edit.filterBitmap.getPixel(360, 360));
        assertEquals(View.VISIBLE, warm.laySelected.getVisibility());
    }

    @Test
    public void moreStickersOpensTheDownloadScreenAndItsPackOpensOnReturn() throws Exception {
        AdConfigKeys.appFolderPath = new File(AppHost.app().getFilesDir(), ".LoveEffect").getPath();
        // A love pack with one sticker is written before the editor opens.
        pack("love", 1);
        EditImageActivity edit = open(grey(100), false, "square");
        edit.stickerLL.performClick();
        edit.stickerDialog.findViewById(R.id.imgMore).performClick();
        ShadowActivity.IntentForResult more = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(StickerDlActivity.class.getName(), more.intent.getComponent().getClassName());
        // Request code 3 is the one the reply from the download screen must carry.
        assertEquals(3, more.requestCode);

        File downloaded = pack("pack2", 2);
        // Five seconds in the future makes pack2 newer on disk than love.
        downloaded.setLastModified(System.currentTimeMillis() + 5000);
        shadowOf(edit).receiveResult(more.intent, Activity.RESULT_OK,
                new Intent().putExtra("stickerPath", downloaded.getPath() + "/pack2/"));
        assertEquals(2, edit.thumbRecycler.getAdapter().getItemCount());
        assertEquals(new File(downloaded, "pack2"), edit.stickerAdapter.files[0].getParentFile());
        // On return the strip lists both packs and the sticker grid shows pack2's two stickers.
        assertEquals(2, edit.stickerAdapter.getItemCount());

        // Tapping the first thumb switches the grid back to love and its one sticker.
        tap(edit.thumbRecycler, 0);
        assertEquals("love", edit.stickerAdapter.files[0].getParentFile().getName());
        assertEquals(1, edit.stickerAdapter.getItemCount());
    }

    @Test
    public void textDialogAddsTheStyledTextAsASticker() throws Exception {
        EditImageActivity edit = open(grey(100), false, "square");
        edit.textLL.performClick();
        // TextEditor keeps the dialog and its EditText in static fields, which is how the test
        // reaches them.
        Dialog dialog = TextEditor.dialog;
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.imgDone).performClick();
        // Done with empty text only shows a toast and adds no sticker.
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, EditImageActivity.stickerView.getStickerCount());

        EditText text = TextEditor.editText;
        text.setText("Love");
        Typeface before = text.getTypeface();
        tap(dialog.findViewById(R.id.recycleFont), 1);
        assertNotEquals(before, text.getTypeface());
        dialog.findViewById(R.id.linColor).performClick();
        ShadowLooper.idleMainLooper();
        // The colour tab shows its panel and hides the font panel.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layColor).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.layFont).getVisibility());
        int[] colours = edit.getResources().getIntArray(R.array.arrayTextColor);
        tap(dialog.findViewById(R.id.recycleTextColor), 2);
        assertEquals(colours[2], text.getCurrentTextColor());
        int background = edit.getResources().getIntArray(R.array.arrayBackgroundColor)[3];
        tap(dialog.findViewById(R.id.recycleBackgroundColor), 3);
        assertEquals(background, ((ColorDrawable) text.getBackground()).getColor());
        dialog.findViewById(R.id.linShadow).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog.findViewById(R.id.recycleShadowColor), 3);
        ((SeekBar) dialog.findViewById(R.id.seekOpacity)).setProgress(5);
        assertEquals(edit.getResources().getIntArray(R.array.arrayShadowColor)[3], text.getShadowColor());
        assertEquals(5, text.getShadowRadius(), 0);

        dialog.findViewById(R.id.imgDone).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(1, EditImageActivity.stickerView.getStickerCount());
        Bitmap sticker = ((BitmapDrawable) ((DrawableSticker) EditImageActivity.stickerView.getCurrentSticker()).getDrawable()).getBitmap();
        View frame = dialog.findViewById(R.id.linSS);
        // The text sticker is drawn from the linSS frame, so it has the frame's width and its
        // corner pixel is the chosen background colour.
        assertEquals(frame.getWidth(), sticker.getWidth());
        assertEquals(background, sticker.getPixel(1, 1));
    }

    @Test
    public void doneInMultiModeOverwritesThePhotoAndReturnsToTheSwipeScreen() throws Exception {
        // Cleared so walkToSwipe starts with no saved photos.
        AlbumActivity.savedImages.clear();
        SwipeActivity swipe = AlbumActivityTest.walkToSwipe(new int[]{Color.RED, Color.BLUE});
        File file = new File(AlbumActivity.savedImages.get(0).getImagePath());
        ShadowLooper.idleMainLooper();
        // Idled first, so the swipe list has laid out the cell whose edit button is pressed.
        swipe.recycleSwipe.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivEdit).performClick();
        EditImageActivity edit = AppHost.next(swipe, EditImageActivity.class);
        AppHost.waitFor("the sticker packs", 10000, AppHost::backgroundIdle);
        ShadowLooper.idleMainLooper();
        // Opened from the swipe screen, the editor runs in multi mode.
        assertTrue(!edit.isSingle);

        edit.btnDone.performClick();
        Bitmap out = BitmapFactory.decodeFile(file.getPath());
        assertEquals(edit.bitmapSize.getWidth(), out.getWidth());
        assertEquals(edit.bitmapSize.getHeight(), out.getHeight());
        // Height over width is 16/9 within 0.02, the portrait frame.
        assertEquals(16 / 9f, out.getHeight() / (float) out.getWidth(), 0.02f);
        // Multi mode starts no screen; the editor finishes so the swipe screen shows again.
        assertTrue(shadowOf(edit).getNextStartedActivity() == null);
        assertTrue(edit.isFinishing());
    }
}
