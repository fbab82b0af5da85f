/*
 * Drives ResizeVideoActivity on a two-second 160x120 clip. open() builds the screen with the
 * clip's path in the videoPath extra, and each test moves the width or height seek bar and then
 * clicks btn_resize. A changed size is written out and checked through ToolsActivityTest's
 * process, probe and length helpers. An unchanged size only shows a toast and starts nothing.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertArrayEquals;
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
public class ResizeVideoActivityTest {

    private ResizeVideoActivity resize;

    @Before
    public void open() throws Exception {
        // Cleared before each build so a value left by another test does not carry into this one.
        StartActivity.adDisplayed = false;
        // The file name holds a space, so the path handed to the screen has one too.
        File input = ToolsActivityTest.video("in put.mp4", 2, 160, 120);
        resize = Robolectric.buildActivity(ResizeVideoActivity.class,
                new Intent(AppHost.app(), ResizeVideoActivity.class).putExtra("videoPath", input.getPath())).setup().get();
    }

    @Test
    public void resizeWritesTheChosenSizeAtTheSameAspect() throws Exception {
        assertEquals("160", resize.txt_size_width.getText().toString());
        // Width 80 at the clip's 4:3 ratio gives 80 * 120 / 160 = 60, which the height bar and its
        // label must follow.
        resize.rengwidth_seek.setProgress(80);
        assertEquals(60, resize.rengheight_seek.getProgress());
        assertEquals("60", resize.txt_size_height.getText().toString());
        resize.btn_resize.performClick();

        String out = ToolsActivityTest.process(resize, "Resize_Video_");
        assertArrayEquals(new String[]{"80", "60", "4:3"}, ToolsActivityTest.probe(out, "stream=width,height,display_aspect_ratio"));
        assertEquals(2.0, ToolsActivityTest.length(out), 0.2);
    }

    @Test
    public void anUnchangedSizeIsRefused() {
        resize.btn_resize.performClick();
        assertEquals("Select a new resolution", ShadowToast.getTextOfLatestToast());
        // Moving the height away and back to 120 brings the width back to 160 through the same
        // ratio, so the size is unchanged and the second click is refused too.
        resize.rengheight_seek.setProgress(60);
        resize.rengheight_seek.setProgress(120);
        assertEquals(160, resize.rengwidth_seek.getProgress());
        resize.btn_resize.performClick();
        assertEquals("Select a new resolution", ShadowToast.getTextOfLatestToast());
        // Neither refused click started another screen.
        assertNull(shadowOf(resize).getNextStartedActivity());
    }
}
