/*
 * Tests the cover screen, which frames the chosen slideshow photos with a start cover and an end
 * cover. Each list opens with six bundled entries: a "no cover" entry with id -1, then ids 0 to 4.
 * Once the device holds a token, the list also gains whatever covers the content server lists. A
 * served cover counts as downloaded only once its file is in formatDir; tapping one that isn't
 * opens a premium dialog whose watch button fetches it. Done places the chosen covers before and
 * after the photos in AlbumActivity.savedImages and starts EditorMultiActivity.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.model.ImageItem;
import app.model.ImageTransition;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        AlbumActivityTest.resetApp();
    }

    /** The launch: registers the device with the content stand-in and stores its token. */
    private static void launch() {
        AppHost.device(true, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen only after the token step, so a queued intent means
        // the token is ready.
        AppHost.waitFor("the token", 10000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Only the token matters here: the queued intent is taken off and the next screen is never
        // built.
        shadowOf(splash).getNextStartedActivity();
    }

    private static CoverActivity cover(String format) {
        // Opens the screen directly with just the format extra, without walking through the
        // earlier screens.
        return Robolectric.buildActivity(CoverActivity.class,
                new Intent(AppHost.app(), CoverActivity.class).putExtra("videoFormat", format)).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first makes sure the cell at that position is laid out before its crdDownload
        // view is looked up and clicked.
        list.scrollToPosition(position);
        AlbumActivityTest.cell(list, position, R.id.crdDownload).performClick();
    }

    @Test
    public void aBundledStartCoverAndADownloadedEndCoverFrameTheSlideshow() throws Exception {
        AppHost.server();
        launch();
        SwipeActivity swipe = AlbumActivityTest.walkToSwipe(new int[]{Color.RED, Color.BLUE});
        // Paths are taken before Done, because Done inserts the start cover and shifts each photo
        // one place down.
        String[] photos = {AlbumActivityTest.path(0), AlbumActivityTest.path(1)};
        swipe.btnDone.performClick();
        CoverActivity cover = AppHost.next(swipe, CoverActivity.class);
        // Seven end entries means the six bundled ones plus the one cover the default server lists
        // for portrait.
        AppHost.waitFor("the server's covers", 10000, () -> cover.endItems.size() == 7);

        // Position 1 is bundled cover id 0, which is already downloaded, so the tap applies it at
        // once with no dialog.
        tap(cover.recycleStart, 1);
        assertEquals(View.VISIBLE, cover.imgStart.getVisibility());

        cover.btnEndCover.performClick();
        // Position 6 is the served cover, not yet downloaded, so the tap opens the premium dialog
        // instead of applying it.
        assertFalse(cover.endItems.get(6).isDownload());
        tap(cover.recycleEnd, 6);
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.btnWatch).performClick();
        AppHost.waitFor("the download", 20000, () -> cover.endItems.get(6).isDownload());

        // Saved covers are named by side and id, so the served cover with id 5 is kept as
        // end_5.jpg, a byte-for-byte copy of the served file.
        File end = new File(cover.formatDir, "end_5.jpg");
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/cover/portrait/end_5.jpg").toPath()),
                Files.readAllBytes(end.toPath()));
        assertEquals(View.VISIBLE, cover.imgEnd.getVisibility());

        cover.btnDone.performClick();
        Intent editor = shadowOf(cover).getNextStartedActivity();
        assertEquals(EditorMultiActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("portrait", editor.getStringExtra("videoFormat"));
        // Four entries: the start cover, the two photos and the end cover.
        assertEquals(4, AlbumActivity.savedImages.size());
        assertEquals(new File(cover.formatDir, "start_0.jpg").getPath(), AlbumActivityTest.path(0));
        assertEquals(photos[0], AlbumActivityTest.path(1));
        assertEquals(photos[1], AlbumActivityTest.path(2));
        assertEquals(end.getPath(), AlbumActivityTest.path(3));
    }

    @Test
    public void theListsJoinTheBundledCoversAndTheServersAnswer() throws Exception {
        // Builds a private content folder holding the stub update.json and four cover files, all
        // copies of one stub image. The server then lists ids 7 and 8 for square.
        File content = temp.newFolder("content");
        File square = new File(content, "cover/square");
        square.mkdirs();
        Files.copy(new File("stubs/content/update.json").toPath(), new File(content, "update.json").toPath());
        for (String name : new String[]{"start_7", "end_7", "start_8", "end_8"}) {
            Files.copy(new File("stubs/content/cover/square/start_5.jpg").toPath(), new File(square, name + ".jpg").toPath());
        }
        AppHost.server(content);
        AppHost.home();

        // Without a token the server refuses, and its message is shown over the bundled covers.
        CoverActivity refused = cover("square");
        AppHost.waitFor("the refusal", 10000, () -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, refused.startItems.size());

        launch();
        File formatDir = new File(refused.formatDir);
        // Placing start_8.jpg in formatDir before the screen opens makes id 8's start cover count
        // as downloaded. Its end cover does not, since there is no end_8.jpg.
        Files.copy(new File(square, "start_8.jpg").toPath(), new File(formatDir, "start_8.jpg").toPath());
        CoverActivity cover = cover("square");
        // Eight end entries means six bundled plus ids 7 and 8 from the server.
        AppHost.waitFor("the server's covers", 10000, () -> cover.endItems.size() == 8);

        ImageTransition none = cover.startItems.get(0);
        assertEquals(-1, none.getId());
        assertTrue(none.isDownload());
        for (int i = 1; i <= 5; i++) {
            assertEquals(i - 1, cover.startItems.get(i).getId());
            assertTrue(cover.startItems.get(i).isDownload());
            // Bundled entries point at their files in formatDir, named end_0 to end_4 after their
            // ids.
            assertEquals(new File(formatDir, "end_" + (i - 1) + ".jpg").getPath(), cover.endItems.get(i).getEndImg());
        }
        ImageTransition seven = cover.startItems.get(6);
        assertEquals(7, seven.getId());
        // An undownloaded served cover points at its path on the server rather than into
        // formatDir.
        assertTrue(seven.getStartImg(), seven.getStartImg().endsWith("/files/cover/square/start_7.jpg"));
        assertFalse(seven.isDownload());
        assertTrue(cover.startItems.get(7).isDownload());
        assertFalse(cover.endItems.get(7).isDownload());
        assertTrue(cover.endItems.get(7).getEndImg().endsWith("/files/cover/square/end_8.jpg"));
    }

    @Test
    public void aFailedDownloadIsShownAndNotMarkedDownloaded() throws Exception {
        File content = temp.newFolder("content");
        File served = new File(content, "cover/square/start_7.jpg");
        served.getParentFile().mkdirs();
        Files.copy(new File("stubs/content/update.json").toPath(), new File(content, "update.json").toPath());
        Files.copy(new File("stubs/content/cover/square/start_5.jpg").toPath(), served.toPath());
        AppHost.server(content);
        AppHost.home();
        launch();
        CoverActivity cover = cover("square");
        AppHost.waitFor("the server's covers", 10000, () -> cover.startItems.size() == 7);
        // Removing the served file after the list has arrived makes the later download fail.
        served.delete();
        tap(cover.recycleStart, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        AppHost.waitFor("the failure", 20000, () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cover.startItems.get(6).isDownload());
        // The failed download leaves no start_7.jpg behind in formatDir.
        assertFalse(new File(cover.formatDir, "start_7.jpg").exists());
    }

    @Test
    public void noCoverClearsItsSideAndOfflineListsOnlyTheBundledCovers() throws Exception {
        AppHost.home();
        // With this device state the screen toasts the connection message and lists only the
        // bundled covers.
        AppHost.device(false, true);
        ImageItem photo = new ImageItem();
        photo.setImagePath("/photo.jpg");
        // One photo is already chosen, so the order of the result can be checked after Done.
        AlbumActivity.savedImages.add(photo);
        CoverActivity cover = cover("square");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(6, cover.startItems.size());

        tap(cover.recycleStart, 2);
        // Picking position 2 and then position 0 shows that the "no cover" entry clears an earlier
        // choice. The path becomes empty and the no-preview layout replaces the image.
        tap(cover.recycleStart, 0);
        assertEquals("", cover.startCoverPath);
        assertEquals(View.VISIBLE, cover.layStartNoPreview.getVisibility());
        assertEquals(View.GONE, cover.imgStart.getVisibility());
        cover.btnEndCover.performClick();
        // Position 3 is bundled id 2, saved as end_2.jpg.
        tap(cover.recycleEnd, 3);

        cover.btnDone.performClick();
        assertEquals(EditorMultiActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        // Two entries: no start cover is inserted, only the photo followed by the end cover.
        assertEquals(2, AlbumActivity.savedImages.size());
        assertEquals("/photo.jpg", AlbumActivityTest.path(0));
        assertEquals(new File(cover.formatDir, "end_2.jpg").getPath(), AlbumActivityTest.path(1));
    }
}
