/*
 * Runs ProcessActivity straight from an intent that carries a raw ffmpeg command, the output path,
 * a 1 s duration and a result code, then checks what follows success and failure. ffmpegDone tells
 * that the command has ended when no thread named EpEditor is alive. The work folder is pointed at
 * a .LoveEffect folder in the app's files dir, with a file under Temp whose survival is checked
 * after each run.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrerex.love.photo.effect.animation.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.AdConfigKeys;

@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {

    /**
     * A duration of 1000000 matches the 1 s commands used here, which is 1000 times 1000 ms.
     */
    private static ProcessActivity process(String cmd, File out, int result) {
        return Robolectric.buildActivity(ProcessActivity.class, new Intent().putExtra("cmdString", cmd)
                .putExtra("filePath", out.getPath()).putExtra("duration", 1000000L).putExtra("result", result)).setup().get();
    }

    /**
     * True once no live thread is named EpEditor, so polling on it waits until ffmpeg has stopped.
     */
    private static boolean ffmpegDone() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("EpEditor"));
    }

    @Test
    public void aToolsVideoKeepsTheTempFolderAndAFailedOneSaysSoAndCloses() throws Exception {
        StartActivity.adDisplayed = false; // a fresh process: no ad before the Share screen
        File work = new File(AppHost.app().getFilesDir(), ".LoveEffect");
        // appFolderPath is static, so setting it here points the activity at the folder this test
        // owns.
        AdConfigKeys.appFolderPath = work.getPath();
        File temp = new File(work, "Temp/Video_music.mp3");
        temp.getParentFile().mkdirs();
        temp.createNewFile();
        File out = new File(AppHost.app().getExternalFilesDir(null), "cut.mp4");

        // result 4 (cut): the temp folder stays for the tools
        ProcessActivity cut = process("-y -f lavfi -i testsrc=d=1:s=160x120 -pix_fmt yuv420p " + out, out, 4);
        // The Share screen starts only after processing ends, so the test polls for it.
        AppHost.waitFor("the video", 30000, () -> shadowOf(cut).peekNextStartedActivity() != null);
        assertEquals("Processing 100 %", cut.tvProgress.getText().toString());
        assertTrue(out.length() > 0);
        assertTrue(temp.exists());
        Intent share = shadowOf(cut).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The output path travels to the Share screen under the extra finlpath.
        assertEquals(out.getPath(), share.getStringExtra("finlpath"));
        assertTrue(share.getBooleanExtra("onBack", false));

        // a command ffmpeg fails on: a message, no Share screen, the slideshow's temp folder is kept
        ProcessActivity failed = process("-y -i " + new File(work, "missing.mp4") + " " + out, out, 1);
        AppHost.waitFor("ffmpeg", 30000, ProcessActivityTest::ffmpegDone);
        AppHost.waitFor("the callbacks", 1000, () -> true);
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertTrue(temp.exists());
        assertEquals("Something went wrong...!!", ShadowToast.getTextOfLatestToast());
        // After the failure the activity shows its message and finishes itself, without opening
        // Share.
        assertTrue(failed.isFinishing());
    }
}
