/*
 * Tests the single-photo editor, EditorSingleActivity, either reached from EditImageActivity's
 * Done button or built directly on a photo in the work folder. The tests drive the preview's play
 * and pause, the effect, frame, sticker, text and music tools, and the results of the download
 * screens, then check the extras and ffmpeg command handed to ProcessActivity. One test lets the
 * export run with the host's ffmpeg and checks where the video lands, its streams as ffprobe
 * reports them and the colours of its first frame. photo(), openSingle(), tap() and pixel() come
 * from EditImageActivityTest.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.ads.TextEditor;
import app.config.AdConfig;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class EditorSingleActivityTest {

    /**
     * Colours the exported first frame should show: the frame in the corner, the effect at the
     * left middle and the sticker at the centre.
     */
    static final int FRAME = 0xFFFFB300, EFFECT = 0xFFE53935, STICKER = 0xFFD81B60;

    @Before
    public void reset() {
        StartActivity.adDisplayed = false;
        AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, "google");
    }

    /** Runs the host's ffmpeg (quiet, overwriting; the last argument is the output) and returns the output. */
    static File ffmpeg(String... args) throws Exception {
        // -y overwrites, so reruns don't stop on an existing output; -loglevel error keeps the
        // output to errors.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        File out = new File(args[args.length - 1]);
        // ffmpeg does not create output folders, so the output's parent is made first; a non-zero
        // exit fails the test.
        out.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** ffprobe's account of the streams: codec_type, width, height and duration of each. */
    static String probe(File media) throws Exception {
        // compact with p=0 and nk=1 prints one line per stream, fields joined by |, without
        // section names or keys; errors are merged into the same stream and so end up in the
        // compared string.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,duration",
                "-of", "compact=p=0:nk=1", media.getPath()).redirectErrorStream(true).start();
        // readAllBytes reads until ffprobe closes its output, so the whole report is in hand.
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    /** The first frame of a video as a PNG beside it. */
    static File firstFrame(File video) throws Exception {
        // Writes the first frame to the video's path plus .png, e.g. out.mp4.png.
        return ffmpeg("-i", video.getPath(), "-frames:v", "1", video.getPath() + ".png");
    }

    /** The pixel at (fx, fy) of the image is the colour, give or take the encoder's rounding. */
    static void assertColor(int expected, File image, float fx, float fy) {
        int actual = EditImageActivityTest.pixel(image, fx, fy);
        // Shifts 0, 8 and 16 check blue, green and red, and alpha is not compared; e.g. for
        // 0xFFE53935 a red of 0xD0 is 21 off and passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(String.format("%08x at %.2f,%.2f, not %08x", actual, fx, fy, expected),
                    Math.abs((actual >> shift & 0xFF) - (expected >> shift & 0xFF)) < 40);
        }
    }

    /** True once from has started an activity of the given type (the latest one started). */
    static boolean started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // An intent without a component, such as an implicit one, counts as no match instead of
        // throwing.
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    /** The export on ProcessActivity, with the real ffmpeg, until it opens ShareActivity on the video. */
    static File export(Activity editor) {
        // The export runs on its own and ends by starting ShareActivity, which is polled for up to
        // 60 s.
        ProcessActivity process = AppHost.next(editor, ProcessActivity.class);
        AppHost.waitFor("the export", 60000, () -> started(process, ShareActivity.class));
        ShareActivity share = AppHost.next(process, ShareActivity.class);
        // ShareActivity must be given the very file the export wrote.
        assertEquals(process.outputPath, share.filePath);
        return new File(share.filePath);
    }

    static int position(File[] files, String name) {
        // Linear search by file name; a missing name fails the test with that name.
        for (int i = 0; i < files.length; i++) if (files[i].getName().equals(name)) return i;
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void photoWithEffectFrameStickerTextAndMusicBecomesAVideo() throws Exception {
        File picked = EditImageActivityTest.photo(new File(AppHost.app().getCacheDir(), "picked.jpg"), 400, 300, Color.BLUE);
        EditImageActivity edit = EditImageActivityTest.openSingle(picked);
        // Waits for background loading to settle before media is registered and Done is pressed.
        AppHost.waitFor("the sticker packs", 10000, AppHost::backgroundIdle);
        // ShadowMediaPlayer only plays sources registered with addMediaInfo, so the bundled song
        // gets 3000 ms here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + edit.getPackageName() + "/" + R.raw.defmusic),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        edit.btnDone.performClick();
        EditorSingleActivity editor = AppHost.next(edit, EditorSingleActivity.class);
        AppHost.waitFor("the editor's packs", 10000, AppHost::backgroundIdle);

        // The preview: the photo, the default effect running over it, the default music playing.
        assertTrue(editor.imgSelected.getDrawable() != null);
        assertTrue(editor.gifEffect.getDrawable() instanceof GifDrawable && editor.gifDrawable.isRunning());
        assertTrue(editor.audioPlayer.isPlaying());
        // Tapping the main area pauses both the effect GIF and the music; the play button then
        // resumes both.
        editor.flMain.performClick();
        assertFalse(editor.gifDrawable.isRunning() || editor.audioPlayer.isPlaying());
        assertEquals(View.VISIBLE, editor.imgPlayPause.getVisibility());
        editor.imgPlayPause.performClick();
        assertTrue(editor.gifDrawable.isRunning() && editor.audioPlayer.isPlaying());

        editor.linImgStyleClick.performClick();
        // In this editor the style button opens the effect list, and vlem's position is looked up
        // by name.
        EditImageActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.recyclePreview), position(editor.effectFiles, "vlem"));
        assertEquals("vlem", editor.effectName);
        assertTrue(editor.gifDrawable.isRunning());
        editor.linImgFrameRecycleClick.performClick();
        EditImageActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.recyclePreview), 1);
        assertTrue(editor.hasFrame && editor.mIvFrame.getDrawable() != null);
        editor.linAddStickersClik.performClick();
        EditImageActivityTest.tap(editor.stickerRecycler, 0);
        editor.linAddTextClik.performClick();
        // The text dialog is reached through TextEditor's static fields; idling lets the input be
        // handled before Done.
        TextEditor.editText.setText("Love");
        ShadowLooper.idleMainLooper();
        TextEditor.dialog.findViewById(R.id.imgDone).performClick();
        // The sticker and the text both count in the sticker view.
        assertEquals(2, EditorSingleActivity.stickerView.getStickerCount());

        // Music: AudioActivity leaves its 2 s cut in the temp folder; the preview takes it up.
        editor.linImgAddMusicClick.performClick();
        ShadowActivity.IntentForResult audio = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, audio.requestCode);
        assertEquals(AudioActivity.class.getName(), audio.intent.getComponent().getClassName());
        File music = ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                new File(AdConfigKeys.appFolderPath, "Temp/Video_music.mp3").getPath());
        // Registered with both the shadow player and the metadata retriever, so each sees a 2 s
        // song.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(music.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // An empty result intent; the song is taken up from Temp/Video_music.mp3.
        shadowOf(editor).receiveResult(audio.intent, Activity.RESULT_OK, new Intent());
        assertEquals(DataSource.toDataSource(music.getPath()), shadowOf(editor.audioPlayer).getDataSource());

        editor.btnDone.performClick();
        Intent sent = shadowOf(editor).peekNextStartedActivity();
        // The 2 s song sets the duration to 2000000, the same scale as 30 s giving 30000000 below.
        assertEquals(2000000L, sent.getLongExtra("duration", 0));
        assertEquals(0, sent.getIntExtra("result", -1));
        File video = export(editor);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEffectMaker"),
                video.getParentFile());
        // One 720x720 video stream and one audio stream, both lasting the song's 2 s.
        assertEquals("video|720|720|2.000000\naudio|2.000000", probe(video));
        File frame = firstFrame(video);
        // Sampling points: the top-left corner for the frame, the left middle for the effect, the
        // centre for the sticker, and the lower right, where only the blue photo shows.
        assertColor(FRAME, frame, 0.02f, 0.02f);
        assertColor(EFFECT, frame, 0.16f, 0.5f);
        assertColor(STICKER, frame, 0.5f, 0.5f);
        assertColor(Color.BLUE, frame, 0.8f, 0.8f);
    }

    @Test
    public void withoutEffectFilesPlayPauseMusicEffectTabAndExportWorkAndOldPlayersAreReleased() throws Exception {
        AppHost.home();
        // With Effect removed, the effect list is empty.
        AppUtils.deleteRecursively(new File(AdConfigKeys.appFolderPath, "Effect"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + AppHost.app().getPackageName() + "/" + R.raw.defmusic),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The photo sits in SelectImage and is passed to the editor by path.
        File photo = EditImageActivityTest.photo(new File(AdConfigKeys.appFolderPath, "SelectImage/selected_0.jpg"), 720, 720, Color.BLUE);
        EditorSingleActivity editor = Robolectric.buildActivity(EditorSingleActivity.class, new Intent()
                .putExtra("imagePath", photo.getPath()).putExtra("videoFormat", "square")).setup().get();
        AppHost.waitFor("the editor's packs", 10000, AppHost::backgroundIdle);

        // Pauses the preview that starts playing on open.
        editor.flMain.performClick();
        assertFalse(editor.isPlaying);
        editor.linImgAddMusicClick.performClick();
        // A second music click leaves the first click's player released, in the END state.
        MediaPlayer first = editor.audioPlayer;
        editor.linImgAddMusicClick.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        editor.linImgStyleClick.performClick();
        // The effect list is empty, yet the export below still starts ProcessActivity.
        assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclePreview)).getAdapter().getItemCount());
        editor.btnDone.performClick();
        assertEquals(ProcessActivity.class.getName(), shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadedEffectAndStickersAreTakenUpAndTheExportFallsBackToTheDefaultMusic() throws Exception {
        AppHost.home();
        File photo = EditImageActivityTest.photo(new File(AdConfigKeys.appFolderPath, "SelectImage/selected_0.jpg"), 720, 1280, Color.BLUE);
        File pack = new File(AdConfigKeys.appFolderPath, "Sticker/hearts");
        // A downloaded-style sticker pack: Sticker/hearts holding hearts/h1.png, 64x64 red.
        EditImageActivityTest.photo(new File(pack, "hearts/h1.png"), 64, 64, Color.RED);
        EditorSingleActivity editor = Robolectric.buildActivity(EditorSingleActivity.class, new Intent()
                .putExtra("imagePath", photo.getPath()).putExtra("videoFormat", "portrait")).setup().get();
        AppHost.waitFor("the editor's packs", 10000, AppHost::backgroundIdle);

        editor.linImgStyleClick.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgEffect).performClick();
        ShadowActivity.IntentForResult more = shadowOf(editor).getNextStartedActivityForResult();
        // The effect download screen is started with request code 1, the sticker one with 3.
        assertEquals(1, more.requestCode);
        assertEquals("portrait", more.intent.getStringExtra("videoFormat"));
        File none = new File(AdConfigKeys.appFolderPath, "Effect/portrait/none");
        // Returning the none folder selects it; effectDir drops the trailing slash.
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("effectPath", none.getPath() + "/"));
        assertEquals("none", editor.effectName);
        assertEquals(none.getPath(), editor.effectDir);

        editor.linAddStickersClik.performClick();
        editor.stickerDialog.findViewById(R.id.imgMore).performClick();
        more = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, more.requestCode);
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("stickerPath", pack.getPath() + "/"));
        // After the hearts pack the thumbnail list has two entries, and the stickers start with
        // h1.png.
        assertEquals(2, editor.thumbAdapter.getItemCount());
        assertEquals("h1.png", editor.stickerFiles[0].getName());

        // No effect, no frame, no music picked: the capture alone over the bundled tone, 30 s.
        editor.btnDone.performClick();
        Intent sent = shadowOf(editor).peekNextStartedActivity();
        String cmd = sent.getStringExtra("cmdString");
        // With the none effect and no frame, the command has no PNG sequence and no overlay.
        assertFalse(cmd, cmd.contains("png_") || cmd.contains("overlay"));
        // The audio is the default temp.mp3 looped with loop=0 and re-timed from its sample count;
        // the photo input is scaled to 720x1280 with square pixels.
        assertTrue(cmd, cmd.contains(" -filter_complex amovie=" + new File(AdConfigKeys.appFolderPath, "TempAudio/temp.mp3")
                + ":loop=0,asetpts=N/SR/TB[a];[0]scale=720:1280,setsar=1 "));
        // -t 30 caps the output at 30 s, matching the 30000000 duration.
        assertTrue(cmd, cmd.contains(" -t 30 "));
        assertEquals(30000000L, sent.getLongExtra("duration", 0));
    }
}
