/*
 * Tests the creations screen. It lists the videos in the PhotoEffectMaker folder under public
 * DCIM, opens one in the share screen, shares one by ACTION_SEND and deletes one. The screen keeps
 * its list view and no-data text in static fields, which the tests read directly and which destroy
 * sets back to null. The videos are real MP4 files made by running ffmpeg, so ffmpeg must be on
 * the PATH. setUp creates the folder the videos are written into.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {

    private File folder;

    @Before
    public void setUp() {
        AlbumActivityTest.resetApp();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEffectMaker");
        folder.mkdirs();
    }

    /** A short real video (1 s, 160x120, with a tone) made by ffmpeg in the creations folder. */
    private File video(String name) throws Exception {
        File out = new File(folder, name);
        // Two lavfi inputs, a test pattern and a sine tone, are cut to the shorter one by
        // -shortest. yuv420p is a pixel format common decoders accept, and -y overwrites an
        // existing file.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=160x120:duration=1:rate=10",
                "-f", "lavfi", "-i", "sine=duration=1", "-shortest", "-pix_fmt", "yuv420p", out.getPath())
                .redirectErrorStream(true).start();
        // A non-zero exit code from ffmpeg fails the test here, before any screen tries to list
        // the file.
        assertEquals(0, ffmpeg.waitFor());
        return out;
    }

    @Test
    public void leavingTheScreenLetsGoOfItsViews() {
        Robolectric.buildActivity(CreationActivity.class).setup().destroy();
        // The static fields outlive the activity, so destroy is what must null them.
        assertNull(CreationActivity.recycleView);
        assertNull(CreationActivity.noDataText);
    }

    @Test
    public void theCreationsAreListedOneOpensInShareAndOneIsDeleted() throws Exception {
        video("Video_1.mp4");
        video("Video_2.mp4");
        StartActivity start = AppHost.home();
        start.imgCreation.performClick();
        CreationActivity creation = AppHost.next(start, CreationActivity.class);
        assertEquals(2, CreationActivity.recycleView.getAdapter().getItemCount());
        assertEquals(View.GONE, CreationActivity.noDataText.getVisibility());
        // Paths are read before any delete, so the remaining item can be identified afterwards.
        String first = creation.creationItems.get(0).getPath();
        String second = creation.creationItems.get(1).getPath();

        AlbumActivityTest.cell(CreationActivity.recycleView, 0, R.id.ivThumb).performClick();
        ShareActivity share = AppHost.next(creation, ShareActivity.class);
        assertEquals(first, share.getIntent().getStringExtra("finlpath"));
        // The default of true makes this check fail if the creations screen does not pass onBack
        // as false.
        assertFalse(share.getIntent().getBooleanExtra("onBack", true));

        AlbumActivityTest.cell(CreationActivity.recycleView, 1, R.id.ivDelete).performClick();
        // Deleting an item removes its file on disk as well as its row, and leaves the other file
        // alone.
        assertFalse(new File(second).exists());
        assertTrue(new File(first).exists());
        assertEquals(1, CreationActivity.recycleView.getAdapter().getItemCount());
        assertEquals(first, creation.creationItems.get(0).getPath());
        assertEquals(View.GONE, CreationActivity.noDataText.getVisibility());
    }

    @Test
    public void anEmptyFolderShowsNoDataShareSendsTheVideoAndDeletingTheLastShowsNoData() throws Exception {
        // Built while the folder is still empty, so the no-data text is shown.
        Robolectric.buildActivity(CreationActivity.class).setup();
        assertEquals(View.VISIBLE, CreationActivity.noDataText.getVisibility());

        File video = video("Video_3.mp4");
        // A second screen is built after the video exists, so its list holds that one video.
        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class).setup().get();
        AlbumActivityTest.cell(CreationActivity.recycleView, 0, R.id.ivShare).performClick();
        Intent send = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The shared stream is a file URI of the video itself.
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        AlbumActivityTest.cell(CreationActivity.recycleView, 0, R.id.ivDelete).performClick();
        assertFalse(video.exists());
        // Removing the last video hides the list and shows the no-data text again.
        assertEquals(View.VISIBLE, CreationActivity.noDataText.getVisibility());
        assertEquals(View.GONE, CreationActivity.recycleView.getVisibility());
    }
}
