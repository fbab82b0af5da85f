/*
 * Drives EditorVideoActivity under Robolectric, either through the full home, category and format
 * flow or opened directly by intent, using clips that the shared ffmpeg helper generates.
 * ShadowMediaMetadataRetriever answers only for paths registered with it, so each clip and the
 * fitted copy get their width, height and duration registered by hand. The tests check several
 * things: the fitted temp video, using probe output and sampled colours; play and pause; effect,
 * frame, sticker and text selection; and the export, either through the started intent or the
 * ffmpeg command it carries. home() sets the fitted field that the later checks read, so every
 * test calls it first.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static com.valrerex.love.photo.effect.animation.activity.EditorSingleActivityTest.assertColor;
import static com.valrerex.love.photo.effect.animation.activity.EditorSingleActivityTest.ffmpeg;
import static com.valrerex.love.photo.effect.animation.activity.EditorSingleActivityTest.firstFrame;
import static com.valrerex.love.photo.effect.animation.activity.EditorSingleActivityTest.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.ads.TextEditor;
import app.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class EditorVideoActivityTest {

    /**
     * Where the editor writes its fitted copy of the picked clip; null until home() has run.
     */
    File fitted;

    /**
     * Each test starts with the ad flag cleared and the same ad type in the config, whatever an
     * earlier test left behind.
     */
    @Before
    public void reset() {
        StartActivity.adDisplayed = false;
        AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, "google");
    }

    /** The home screen, and the fitted video's length known to the metadata reader (2 s). */
    StartActivity home() {
        StartActivity home = AppHost.home();
        fitted = new File(AdConfigKeys.appFolderPath, "TempVideo/temp_video.mp4");
        // The export intent's duration extra is expected as 2000000, which is 1000 times this
        // 2000.
        ShadowMediaMetadataRetriever.addMetadata(fitted.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        return home;
    }

    /** A clip of the given lavfi picture (2 s) with a tone; its size and length known to the metadata reader. */
    static File clip(String name, String picture, int w, int h) throws Exception {
        // Two lavfi inputs, the picture and a 2 s sine tone, are encoded to H.264 in yuv420p in
        // the app's cache dir.
        File file = ffmpeg("-f", "lavfi", "-i", picture, "-f", "lavfi", "-i", "sine=d=2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", new File(AppHost.app().getCacheDir(), name).getPath());
        // w and h must match the picture's s= size, because the shadow reports these registered
        // values and never reads the file.
        metadata(file, w, h);
        return file;
    }

    /**
     * Registers width, height and a fixed 2000 duration for the path, as strings, which is how the
     * retriever returns metadata.
     */
    static void metadata(File file, int w, int h) {
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
    }

    /**
     * Opens the editor directly with the path and format extras, skipping home, category and
     * format. It waits up to 30 s for background work to go idle, then runs main-looper tasks due
     * within one second so their results are in place before any assertion.
     */
    static EditorVideoActivity open(File video, String format) {
        EditorVideoActivity editor = Robolectric.buildActivity(EditorVideoActivity.class, new Intent()
                .putExtra("videoPath", video.getPath()).putExtra("videoFormat", format)).setup().get();
        AppHost.waitFor("the editor's packs", 30000, AppHost::backgroundIdle);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return editor;
    }

    @Test
    public void videoIsFittedOnOpenThenGetsEffectFrameStickerTextAndIsExported() throws Exception {
        StartActivity home = home();
        File source = clip("clip.mp4", "color=c=blue:s=160x120:d=2", 160, 120);
        home.imgStart.performClick();
        CategoryActivity category = AppHost.next(home, CategoryActivity.class);
        category.findViewById(R.id.btnVideo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(category).getNextStartedActivityForResult();
        // Request code 2 is the video picker; receiveResult hands back the clip's file URI as if
        // the user had picked it.
        assertEquals(2, pick.requestCode);
        shadowOf(category).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        FormatActivity format = AppHost.next(category, FormatActivity.class);
        format.btnDone.performClick();
        EditorVideoActivity editor = AppHost.next(format, EditorVideoActivity.class);
        // gifDrawable is set only after fitting finishes and the effect loads, so this marks the
        // editor as ready.
        AppHost.waitFor("the fitted video and the effect", 30000, () -> editor.gifDrawable != null);

        // On open: the clip fitted to the square canvas, looping in the player, the default effect over it.
        assertEquals("video|720|720|2.000000\naudio|2.020000", probe(fitted));
        assertEquals(editor.player, editor.previewExoplayer.getPlayer());
        assertFalse(AppUtils.dialog_wait.isShowing());
        assertEquals("Processing 100 %", editor.progressText.getText().toString());
        assertTrue(editor.gifDrawable.isRunning());
        // One tap on the main frame stops both the effect animation and the player; the play
        // button then resumes both together.
        editor.flMain.performClick();
        assertFalse(editor.gifDrawable.isRunning() || editor.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, editor.img_PlayPause.getVisibility());
        editor.img_PlayPause.performClick();
        assertTrue(editor.gifDrawable.isRunning() && editor.player.getPlayWhenReady());

        editor.linImgStyleClick.performClick();
        // The effect is tapped at the position named vlem in effectFiles, so the test does not
        // depend on list order.
        EditImageActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.recyclePreview),
                EditorSingleActivityTest.position(editor.effectFiles, "vlem"));
        assertEquals("vlem", editor.selectedEffect);
        editor.linImgFrameRecycleClick.performClick();
        EditImageActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.recyclePreview), 1);
        assertTrue(editor.frameSelected && editor.mIvFrame.getDrawable() != null);
        editor.linAddStickersClik.performClick();
        EditImageActivityTest.tap(editor.stickerRecycler, 0);
        editor.linAddTextClik.performClick();
        TextEditor.editText.setText("Love");
        ShadowLooper.idleMainLooper();
        TextEditor.dialog.findViewById(R.id.imgDone).performClick();
        // The sticker and the text both land in the static stickerView, giving a count of 2.
        assertEquals(2, EditorVideoActivity.stickerView.getStickerCount());

        editor.btnDone.performClick();
        Intent sent = shadowOf(editor).peekNextStartedActivity();
        assertEquals(2000000L, sent.getLongExtra("duration", 0));
        assertEquals(2, sent.getIntExtra("result", -1));
        File video = EditorSingleActivityTest.export(editor);
        // The exported streams are both exactly 2 s, so the fitted audio's 2.02 s does not carry
        // over.
        assertEquals("video|720|720|2.000000\naudio|2.000000", probe(video));
        File frame = firstFrame(video);
        // Colours are sampled at fractions of the frame: the frame border near the corner, the
        // effect at the left middle, the sticker at the centre, and the blue source at 0.8,0.8
        // where nothing covers it.
        assertColor(EditorSingleActivityTest.FRAME, frame, 0.02f, 0.02f);
        assertColor(EditorSingleActivityTest.EFFECT, frame, 0.16f, 0.5f);
        assertColor(EditorSingleActivityTest.STICKER, frame, 0.5f, 0.5f);
        assertColor(Color.BLUE, frame, 0.8f, 0.8f);
    }

    @Test
    public void portraitClipIsFittedOnItsHeightAndTheDownloadedNoEffectLeavesOnlyTheSticker() throws Exception {
        home();
        // 60x160, a blue stripe down its left edge: on the 720x1280 canvas it is 480 wide, from x 120.
        EditorVideoActivity editor = open(clip("tall.mp4",
                "color=c=red:s=60x160:d=2,drawbox=x=0:y=0:w=6:h=160:color=blue:t=fill", 60, 160), "portrait");

        // The 160 height is scaled to 1280, a factor of 8, so the 6 px stripe becomes 48 px from x
        // 120 to 168. Sampling at 0.2 × 720 = 144 therefore hits blue, and 360 hits red.
        assertEquals("video|720|1280|2.000000\naudio|2.020000", probe(fitted));
        File picture = firstFrame(fitted);
        assertColor(Color.BLUE, picture, 0.2f, 0.5f);
        assertColor(Color.RED, picture, 0.5f, 0.5f);

        editor.linImgStyleClick.performClick();
        // The effect dialog's download button starts the download screen with request code 1; its
        // result carries a folder path with a trailing slash.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgEffect).performClick();
        ShadowActivity.IntentForResult more = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, more.requestCode);
        File none = new File(AdConfigKeys.appFolderPath, "Effect/portrait/none");
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("effectPath", none.getPath() + "/"));
        assertEquals("none", editor.selectedEffect);
        // The editor stores the folder without the trailing slash and takes the effect name from
        // its last segment.
        assertEquals(none.getPath(), editor.effectFolder);
        editor.linAddStickersClik.performClick();
        EditImageActivityTest.tap(editor.stickerRecycler, 0);

        editor.btnDone.performClick();
        String cmd = shadowOf(editor).peekNextStartedActivity().getStringExtra("cmdString");
        // The fitted video is input 0 and the sticker PNG input 1, both scaled to 720x1280 with
        // setsar=1 and overlaid at 0:0. The none effect adds no animation input, and -t 2 follows
        // the 2 s duration.
        assertTrue(cmd, cmd.startsWith("-y -i " + fitted + " -i "));
        assertTrue(cmd, cmd.contains(".png -filter_complex [0]scale=720:1280,setsar=1[svideo];[1]scale=720:1280,setsar=1[ssticker];"
                + "[svideo][ssticker]overlay=0:0 -c:v libx264 -t 2 "));
    }

    @Test
    public void withoutEffectFilesPlayPauseTheEffectTabAndExportWork() throws Exception {
        home();
        // The Effect folder that home() installed is deleted, so the editor opens with no effect
        // files at all.
        AppUtils.deleteRecursively(new File(AdConfigKeys.appFolderPath, "Effect"));
        EditorVideoActivity editor = open(clip("clip.mp4", "color=c=blue:s=160x120:d=2", 160, 120), "square");
        editor.flMain.performClick();
        assertFalse(editor.playing);
        editor.linImgStyleClick.performClick();
        // The effect dialog still opens but its list is empty, and export still starts
        // ProcessActivity.
        assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclePreview)).getAdapter().getItemCount());
        editor.btnDone.performClick();
        assertEquals(ProcessActivity.class.getName(), shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClipFfmpegCannotReadLeavesTheWaitOverAndNoPlayer() throws Exception {
        home();
        File broken = new File(AppHost.app().getCacheDir(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a video".getBytes());
        }
        // Size and duration are registered for the junk file, so only ffmpeg, not the metadata
        // read, meets the bad input.
        metadata(broken, 160, 120);
        EditorVideoActivity editor = open(broken, "square");

        assertFalse(AppUtils.dialog_wait.isShowing());
        // After the failed fit the wait dialog is gone, and no player is attached and no effect
        // animation is created.
        assertTrue(editor.previewExoplayer.getPlayer() == null && editor.gifDrawable == null);
        assertFalse(fitted.exists());
    }
}
