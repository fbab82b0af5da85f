/*
 * Checks the photo-order screen end to end. Three generated JPEGs are put into the static
 * AlbumActivity.savedImages list, SwipeActivity is opened with videoFormat "square", and the test
 * then drags, deletes, edits and finishes through the screen's real adapter and views. Each step
 * reads the order back from savedImages, so each later step depends on the order the earlier ones
 * left. The edit and done steps check the intents the screen starts.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.SwipeCallback;
import app.model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class SwipeActivityTest {

    @Test
    public void dragReordersDeleteKeepsTwoEditAndNextOpenTheirScreens() throws Exception {
        // Runs before the list is filled, because the sizes and positions asserted below assume
        // these three photos are its only entries.
        AlbumActivityTest.resetApp();
        String[] files = new String[3];
        for (int i = 0; i < 3; i++) {
            // Red levels of 0, 80 and 160 give each file different content.
            File file = AlbumActivityTest.jpeg("swipe" + i + ".jpg", Color.rgb(80 * i, 0, 0), 40, 40);
            files[i] = file.getAbsolutePath();
            ImageItem item = new ImageItem();
            item.setImagePath(files[i]);
            AlbumActivity.savedImages.add(item);
        }
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class,
                new Intent(AppHost.app(), SwipeActivity.class).putExtra("videoFormat", "square")).setup().get();
        RecyclerView list = swipe.recycleSwipe;

        // Dragging the first photo onto the third moves it to the end.
        AlbumActivityTest.cell(list, 2, R.id.ivThumb);
        // The callback is built over the screen's own adapter, and calling onMove then clearView
        // acts as a drag and drop would.
        SwipeCallback drag = new SwipeCallback(swipe.adapter);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, first);
        // Moving row 0 to row 2 turns the order [0, 1, 2] into [1, 2, 0].
        assertEquals(files[1], AlbumActivityTest.path(0));
        assertEquals(files[2], AlbumActivityTest.path(1));
        assertEquals(files[0], AlbumActivityTest.path(2));

        // Delete takes the row out while three remain; two stay at least. Files stay on disk.
        AlbumActivityTest.cell(list, 0, R.id.ivDelete).performClick();
        // Row 0 held files[1], so [2, 0] is left.
        assertEquals(2, AlbumActivity.savedImages.size());
        assertEquals(files[2], AlbumActivityTest.path(0));
        AlbumActivityTest.cell(list, 0, R.id.ivDelete).performClick();
        // With two photos left, a second delete is refused with this toast and the list keeps its
        // size.
        assertEquals("Please select minimum 3 Photos to delete", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AlbumActivity.savedImages.size());
        assertTrue(new File(files[1]).exists());

        // Row 1 is now files[0]. isSingle is read with a default of true, so false shows the
        // screen set it itself.
        AlbumActivityTest.cell(list, 1, R.id.ivEdit).performClick();
        Intent edit = shadowOf(swipe).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(files[0], edit.getStringExtra("imagePath"));
        assertFalse(edit.getBooleanExtra("isSingle", true));
        assertEquals("square", edit.getStringExtra("videoFormat"));

        swipe.btnDone.performClick();
        Intent cover = shadowOf(swipe).getNextStartedActivity();
        assertEquals(CoverActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("square", cover.getStringExtra("videoFormat"));
        assertTrue(swipe.isFinishing());
    }
}
