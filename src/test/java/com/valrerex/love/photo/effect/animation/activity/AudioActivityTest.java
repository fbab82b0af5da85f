/*
 * Tests the music picker: device songs listed from a MediaStore provider, online songs served by
 * the content server, playback limited to a range slider, and trimming into the work folder.
 * song() makes real mp3 files with ffmpeg for the trimming, and media() registers their durations
 * with the host's media player and metadata retriever, which answer from registered info instead
 * of decoding. reset() clears the picker's statics before each test, because they survive from one
 * test to the next. home() stops the home screen's ad timer, so ads do not interrupt the flows.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.ads.AdConfigKeys;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    /**
     * The app's private files folder, where the tests write their generated audio.
     */
    private File dir;

    @Before
    public void reset() {
        StartActivity.adDisplayed = false;
        AudioActivity.startPos = 0;
        AudioActivity.endPos = 0;
        // An index of -1 means no device song is playing, and the same holds for online songs
        // below.
        AudioActivity.playingIndex = -1;
        AudioActivity.playingOnlineIndex = -1;
        dir = AppHost.app().getFilesDir();
    }

    /** An mp3 of the given length made by ffmpeg, known to the host's media player and retriever. */
    static File song(File dir, String name, int seconds) throws Exception {
        File file = new File(dir, name);
        // Makes a 440 Hz sine tone of the given length and encodes it as mp3; -y overwrites any
        // earlier file, and inheritIO shows ffmpeg's errors in the test output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, "-f", "mp3", file.getPath()).inheritIO().start();
        // A nonzero exit means no usable file, so the test stops here instead of failing later.
        assertEquals(0, p.waitFor());
        media(file.getPath(), seconds * 1000);
        return file;
    }

    static void media(String path, int millis) {
        // The host player and retriever report only what is registered here, so a path that was
        // never registered has no known duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
    }

    /** MediaStore answers every query with these files. */
    static void mediaStore(String... paths) {
        Object[][] rows = new Object[paths.length][];
        for (int i = 0; i < paths.length; i++) {
            // Every row claims a duration of 8000 ms, whatever the file's real length.
            rows[i] = new Object[]{paths[i], "8000"};
        }
        AppHost.mediaStore(new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, rows);
    }

    /** The list's row at the position, once laid out. */
    static View row(RecyclerView list, int position) {
        AppHost.waitFor("row " + position, 10000, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home screen, with its ad timer stopped so that the ad stand-ins keep the free path. */
    static void home() {
        AppHost.home();
        // home() is expected to have started the timer; cancelling it and clearing adDisplayed
        // keeps an ad from starting during the test.
        StartActivity.timer.cancel();
        StartActivity.adDisplayed = false;
    }

    @Test
    public void deviceSongChosenInTheEditorIsTrimmedToTheRange() throws Exception {
        home();
        File song = song(dir, "song.mp3", 8);
        File loud = song(dir, "LOUD.MP3", 2);
        // voice.wav is never created; the picker lists only the two mp3 paths, including the
        // upper-case LOUD.MP3.
        mediaStore(song.getPath(), loud.getPath(), new File(dir, "voice.wav").getPath());

        File image = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The editor is opened on a blank 64 by 64 PNG.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(AppHost.app(), EditorSingleActivity.class)
                .putExtra("imagePath", image.getPath()).putExtra("videoFormat", "square");
        EditorSingleActivity editor = Robolectric.buildActivity(EditorSingleActivity.class, intent).setup().get();
        AppHost.waitFor("the editor", 20000, AppHost::backgroundIdle);
        editor.linImgAddMusicClick.performClick();
        AudioActivity audio = AppHost.next(editor, AudioActivity.class);
        AppHost.waitFor("the device songs", 5000, () -> audio.musicList.size() > 0);

        assertEquals(2, audio.musicList.size());
        assertEquals(song.getPath(), audio.musicList.get(0).getFilepath());
        assertEquals(loud.getPath(), audio.musicList.get(1).getFilepath());

        View first = row(audio.recycleMusic, 0);
        assertEquals("song.mp3", ((TextView) first.findViewById(R.id.tvMusicName)).getText().toString());
        // The duration shown is "00:08", the 8000 ms registered by song(), followed by " | " and
        // further text.
        assertTrue(((TextView) first.findViewById(R.id.tvMusicDuration)).getText().toString().startsWith("00:08 | "));
        first.performClick();
        assertTrue(AudioActivity.mediaPlayer.isPlaying());
        // On selection, the end thumb starts at the song's full length of 8 seconds.
        assertEquals(8, audio.range_slider5.getThumb(1).getValue());
        audio.range_slider5.getThumb(0).setValue(2);
        audio.range_slider5.getThumb(1).setValue(6);
        assertEquals("00:02", audio.left_pointer_music.getText().toString());
        assertEquals("00:06", audio.right_pointer_music.getText().toString());
        // Ten 1 s steps of the looper: the play position has to stay between the 2 s and 6 s
        // thumbs, with 1 s of slack at the end.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            int at = AudioActivity.mediaPlayer.getCurrentPosition();
            assertTrue("playing at " + at, at >= 2000 && at <= 7000);
        }

        audio.card_add_music.performClick();
        // The trim runs in the background, and the picker finishes once the trimmed file is
        // written.
        AppHost.waitFor("the trim", 20000, audio::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        File trimmed = new File(AdConfigKeys.appFolderPath, editor.getString(R.string.temp_folder) + "/Video_music.mp3");
        // 6 s minus 2 s gives a 4 s file; ToolsActivityTest.length measures it, within 0.2 s.
        assertEquals(4.0, ToolsActivityTest.length(trimmed.getPath()), 0.2);
        // The trimmed file has to be registered before the result reaches the editor, or the host
        // player would not know its duration.
        media(trimmed.getPath(), 4000);
        shadowOf(editor).receiveResult(new Intent(editor, AudioActivity.class), Activity.RESULT_OK, null);
        assertEquals(DataSource.toDataSource(trimmed.getPath()), shadowOf(editor.audioPlayer).getDataSource());
    }

    @Test
    public void serverSongIsDownloadedAfterThePremiumDialogThenTrimmed() throws Exception {
        // Online songs come from the content server; the network is on, but storage permissions
        // are not granted.
        AppHost.server();
        AppHost.device(true, false);
        // The splash launch runs first, and the test waits until it has started its next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the launch", 10000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        home();
        File served = new File("stubs/content/music/tone_a.mp3");
        File local = new File(AdConfigKeys.appFolderPath, "Music/tone_a.mp3");
        // Registers the path the download will write, so the player can open it once it arrives.
        media(local.getPath(), 4000);

        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, new Intent(AppHost.app(), AudioActivity.class)).setup().get();
        audio.btnOnlineMusic.performClick();
        assertEquals("tone_b", ((TextView) row(audio.recycleOnlineMusic, 1).findViewById(R.id.tvMusicName)).getText().toString());
        // Online durations are shown as "0:04", not in the device list's "00:08" format.
        assertEquals("0:04", ((TextView) row(audio.recycleOnlineMusic, 0).findViewById(R.id.tvMusicDuration)).getText().toString());

        row(audio.recycleOnlineMusic, 0).performClick();
        // A song that has not been downloaded first opens a dialog, and its btnWatch button starts
        // the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        // Done once the player exists and the selected path is the local copy.
        AppHost.waitFor("the download", 10000, () -> AudioActivity.mediaPlayer != null && local.getPath().equals(audio.selectedPath));

        // The local file has to match the served file byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(local.toPath())));
        assertTrue(AudioActivity.mediaPlayer.isPlaying());
        assertEquals(0, AudioActivity.playingOnlineIndex);
        // Once downloaded, the song plays without the dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Pausing and tapping the same row again plays the downloaded file without showing another
        // dialog.
        AudioActivity.mediaPlayer.pause();
        row(audio.recycleOnlineMusic, 0).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(AudioActivity.mediaPlayer.isPlaying());

        // The whole song when no range is chosen.
        audio.card_add_music.performClick();
        AppHost.waitFor("the trim", 20000, audio::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        // With no range chosen, the whole 4 s song is kept; the path names the Temp folder
        // directly.
        assertEquals(4.0, ToolsActivityTest.length(AdConfigKeys.appFolderPath + "/Temp/Video_music.mp3"), 0.2);
    }

    @Test
    public void anotherSongReleasesTheLastOnesPlayer() throws Exception {
        // Offline and without storage permissions; only device songs are used.
        AppHost.device(false, false);
        mediaStore(song(dir, "a.mp3", 2).getPath(), song(dir, "b.mp3", 2).getPath());
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, new Intent(AppHost.app(), AudioActivity.class)).setup().get();
        row(audio.recycleMusic, 0).performClick();
        android.media.MediaPlayer first = AudioActivity.mediaPlayer;
        row(audio.recycleMusic, 1).performClick();
        // Picking a second song puts the first song's player in its END state, which means it was
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void addRefusesUntilAPlayableMp3IsChosen() throws Exception {
        AppHost.device(false, false);
        File silent = new File(dir, "broken.mp3");
        // Ten zero bytes that are never registered with media(), so the host knows no duration for
        // this file.
        Files.write(silent.toPath(), new byte[10]);
        File loud = song(dir, "LOUD.MP3", 2);
        mediaStore(silent.getPath(), loud.getPath());
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, new Intent(AppHost.app(), AudioActivity.class)).setup().get();
        // Launching while offline shows the connection toast.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        audio.card_add_music.performClick();
        // Add with nothing chosen is refused.
        assertEquals("Please Select Audio File", ShadowToast.getTextOfLatestToast());

        row(audio.recycleMusic, 0).performClick();
        // The unreadable file marks audioValid 0 and disables the slider, and Add is refused again
        // with a different toast.
        assertEquals(0, audio.audioValid);
        assertTrue(!audio.range_slider5.isEnabled());
        audio.card_add_music.performClick();
        assertEquals("Please Select Correct Audio File", ShadowToast.getTextOfLatestToast());

        row(audio.recycleMusic, 1).performClick();
        // LOUD.MP3 plays and is valid, but Add still refuses it because of its upper-case
        // extension, and the picker stays open.
        assertEquals(1, audio.audioValid);
        audio.card_add_music.performClick();
        assertEquals("Please Select only mp3 Audio file", ShadowToast.getTextOfLatestToast());
        assertTrue(!audio.isFinishing());
    }
}
