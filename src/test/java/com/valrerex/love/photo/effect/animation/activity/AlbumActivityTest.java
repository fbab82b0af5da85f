/*
 * Drives the photo picker through the real screens, with a MediaStore provider that answers rows
 * pointing at real JPEGs written into the public Pictures folder. walkToSwipe goes from the home
 * screen through the category, album and format screens to the swipe screen, and checks the copied
 * files on the way. The other tests launch the album screen directly to check the selection rules
 * and the empty gallery. Every test resets shared statics first, because earlier tests leave them
 * set.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.InterstitialAds;
import app.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** The device's gallery: the files, each in the given bucket. */
    static void gallery(String bucket, File... files) {
        // Each row pairs a file's absolute path with its bucket name, in the order of the two
        // columns registered below.
        Object[][] rows = new Object[files.length][];
        for (int i = 0; i < files.length; i++) {
            rows[i] = new Object[]{files[i].getAbsolutePath(), bucket};
        }
        AppHost.mediaStore(new String[]{"_data", "bucket_display_name"}, rows);
    }

    /** A real JPEG of one colour in the public Pictures folder. */
    static File jpeg(String name, int color, int width, int height) throws Exception {
        // The folder may not exist in a fresh host, so it is created before the file is written.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 still loses some colour, which is why assertImage allows a small
            // difference per channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The centre colour of a decoded image file is near the given one (JPEG loses a little). */
    static void assertImage(File file, int width, int color) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // Width has to match exactly, because the test uses it to tell the two source photos
        // apart; each colour channel at the centre may differ by at most 11.
        assertEquals(file + " width", width, bitmap.getWidth());
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(file + " colour " + Integer.toHexString(pixel),
                Math.abs(Color.red(pixel) - Color.red(color)) < 12 && Math.abs(Color.green(pixel) - Color.green(color)) < 12
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 12);
    }

    /** The given view of a list row, once the list has laid the row out. */
    static View cell(RecyclerView list, int position, int id) {
        // Rows exist only once the list has laid them out, so this waits up to 5 s while waitFor
        // runs the main looper.
        AppHost.waitFor("row " + position, 5000, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String path(int i) {
        return AlbumActivity.savedImages.get(i).getImagePath();
    }

    /** Statics that live across tests, and the ad settings the launch stores. */
    static void resetApp() {
        StartActivity.adDisplayed = false;
        StartActivity.timer = null;
        InterstitialAds.closeListener = null;
        AlbumActivity.savedImages.clear();
        AdConfig.getInstance().putString("ad_type", "google");
    }

    /**
     * From the home screen: Start, Slideshow, the first photo then the second of the gallery, Done
     * (copies), portrait, Next: the swipe screen on the copies.
     */
    static SwipeActivity walkToSwipe(int[] colors) throws Exception {
        // Different widths, 64 and 80, let the copies be matched to their source photo after they
        // are written.
        File first = jpeg("first.jpg", colors[0], 64, 48);
        File second = jpeg("second.jpg", colors[1], 80, 60);
        gallery("Camera", first, second);
        StartActivity start = AppHost.home();
        start.imgStart.performClick();
        CategoryActivity category = AppHost.next(start, CategoryActivity.class);
        category.findViewById(R.id.btnSlideshow).performClick();
        AlbumActivity album = AppHost.next(category, AlbumActivity.class);
        AppHost.waitFor("the gallery", 5000, () -> album.imageAdapter != null);
        assertEquals("Camera", album.tvTitle.getText().toString());

        // The second photo is picked before the first, and the copies keep the order in which
        // photos were picked: selected_0 is the 80 px wide second photo.
        cell(album.recycleImage, 1, R.id.linMain).performClick();
        cell(album.recycleImage, 0, R.id.linMain).performClick();
        assertEquals("2", album.txtImageCount.getText().toString());
        album.btnDone.performClick();
        // Done copies the files in the background, so this waits until the next screen has been
        // started.
        AppHost.waitFor("the format screen", 10000, () -> shadowOf(album).peekNextStartedActivity() != null);

        FormatActivity format = AppHost.next(album, FormatActivity.class);
        assertEquals(1, format.category);
        // The copies are written to SelectImage under the app's work folder, named selected_
        // followed by their index.
        File folder = new File(app.ads.AdConfigKeys.appFolderPath, "SelectImage");
        File[] copies = {new File(folder, "selected_0.jpg"), new File(folder, "selected_1.jpg")};
        assertImage(copies[0], 80, colors[1]);
        assertImage(copies[1], 64, colors[0]);
        assertEquals(2, AlbumActivity.savedImages.size());
        assertEquals(copies[0].getAbsolutePath(), AlbumActivity.savedImages.get(0).getImagePath());
        assertEquals(copies[1].getAbsolutePath(), AlbumActivity.savedImages.get(1).getImagePath());

        // Picking portrait before Done makes the swipe screen receive the format "portrait".
        format.ivPortrait.performClick();
        format.btnDone.performClick();
        SwipeActivity swipe = AppHost.next(format, SwipeActivity.class);
        assertEquals("portrait", swipe.videoFormat);
        return swipe;
    }

    @Before
    public void setUp() {
        resetApp();
    }

    @Test
    public void slideshowCopiesTheChosenPhotosInOrderAndReachesTheSwipeScreen() throws Exception {
        SwipeActivity swipe = walkToSwipe(new int[]{Color.RED, Color.BLUE});

        // One swipe item for each copied photo; row 1 has to show its thumbnail.
        assertEquals(2, swipe.adapter.getItemCount());
        assertEquals(View.VISIBLE, cell(swipe.recycleSwipe, 1, R.id.ivThumb).getVisibility());
    }

    @Test
    public void selectionRulesFoldersGifsRemovalAndTheTwoToFiftyLimit() throws Exception {
        // anim.gif holds JPEG bytes, so only its name marks it as a GIF.
        File photo = jpeg("photo.jpg", Color.GREEN, 40, 40);
        File gif = jpeg("anim.gif", Color.YELLOW, 40, 40);
        // Two different buckets make two folders, one for each file.
        AppHost.mediaStore(new String[]{"_data", "bucket_display_name"},
                new Object[]{photo.getAbsolutePath(), "Camera"}, new Object[]{gif.getAbsolutePath(), "Downloads"});
        AppHost.device(true, true);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        AppHost.waitFor("the gallery", 5000, () -> album.imageAdapter != null);
        assertEquals(2, album.folderAdapter.getItemCount());

        // The second folder's grid holds the GIF, which is refused.
        cell(album.recycleFolder, 1, R.id.linMain).performClick();
        // Tapping the second folder shows its grid and title.
        assertEquals("Downloads", album.tvTitle.getText().toString());
        cell(album.recycleImage, 0, R.id.linMain).performClick();
        assertEquals("Please Select only Images", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the selection empty.
        assertEquals(0, album.selectedImages.size());

        // One photo is not enough; tapping it in the selected strip takes it out again.
        cell(album.recycleFolder, 0, R.id.linMain).performClick();
        // A single picked photo is below the minimum of two, so Done shows a toast instead of
        // going on.
        cell(album.recycleImage, 0, R.id.linMain).performClick();
        album.btnDone.performClick();
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        // Tapping the only item in the selected strip removes it, and the counter text and the
        // photo's own count both go back to 0.
        cell(album.recycleSelected, 0, R.id.imgSelected).performClick();
        assertEquals(0, album.selectedImages.size());
        assertEquals("0", album.txtImageCount.getText().toString());
        assertEquals(0, AlbumActivity.albums.get(0).getImageData().get(0).getSelectedCount());

        // The same photo may be chosen again and again, but not more than 50 times.
        View photoCell = cell(album.recycleImage, 0, R.id.linMain);
        // 51 taps on the same cell pick the same photo 51 times, one more than the limit of 50.
        for (int i = 0; i < 51; i++) {
            photoCell.performClick();
        }
        album.btnDone.performClick();
        assertEquals("Max 50 Images", ShadowToast.getTextOfLatestToast());
        // Waits for any background work to finish, so the check that no activity started is not
        // made too early.
        AppHost.waitFor("the tasks", 5000, AppHost::backgroundIdle);
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void anEmptyGalleryShowsTheNoDataText() {
        // No files, so the provider answers with zero rows.
        gallery("Camera");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // folderAdapter is set even for an empty gallery, which marks the end of the load.
        AppHost.waitFor("the gallery", 5000, () -> album.folderAdapter != null);

        assertEquals(View.VISIBLE, album.txtNoData.getVisibility());
        assertEquals(View.GONE, album.linGrid.getVisibility());
        // The screen has to close the cursor it got from the provider after reading it.
        assertTrue(AppHost.MediaStoreFake.last.isClosed());
    }
}
