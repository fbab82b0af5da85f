/*
 * Exercises the video tools screen. Cut, split and resize each start an ACTION_PICK for videos,
 * with request codes 101, 102 and 103, and the returned uri becomes a file path passed on as
 * videoPath; join opens its screen directly. The helpers make real test videos with the host's
 * ffmpeg, register their duration and size with Robolectric's retriever, feed picks back as
 * activity results, and follow a cut through ProcessActivity to ShareActivity, where ffprobe
 * measures the output. A document uri and a MediaStore row without a path check how picked uris
 * resolve.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.valrerex.love.photo.effect.animation.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    @Before
    public void reset() {
        // The flag is static, so it is cleared before every test.
        StartActivity.adDisplayed = false;
    }

    /** A video with sound made by ffmpeg (25 fps), its length and size known to the host's retriever. */
    static File video(String name, int seconds, int width, int height) throws Exception {
        File file = new File(AppHost.app().getFilesDir(), name);
        // lavfi's testsrc and sine sources give a picture and a 440 Hz tone of the same length. -y
        // overwrites a file left by an earlier run, and -shortest stops at the shorter stream.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // Robolectric's retriever does not read the file, so the values the screens look up are
        // registered for this path; 4 seconds is stored as "4000" milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        return file;
    }

    /** ffprobe's answer for the entries (e.g. format=duration), one value a line. */
    static String[] probe(String path, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "csv=p=0", path).start();
        // Standard output is read to its end before waitFor, and csv=p=0 prints only the values,
        // without section names.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        // Splits on commas and whitespace, so a query such as stream=width,height gives two
        // entries.
        return out.split("[,\\s]+");
    }

    static double length(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration")[0]);
    }

    /** Picks the video in the screen's ACTION_PICK request with the given code. */
    static void pick(Activity screen, int requestCode, Uri video) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The request also sits in the plain started-activity queue. Taking it from there too
        // leaves that queue free for the screen opened after the result.
        assertEquals(request.intent, shadowOf(screen).getNextStartedActivity());
        assertEquals(requestCode, request.requestCode);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        // Delivers RESULT_OK with the uri as data, as if that video had been chosen.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(video));
    }

    /** Runs the tool's command on ProcessActivity up to ShareActivity; the file it shares. */
    static String process(Activity tool, String prefix) {
        ProcessActivity process = AppHost.next(tool, ProcessActivity.class);
        assertTrue(tool.isFinishing());
        // peek leaves the started intent in the queue, so AppHost.next can still take it once it
        // appears within 30 seconds.
        AppHost.waitFor("ffmpeg", 30000, () -> shadowOf(process).peekNextStartedActivity() != null);
        ShareActivity share = AppHost.next(process, ShareActivity.class);
        File out = new File(share.filePath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEffectMaker"),
                out.getParentFile());
        // The name must be the prefix, then eight digits, an underscore, six digits and .mp4.
        assertTrue(out.getName(), out.getName().matches(prefix + "\\d{8}_\\d{6}\\.mp4"));
        assertNotNull(share.player);
        return share.filePath;
    }

    @Test
    public void cutFromTheHomeScreenWritesTheChosenRange() throws Exception {
        StartActivity start = AppHost.home();
        StartActivity.timer.cancel();
        StartActivity.adDisplayed = false;
        // The name contains a space, which the picked path must carry unchanged to the cut screen.
        File input = video("in put.mp4", 4, 160, 120);
        start.imgTools.performClick();
        ToolsActivity tools = AppHost.next(start, ToolsActivity.class);
        // A MediaStore row holding this file's path lets the content uri picked below resolve to
        // it.
        AudioActivityTest.mediaStore(input.getPath());
        tools.imgCut.performClick();
        pick(tools, 101, Uri.parse("content://media/external/video/media/1"));
        CutVideoActivity cut = AppHost.next(tools, CutVideoActivity.class);
        assertEquals(input.getPath(), cut.videoPath);
        assertNotNull(cut.player);
        // The right label starts at the whole 4000 ms registered for the file.
        assertEquals("00:00:04", cut.txt_cut_right_time.getText().toString());

        cut.range_slider5.getThumb(0).setValue(1);
        cut.range_slider5.getThumb(1).setValue(3);
        assertEquals("00:00:01", cut.txt_cut_left_time.getText().toString());
        assertEquals("00:00:03", cut.txt_cut_right_time.getText().toString());
        cut.btn_cut.performClick();

        // Thumbs at 1 and 3 seconds keep 3 - 1 = 2 seconds, and the measured length may differ
        // from that by 0.2.
        assertEquals(2.0, length(process(cut, "Cut_Video_")), 0.2);
    }

    @Test
    public void splitAndResizePickAVideoJoinOpensAtOnce() throws Exception {
        File input = video("in.mp4", 2, 160, 120);
        ToolsActivity tools = org.robolectric.Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.imgSplit.performClick();
        pick(tools, 102, Uri.fromFile(input));
        assertEquals(input.getPath(), AppHost.next(tools, SplitVideoActivity.class).videoPath);
        tools.imgResize.performClick();
        pick(tools, 103, Uri.fromFile(input));
        assertEquals(input.getPath(), AppHost.next(tools, ResizeVideoActivity.class).videoPath);
        tools.imgCut.performClick();
        // A cancelled result with no data starts nothing further.
        shadowOf(tools).receiveResult(shadowOf(tools).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(tools).getNextStartedActivity());
        tools.imgJoin.performClick();
        // Join needs no pick, so its screen is the next one started.
        AppHost.next(tools, JoinVideoActivity.class);
    }

    @Test
    public void aPickedDocumentResolvesToItsFileAndAFailedCopyToNoPath() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // A documents provider with the external-storage authority is registered so that the
        // picked uri is taken as a document. Its id "primary:DCIM/in.mp4" maps to a path under the
        // external storage directory.
        ProviderInfo docs = new ProviderInfo();
        docs.packageName = "com.android.externalstorage";
        docs.name = "ExternalStorageProvider";
        docs.authority = "com.android.externalstorage.documents";
        shadowOf(tools.getPackageManager()).addOrUpdateProvider(docs);
        shadowOf(tools.getPackageManager()).addIntentFilterForProvider(new ComponentName(docs.packageName, docs.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        tools.imgSplit.performClick();
        pick(tools, 102, DocumentsContract.buildDocumentUri(docs.authority, "primary:DCIM/in.mp4"));
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/in.mp4",
                shadowOf(tools).getNextStartedActivity().getStringExtra("videoPath"));

        // no file path in the MediaStore row, and the provider gives no content to copy
        AppHost.mediaStore(new String[]{MediaStore.Video.Media._ID}, new Object[]{1});
        tools.imgResize.performClick();
        pick(tools, 103, Uri.parse("content://media/external/video/media/1"));
        assertEquals("", shadowOf(tools).getNextStartedActivity().getStringExtra("videoPath"));
    }
}
