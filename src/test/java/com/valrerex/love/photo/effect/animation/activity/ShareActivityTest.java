/*
 * Checks ShareActivity, which receives a video path in the finlpath extra and an onBack flag. The
 * share helper builds the screen and sets it up. The first test writes a one-second clip with
 * ffmpeg and registers one package with the shadow package manager, then checks the rate dialog,
 * the looping player and each button's share intent. The second test passes a path to no file with
 * onBack false. It checks that no dialog shows and that the error toast appears, and that pause
 * drops the player while resume makes a new one.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * setup() runs create, start and resume, so the player and any dialog already exist when the
     * controller is returned.
     */
    private static ActivityController<ShareActivity> share(File video, boolean onBack) {
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("finlpath", video.getPath())
                .putExtra("onBack", onBack)).setup();
    }

    @Test
    public void theNewVideoLoopsAndGoesToTheInstalledAppsOnly() throws Exception {
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEffectMaker/Video_1.mp4");
        video.getParentFile().mkdirs();
        EditorMultiActivityTest.ffmpeg("-f", "lavfi", "-i", "testsrc=d=1:s=160x120", "-pix_fmt", "yuv420p", video.getPath());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Only com.whatsapp is installed, so imgWhatsapp finds its target while imgFb finds none.
        shadowOf(AppHost.app().getPackageManager()).installPackage(whatsapp);
        ShareActivity share = share(video, true).get();

        Dialog rate = ShadowDialog.getLatestDialog();
        // With onBack true the screen opens the rate dialog on start, and the btnRate lookup tells
        // that dialog apart from others.
        assertTrue(rate.isShowing() && rate.findViewById(R.id.btnRate) != null);
        assertTrue(share.player != null && share.videoPreview.getPlayer() == share.player);
        // REPEAT_MODE_ALL makes the preview start over at its end.
        assertEquals(com.google.android.exoplayer2.Player.REPEAT_MODE_ALL, share.player.getRepeatMode());

        share.imgWhatsapp.performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // No package for this button is installed, so only a toast follows and no intent is
        // started.
        share.imgFb.performClick();
        assertEquals("Facebook is not Installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        // imgMore sets no package, leaving the choice of app to the system.
        share.imgMore.performClick();
        sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fromMyCreationsNoRateDialogAndAMissingVideoIsReported() {
        // The file is never written, so any share attempt fails.
        ActivityController<ShareActivity> controller = share(new File(AppHost.app().getFilesDir(), "gone.mp4"), false);
        ShareActivity share = controller.get();
        // With onBack false no rate dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        share.imgInsta.performClick();
        assertEquals("Something went wrong...!!", ShadowToast.getTextOfLatestToast());

        // pause sets player to null and resume builds a new one, so the player exists only while
        // the screen is in front.
        controller.pause();
        assertNull(share.player);
        controller.resume();
        assertTrue(share.player != null);
    }
}
