/*
 * Drives the multi-photo slideshow editor end to end under Robolectric. photos() writes three
 * solid-colour JPEGs and hands them to the gallery. home() opens the start screen and makes
 * AdConfigKeys.appFolderPath the editor's own work folder. editor() opens EditorMultiActivity
 * directly on those photos and waits for its render. The tests click through preview, style,
 * effect, frame, sticker, text and music controls, read rendered frame files back and check their
 * colours with near(), then follow the export into ProcessActivity, which runs the host's ffmpeg,
 * and on to ShareActivity.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.config.AdConfig;
import app.model.ImageItem;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class EditorMultiActivityTest {

    /**
     * Opaque red, green and blue in photo0 to photo2 order; the frame checks index this array by
     * image number, so image 1 must come out green.
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    /**
     * Filled by photos() and read by editor(), so photos() has to run before editor() uses it.
     */
    static File[] photos;

    /** Three solid 320x320 photos (red, green, blue) in the gallery. */
    static void photos() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        photos = new File[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            // One flat colour per photo keeps every pixel of a rendered frame predictable, so JPEG
            // loss only moves each channel a little, within what near() allows.
            Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            photos[i] = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        AlbumActivityTest.gallery("Camera", photos);
    }

    /**
     * The home screen with the bundled packs installed; the editor's frame folder (fixed when its
     * class loads) made the work folder, as it is on a device where both are one.
     */
    static StartActivity home() throws Exception {
        StartActivity.adDisplayed = false;
        AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, "google");
        StartActivity home = AppHost.home();
        // tempDir is static and fixed when the editor class loads, so its parent is where frames
        // are written; appFolderPath may name a different folder when the test starts.
        File work = EditorMultiActivity.tempDir.getParentFile();
        if (!work.getPath().equals(AdConfigKeys.appFolderPath)) {
            Path from = new File(AdConfigKeys.appFolderPath).toPath();
            // Files.walk yields the root first and each parent before its children, so every
            // directory exists before files are copied into it; the root relativizes to an empty
            // path and resolves to work itself.
            try (Stream<Path> all = Files.walk(from)) {
                for (Path p : (Iterable<Path>) all::iterator) {
                    Path to = work.toPath().resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // From here on, paths built from appFolderPath by the app and by these tests land
            // beside tempDir.
            AdConfigKeys.appFolderPath = work.getPath();
        }
        return home;
    }

    @Test
    public void slideshowFromThreePhotosIsRenderedPreviewedAndExported() throws Exception {
        photos();
        StartActivity home = home();
        home.imgStart.performClick();
        CategoryActivity category = AppHost.next(home, CategoryActivity.class);
        category.findViewById(R.id.btnSlideshow).performClick();
        AlbumActivity album = AppHost.next(category, AlbumActivity.class);
        // imageAdapter stays null until the gallery has loaded, so the grid can't be read before
        // then.
        AppHost.waitFor("the gallery", 10000, () -> album.imageAdapter != null);
        RecyclerView grid = album.recycleImage;
        AppHost.waitFor("the grid", 10000, () -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // The frame assertions below expect the selection order to be kept, with photo i
            // rendered into IMG_00i.
            grid.getChildAt(i).performClick();
        }
        album.btnDone.performClick();
        // Done copies the picks before it starts FormatActivity, so the test polls for that start
        // instead of taking it at once.
        AppHost.waitFor("the copies", 10000, () -> shadowOf(album).peekNextStartedActivity() != null);
        FormatActivity format = AppHost.next(album, FormatActivity.class);
        format.btnDone.performClick();
        SwipeActivity swipe = AppHost.next(format, SwipeActivity.class);
        swipe.btnDone.performClick();
        CoverActivity cover = AppHost.next(swipe, CoverActivity.class);
        cover.btnDone.performClick();
        EditorMultiActivity editor = AppHost.next(cover, EditorMultiActivity.class);

        // The preview appears while rendering goes on: at least one image's 22 frames exist, and
        // the wait dialog is already gone before renderPending turns true.
        AppHost.waitFor("the preview", 30000, () -> editor.imgPreview.getDrawable() != null);
        assertTrue(editor.frames.size() >= 22);
        assertFalse(AppUtils.dialog_wait.isShowing());
        AppHost.waitFor("the render", 30000, () -> editor.renderPending);
        // 3 images × 22 frames = 66.
        assertEquals(66, editor.frames.size());
        for (int image = 0; image < 3; image++) {
            // Index 22 × image + 21 is each image's last frame, e.g. 65 for image 2 as
            // IMG_002/img21.jpg; by then the transition is over and the middle shows that photo's
            // own colour.
            String last = editor.frames.get(22 * image + 21).getFramePath();
            assertTrue(last.endsWith("/Temp/Transition/IMG_00" + image + "/img21.jpg"));
            assertTrue(near(COLORS[image], BitmapFactory.decodeFile(last).getPixel(360, 360)));
        }

        editor.btnDone.performClick();
        // cn1.txt holds one line per image in ffmpeg concat form, each naming an img%02d.jpg
        // sequence; the third line is IMG_002's.
        List<String> list = Files.readAllLines(new File(AdConfigKeys.appFolderPath, "Temp/cn1.txt").toPath());
        assertEquals(3, list.size());
        assertEquals("file '" + AdConfigKeys.appFolderPath + "/Temp/Transition/IMG_002/img%02d.jpg'", list.get(2));
        ProcessActivity process = AppHost.next(editor, ProcessActivity.class);
        assertEquals(8000000, process.duration);
        // With no song picked, the command reads the default audio from TempAudio/temp.mp3.
        assertTrue(process.cmdString.contains("amovie=" + AdConfigKeys.appFolderPath + "/TempAudio/temp.mp3"));
        AppHost.waitFor("the export", 60000, () -> shadowOf(process).peekNextStartedActivity() != null);
        assertEquals("Processing 100 %", process.tvProgress.getText().toString());
        // The whole Temp folder, frames and list included, is gone once the export reaches 100 %.
        assertFalse(new File(AdConfigKeys.appFolderPath, "Temp").exists());
        ShareActivity share = AppHost.next(process, ShareActivity.class);
        File video = new File(share.filePath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEffectMaker"), video.getParentFile());
        // 66 frames at 9 a second is about 7.33 s; the probed length may be off by up to 1 s.
        assertEquals(66 / 9.0, ToolsActivityTest.length(video.getPath()), 1.0);
        assertTrue(share.player != null);
    }

    /** The editor opened on the three photos (as CoverActivity opens it), once its render is done. */
    static EditorMultiActivity editor(String format) throws Exception {
        return editor(format, true);
    }

    /**
     * With effects false the Effect folder is deleted before the editor opens, which leaves its
     * effect list empty. randomPosition is static, so it is set to true each time; picking a style
     * later turns it off.
     */
    static EditorMultiActivity editor(String format, boolean effects) throws Exception {
        photos();
        home();
        if (!effects) AppUtils.deleteRecursively(new File(AdConfigKeys.appFolderPath, "Effect"));
        EditorMultiActivity.randomPosition = true;
        // savedImages is static, so it is cleared first and then refilled in photo order, as the
        // album leaves it.
        AlbumActivity.savedImages.clear();
        for (File photo : photos) {
            ImageItem item = new ImageItem();
            item.setImagePath(photo.getAbsolutePath());
            AlbumActivity.savedImages.add(item);
        }
        EditorMultiActivity editor = Robolectric.buildActivity(EditorMultiActivity.class,
                new Intent().putExtra("videoFormat", format)).setup().get();
        // Waits for a finished render and a shown preview, then for the preview to stop playing,
        // so each test starts paused with the frames on disk.
        AppHost.waitFor("the render", 30000, () -> editor.renderPending && editor.imgPreview.getDrawable() != null);
        AppHost.waitFor("the preview's end", 10000, () -> !editor.isPlaying);
        return editor;
    }

    /** A tap on the item at position in a list that picks items by touch (ItemClickTouchListener). */
    static void tap(RecyclerView list, int position) {
        // Idling first lets the list lay out, so findViewByPosition finds the item; it returns
        // null for a position that isn't laid out.
        ShadowLooper.idleMainLooper();
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        // A DOWN at time 0 and an UP at 10 ms on the item's centre; e.g. an item spanning 0–200
        // across and 100–300 down is touched at (100, 200).
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static RecyclerView dialogList(int id) {
        // Idling shows a dialog opened by the last click before the latest dialog is read; the id
        // is looked up in that dialog only.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Red, green and blue must each differ by less than 40, and alpha is ignored; e.g. 0xFFFF0000
     * against (230, 25, 10) gives 25, 25 and 10 and passes.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void previewPlaysPausesSeeksAndStyleRendersAgain() throws Exception {
        EditorMultiActivity editor = editor("square");
        // layDimension toggles between play and pause.
        editor.layDimension.performClick();
        assertTrue(editor.isPlaying);
        assertEquals(View.GONE, editor.imgPlayPause.getVisibility());
        // 66 frames at 9 a second last about 7.3 s, shown as 00:07; the seekbar has one step per
        // frame.
        assertEquals("00:07", editor.tvEndTime.getText().toString());
        assertEquals(66, editor.seekbarPlay.getMax());
        editor.layDimension.performClick();
        assertFalse(editor.isPlaying);
        assertEquals(View.VISIBLE, editor.imgPlayPause.getVisibility());
        editor.seekbarPlay.setProgress(40);
        // Frame 40 at 9 a second is 4.4 s, shown as 00:04.
        assertEquals("00:04", editor.tvCurrentTime.getText().toString());
        editor.layDimension.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // After 500 ms of play from 40, the bar must be past 43, i.e. at least four frames on.
        assertTrue(editor.seekbarPlay.getProgress() > 43);

        // style 12 (doors) for every image: the next photo opens from the middle
        editor.linImgStyleClick.performClick();
        // Picking a style applies it to all images and turns randomPosition off.
        tap(dialogList(R.id.recyclePreview), 12);
        assertFalse(EditorMultiActivity.randomPosition);
        AppHost.waitFor("the new render", 30000, () -> editor.renderPending);
        assertEquals(66, editor.frames.size());
        for (int image = 1; image < 3; image++) {
            // Frame 6 of each transition: the left edge (20, 360) still shows the previous photo,
            // while the top middle (360, 20) already shows the new one.
            Bitmap frame = BitmapFactory.decodeFile(editor.frames.get(22 * image + 6).getFramePath());
            assertTrue(near(COLORS[image - 1], frame.getPixel(20, 360)));
            assertTrue(near(COLORS[image], frame.getPixel(360, 20)));
        }

        // style 18, and 11 (circle) while that render runs: the render stops and starts again
        editor.linImgStyleClick.performClick();
        tap(dialogList(R.id.recyclePreview), 18);
        // Waits until the style-18 render has written frames, so the next pick lands mid-render.
        AppHost.waitFor("the render to start", 30000, () -> editor.frames.size() > 0);
        editor.linImgStyleClick.performClick();
        tap(dialogList(R.id.recyclePreview), 11);
        AppHost.waitFor("the new render", 30000, () -> editor.renderPending);
        // Still 66, so frames from the interrupted render were not kept alongside the new ones.
        assertEquals(66, editor.frames.size());
        for (int image = 1; image < 3; image++) {
            Bitmap frame = BitmapFactory.decodeFile(editor.frames.get(22 * image + 6).getFramePath());
            // With the circle the new photo is at the centre (360, 360), while the top middle
            // (360, 20) still shows the previous one.
            assertTrue(near(COLORS[image - 1], frame.getPixel(360, 20)));
            assertTrue(near(COLORS[image], frame.getPixel(360, 360)));
        }
    }

    @Test
    public void withoutEffectFilesThePreviewEndsAndPlaysAgainAndTheEffectTabAndExportOpen() throws Exception {
        EditorMultiActivity editor = editor("square", false);
        // The preview has ended, so the play button shows; one click plays it again.
        assertEquals(View.VISIBLE, editor.imgPlayPause.getVisibility());
        editor.layDimension.performClick();
        assertTrue(editor.isPlaying);
        editor.linImgEffectClick.performClick();
        // With the Effect folder gone, the effect tab opens on an empty list.
        assertEquals(0, dialogList(R.id.recyclePreview).getAdapter().getItemCount());
        editor.btnDone.performClick();
        // Export still starts ProcessActivity without any effect files.
        assertEquals(ProcessActivity.class.getName(), shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
    }

    static ShadowActivity.IntentForResult startedForResult(Activity from) {
        // getNextStartedActivity pops the latest plain start; the launch made for a result is then
        // popped from its own record and returned.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    static void ffmpeg(String... args) throws Exception {
        // -v error limits output to errors and -y overwrites; a non-zero exit fails the test.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    @Test
    public void effectFrameStickerTextAndMusicGoIntoTheExport() throws Exception {
        EditorMultiActivity editor = editor("portrait");
        String work = AdConfigKeys.appFolderPath;

        // an effect from the list, then "more": EffectDlActivity's new effect is selected
        editor.linImgEffectClick.performClick();
        RecyclerView effects = dialogList(R.id.recyclePreview);
        // vlem's index in the editor's effect list, used to find its view in the dialog.
        int vlem = Arrays.asList(editor.effectFiles).indexOf(new File(work, "Effect/portrait/vlem"));
        // The click goes to relMain inside the item, not to the item view itself.
        effects.getLayoutManager().findViewByPosition(vlem).findViewById(R.id.relMain).performClick();
        assertEquals("vlem", editor.effectName);
        assertTrue(editor.gifEffect.getDrawable() instanceof GifDrawable);
        editor.linImgEffectClick.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgEffect).performClick();
        // imgEffect in the effect dialog launches the effect download screen for a result.
        ShadowActivity.IntentForResult more = startedForResult(editor);
        assertEquals(EffectDlActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals("portrait", more.intent.getStringExtra("videoFormat"));
        // Builds a downloaded-looking effect from vlem's files: one PNG in png_10, plus the file
        // named with AppUtils.pendingPath.
        File fx = new File(work, "Effect/portrait/fx/png_10");
        fx.mkdirs();
        Files.copy(new File(work, "Effect/portrait/vlem/png_10/vlem_001.png").toPath(), new File(fx, "fx_001.png").toPath());
        Files.copy(new File(work, "Effect/portrait/vlem/vlem" + AppUtils.pendingPath).toPath(), new File(fx.getParent(), "fx" + AppUtils.pendingPath).toPath());
        // Dated 5 s ahead so it is the newest effect folder; the assertions expect it to be listed
        // last and selected.
        fx.getParentFile().setLastModified(System.currentTimeMillis() + 5000);
        // The path comes back with a trailing slash, and effectDir is then held without it.
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("effectPath", fx.getParent() + "/"));
        assertEquals("fx", editor.effectName);
        assertEquals(editor.effectFiles.length - 1, editor.effectAdapter.selectedPosition);
        assertEquals(fx.getParent(), editor.effectDir);

        // frame 2 of the format
        editor.linImgFrameRecycleClick.performClick();
        // Picks frame 2 of the format's list; hasFrame is set once a frame is chosen.
        tap(dialogList(R.id.recyclePreview), 2);
        assertTrue(editor.hasFrame);
        assertTrue(editor.mIvFrame.getDrawable() != null);

        // a sticker of the pack StickerDlActivity brings, and a text
        editor.linAddStickersClik.performClick();
        // Before any download, the first sticker comes from the bundled love pack.
        assertEquals(new File(work, "Sticker/love/love"), editor.stickerFiles[0].getParentFile());
        editor.stickerDialog.findViewById(R.id.imgMore).performClick();
        ShadowActivity.IntentForResult pack = startedForResult(editor);
        assertEquals(StickerDlActivity.class.getName(), pack.intent.getComponent().getClassName());
        assertEquals(3, pack.requestCode);
        // A pack folder holds a same-named subfolder with the images; the result names the outer
        // folder with a slash.
        File hearts = new File(work, "Sticker/hearts/hearts");
        hearts.mkdirs();
        Files.copy(new File(work, "Sticker/love/love/love_01.png").toPath(), new File(hearts, "heart.png").toPath());
        shadowOf(editor).receiveResult(pack.intent, Activity.RESULT_OK, new Intent().putExtra("stickerPath", hearts.getParent() + "/"));
        // The new pack's sticker now comes first.
        assertEquals(new File(hearts, "heart.png"), editor.stickerFiles[0]);
        tap(editor.stickerRecycler, 0);
        assertEquals(1, EditorMultiActivity.stickerView.getStickerCount());
        editor.linAddTextClik.performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edText)).setText("Hello");
        // Idling lets changes from setText be handled before Done is clicked.
        ShadowLooper.idleMainLooper();
        text.findViewById(R.id.imgDone).performClick();
        // The text joins the sticker view as its second sticker.
        assertEquals(2, EditorMultiActivity.stickerView.getStickerCount());

        // music: AudioActivity leaves the trimmed song in the temp folder
        editor.linImgAddMusicClick.performClick();
        ShadowActivity.IntentForResult audio = startedForResult(editor);
        assertEquals(AudioActivity.class.getName(), audio.intent.getComponent().getClassName());
        assertEquals(2, audio.requestCode);
        String song = work + "/Temp/Video_music.mp3";
        ffmpeg("-f", "lavfi", "-i", "sine=d=2", song);
        // ShadowMediaPlayer only plays sources registered with addMediaInfo; 2000 ms matches the 2
        // s tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A null result intent is enough, since the editor takes the song from the temp folder.
        shadowOf(editor).receiveResult(audio.intent, Activity.RESULT_OK, null);
        assertEquals(DataSource.toDataSource(song), shadowOf(EditorMultiActivity.backgroundMusic).getDataSource());
        editor.layDimension.performClick();
        assertTrue(EditorMultiActivity.backgroundMusic.isPlaying());

        editor.btnDone.performClick();
        ProcessActivity process = AppHost.next(editor, ProcessActivity.class);
        // The command must scale to portrait 720x1280, layer the sticker, effect and frame
        // streams, read fx's PNG sequence and use the picked song as audio.
        for (String part : new String[]{"scale=720:1280", "[ssticker]", "[seffect]", "[sframe]", "fx_%03d.png", "amovie=" + song})
            assertTrue(part, process.cmdString.contains(part));
        AppHost.waitFor("the export", 60000, () -> shadowOf(process).peekNextStartedActivity() != null);
        // The real ffmpeg must have written a non-empty file.
        assertTrue(new File(process.outputPath).length() > 0);
    }
}
