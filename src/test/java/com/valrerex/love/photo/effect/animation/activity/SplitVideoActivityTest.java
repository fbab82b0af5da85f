/*
 * Drives SplitVideoActivity on a four-second 160x120 clip passed in the videoPath extra. Setting
 * the first slider thumb picks the split point, and btn_split then writes two files whose lengths
 * are checked. A screen without a path is checked for its empty range, and one without a chosen
 * point for its refusal.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrerex.love.photo.effect.animation.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplitVideoActivityTest {

    private SplitVideoActivity split;

    @Before
    public void open() throws Exception {
        StartActivity.adDisplayed = false;
        File input = ToolsActivityTest.video("in put.mp4", 4, 160, 120);
        split = Robolectric.buildActivity(SplitVideoActivity.class,
                new Intent(AppHost.app(), SplitVideoActivity.class).putExtra("videoPath", input.getPath())).setup().get();
    }

    @Test
    public void splitWritesBothPartsAtThePoint() throws Exception {
        assertNotNull(split.player);
        // Thumb 0 at 1 puts the point one second in, which the label shows as 00:00:01.
        split.range_slider5.getThumb(0).setValue(1);
        assertEquals("00:00:01", split.txt_split_left_time.getText().toString());
        split.btn_split.performClick();

        String first = ToolsActivityTest.process(split, "Split_Video1_");
        assertEquals(1.0, ToolsActivityTest.length(first), 0.2);
        // The second part's name is the first's with Video1 changed to Video2. Its 3 s and the
        // first part's 1 s make up the 4 s input.
        File second = new File(first.replace("Split_Video1_", "Split_Video2_"));
        assertEquals(3.0, ToolsActivityTest.length(second.getPath()), 0.2);
    }

    @Test
    public void aVideoWithoutAPathOpensWithAnEmptyRange() {
        // With no extra at all, the right end time reads zero.
        SplitVideoActivity none = Robolectric.buildActivity(SplitVideoActivity.class).setup().get();
        assertEquals("00:00:00", none.txt_split_right_time.getText().toString());
    }

    @Test
    public void splitWithoutAPointIsRefused() {
        // Thumb 0 is still at its start, so the screen asks for a point and starts nothing.
        split.btn_split.performClick();
        assertEquals("Select the split point", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(split).getNextStartedActivity());
    }
}
