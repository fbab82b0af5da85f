/*
 * Tests JoinVideoActivity with two ffmpeg-made clips, 2 s at 160x120 and 1 s at 320x240, the first
 * saved under a name that contains a space. Picks go through ToolsActivityTest.pick with request
 * codes 101 and 102, and the joined output is followed through ToolsActivityTest.process and
 * measured with ffprobe helpers. A second test checks that joining is refused until both slots are
 * filled and that remove and clear empty the slots.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import com.valrerex.love.photo.effect.animation.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JoinVideoActivityTest {

    private JoinVideoActivity join;
    private File first;
    private File second;

    /**
     * A fresh activity and fresh clips are made before each test, with the ad flag cleared.
     */
    @Before
    public void open() throws Exception {
        StartActivity.adDisplayed = false;
        first = ToolsActivityTest.video("a b.mp4", 2, 160, 120); // a path with a space
        second = ToolsActivityTest.video("b.mp4", 1, 320, 240);
        join = Robolectric.buildActivity(JoinVideoActivity.class).setup().get();
    }

    @Test
    public void joinWritesTheTwoPickedVideosOneAfterTheOther() throws Exception {
        join.fst_video_img.performClick();
        ToolsActivityTest.pick(join, 101, Uri.fromFile(first));
        join.sec_video_img.performClick();
        ToolsActivityTest.pick(join, 102, Uri.fromFile(second));
        assertEquals(View.VISIBLE, join.fst_video_remove.getVisibility());
        assertEquals(View.VISIBLE, join.sec_video_remove.getVisibility());
        join.btn_join.performClick();

        // The helper follows the started processing and returns the output path for probing.
        String out = ToolsActivityTest.process(join, "Join_Video_");
        // The clips last 2 s and 1 s, so the joined result should be 3 s, within 0.2.
        assertEquals(3.0, ToolsActivityTest.length(out), 0.2);
        // The output is 480x640, a size neither input has.
        assertArrayEquals(new String[]{"480", "640"}, ToolsActivityTest.probe(out, "stream=width,height"));
    }

    @Test
    public void joinNeedsTwoVideosAndRemoveOrClearTakesThemBack() {
        join.fst_video_img.performClick();
        ToolsActivityTest.pick(join, 101, Uri.fromFile(first));
        join.btn_join.performClick();
        assertEquals("Select a Minimum 2 video", ShadowToast.getTextOfLatestToast());

        join.sec_video_img.performClick();
        ToolsActivityTest.pick(join, 102, Uri.fromFile(second));
        // Removing the first clip clears firstUri and hides its remove button, so the join is
        // refused again.
        join.fst_video_remove.performClick();
        assertNull(join.firstUri);
        assertEquals(View.GONE, join.fst_video_remove.getVisibility());
        join.btn_join.performClick();
        assertEquals("Select a Minimum 2 video", ShadowToast.getTextOfLatestToast());

        join.fst_video_img.performClick();
        ToolsActivityTest.pick(join, 101, Uri.fromFile(first));
        join.btn_cler_all_video.performClick();
        assertNull(join.firstUri);
        assertNull(join.secondUri);
        assertEquals(View.GONE, join.sec_video_remove.getVisibility());
        // Through all the refusals, removals and the clear, no activity was ever started.
        assertNull(shadowOf(join).getNextStartedActivity());
    }
}
