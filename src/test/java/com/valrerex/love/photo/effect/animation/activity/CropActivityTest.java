/*
 * Tests the crop screen on a photo file. Back finishes with RESULT_CANCELED and leaves the file as
 * it was. Done overwrites the same file with the cut for the chosen format and returns its path in
 * the imagePath extra.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.valrerex.love.photo.effect.animation.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private static CropActivity open(File photo, String format) {
        Intent intent = new Intent(AppHost.app(), CropActivity.class)
                .putExtra("imagePath", photo.getPath()).putExtra("videoFormat", format);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    @Test
    public void squareFrameCutsTheMiddleAndBackLeavesThePhoto() throws Exception {
        // 400 x 300, its left 50 columns red: the square frame (50..350) leaves them out.
        File file = EditImageActivityTest.photo(new File(AppHost.app().getFilesDir(), "photo.jpg"), 400, 300, Color.BLUE, 50, 300);

        // Back is tried first, on a screen of its own, so the later Done starts from the untouched
        // 400-wide photo.
        CropActivity back = open(file, "square");
        back.ivBack.performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertEquals(400, BitmapFactory.decodeFile(file.getPath()).getWidth());

        CropActivity crop = open(file, "square");
        crop.btnDone.performClick();
        // Lets work posted to the main looper run before the result is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(file.getPath(), shadowOf(crop).getResultIntent().getStringExtra("imagePath"));
        Bitmap cut = BitmapFactory.decodeFile(file.getPath());
        // The square side equals the shorter side, 300, taken from the middle: columns 50 to 349
        // of the 400.
        assertEquals(300, cut.getWidth());
        assertEquals(300, cut.getHeight());
        // Column 5 of the cut is source column 55, just past the red band at columns 0 to 49, so
        // it must be blue.
        EditImageActivityTest.assertNear(Color.BLUE, cut.getPixel(5, 150));
    }
}
