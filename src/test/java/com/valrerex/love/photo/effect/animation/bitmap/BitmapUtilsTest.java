/*
 * Checks the bitmap helpers with a test image whose left half is red and right half blue, so the
 * colour at a pixel shows where each half ended up. Loading subsamples large files and gives null
 * for a missing file or a null path. Scaling fills a 720 x 720 frame, and merging centres, scales
 * and rotates the photo over a background.
 */
package com.valrerex.love.photo.effect.animation.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.valrerex.love.photo.effect.animation.activity.EditImageActivityTest.assertNear;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valrerex.love.photo.effect.animation.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    /** w x h, its left half red and its right half blue. */
    private static Bitmap halves(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle ends at w / 2, for example at x = 200 in a 400-wide image.
        new Canvas(bitmap).drawRect(0, 0, w / 2f, h, red);
        return bitmap;
    }

    @Test
    public void largePhotosLoadSubsampledAndUnreadableOnesAsNull() throws Exception {
        File file = new File(AppHost.app().getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves(4100, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap loaded = BitmapUtils.loadBitmap(file.getPath());
        // The 4100 x 100 image comes back at a quarter of its size each way, 1025 x 25.
        assertEquals(1025, loaded.getWidth());
        assertEquals(25, loaded.getHeight());
        assertNull(BitmapUtils.loadBitmap(new File(AppHost.app().getFilesDir(), "none.jpg").getPath()));
        assertNull(BitmapUtils.loadBitmap(null));
    }

    @Test
    public void backgroundCoversTheFrameAndThePhotoIsFittedCentredScaledAndTurned() {
        Bitmap photo = halves(400, 100);
        Bitmap background = BitmapUtils.scaleBitmap(photo, 720, 720);
        assertEquals(720, background.getWidth());
        assertNear(Color.RED, background.getPixel(20, 360));
        assertNear(Color.BLUE, background.getPixel(700, 360));

        Bitmap green = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // Fitted to 720 wide, the 400 x 100 photo becomes 720 x 180, centred from y 270 to 450, so
        // y 260 shows the green background.
        Bitmap merged = BitmapUtils.mergeBitmaps(photo, green, 720, 720, 1.0f, 0f);
        assertNear(Color.GREEN, merged.getPixel(360, 260)); // above the 720 x 180 band
        assertNear(Color.RED, merged.getPixel(10, 280));
        assertNear(Color.BLUE, merged.getPixel(710, 440));

        // At scale 0.5 the band is 360 x 90. Turned 90 degrees, it spans x 315 to 405 and y 180 to
        // 540, with the red left half on top.
        Bitmap turned = BitmapUtils.mergeBitmaps(photo, green, 720, 720, 0.5f, 90f);
        assertNear(Color.GREEN, turned.getPixel(300, 360)); // beside the 90 x 360 upright band
        assertNear(Color.RED, turned.getPixel(360, 200));
        assertNear(Color.BLUE, turned.getPixel(360, 520));
    }
}
