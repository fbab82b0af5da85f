/*
 * Tests StickerDlActivity, which lists the server's sticker packs that are not installed yet. It
 * downloads one after the premium dialog's Watch button, unzips it into the Sticker folder and
 * returns the pack's path. launch runs the splash through to the home screen and waits for the
 * bundled packs. tapDownload, download, assertFailed and stickerScreen are shared steps that wait
 * on lists, dialogs and toasts with AppHost.waitFor. The first test reaches the screen through the
 * image editor and checks that the editor takes the result; the others edit a copied server folder
 * to make a download fail or leave nothing to list.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Supplier;

import app.ads.AdConfigKeys;

@RunWith(RobolectricTestRunner.class)
public class StickerDlActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The launch (SplashActivity registers the device and stores the token) to the home screen. */
    static StartActivity launch() throws Exception {
        // The static ad flag is cleared so a value from another test does not carry into this
        // launch.
        StartActivity.adDisplayed = false;
        AppHost.device(true, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the home screen", 15000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        StartActivity home = AppHost.next(splash, StartActivity.class);
        // The home screen installs the bundled packs in the background, including love, which the
        // listing tests rely on being installed.
        AppHost.waitFor("the bundled packs", 30000, AppHost::backgroundIdle);
        return home;
    }

    /** Taps Download on the listed pack and Watch in the premium dialog. */
    static void tapDownload(RecyclerView list, Supplier<Dialog> premium) {
        // The list binds its rows after layout, so the first row's holder can be null at first.
        AppHost.waitFor("the pack's row", 5000, () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDownload).performClick();
        // The supplier lets the dialog field be read after the Download click, by which time it
        // has been set.
        premium.get().findViewById(R.id.btnWatch).performClick();
    }

    /** A failed download or unzip shows its toast and the screen stays, with no result. */
    static void assertFailed(Activity screen) {
        // The wait matches on the toast text, and the screen must then still be open.
        AppHost.waitFor("the failure", 20000, () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /** Taps Download and Watch, and waits for the screen to close. */
    static void download(Activity screen, RecyclerView list, Supplier<Dialog> premium) {
        tapDownload(list, premium);
        // The screen finishes itself after a successful install.
        AppHost.waitFor("the download", 20000, screen::isFinishing);
        // Any shown dialog whose tvWait reads Downloading 100 % shows that the progress reached
        // the end.
        assertTrue("the wait dialog showed the progress", ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d.findViewById(R.id.tvWait) != null && "Downloading 100 %".equals(((TextView) d.findViewById(R.id.tvWait)).getText().toString())));
    }

    static void assertImage(File png) {
        // decodeFile gives null for data that is not an image.
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(png + " is an image", bitmap);
        assertTrue(bitmap.getWidth() > 0);
    }

    static StickerDlActivity stickerScreen() {
        StickerDlActivity screen = Robolectric.buildActivity(StickerDlActivity.class).setup().get();
        // progressDialog shows while the list loads, so the list is ready once it is gone.
        AppHost.waitFor("the sticker list", 10000, () -> !screen.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void stickerPackDownloadedFromTheImageEditorIsInstalledAndOpened() throws Exception {
        // The default server content, with its one pack.
        AppHost.server();
        StartActivity home = launch();
        home.imgStart.performClick();
        CategoryActivity category = AppHost.next(home, CategoryActivity.class);
        category.findViewById(R.id.btnSingle).performClick();
        File photo = new File(AppHost.app().getCacheDir(), "photo.jpg");
        // A 160x120 JPEG to return as the picked photo.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The category screen's picker intent is answered with the photo's file URI, as if the
        // user had picked it.
        shadowOf(category).receiveResult(shadowOf(category).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        FormatActivity format = AppHost.next(category, FormatActivity.class);
        format.btnDone.performClick();
        EditImageActivity editor = AppHost.next(format, EditImageActivity.class);
        // The editor loads its stickers in the background, so the test waits before opening the
        // sticker dialog.
        AppHost.waitFor("the editor's stickers", 10000, AppHost::backgroundIdle);
        editor.stickerLL.performClick();
        // imgMore in the sticker dialog opens the download screen.
        editor.stickerDialog.findViewById(R.id.imgMore).performClick();
        StickerDlActivity screen = AppHost.next(editor, StickerDlActivity.class);
        AppHost.waitFor("the sticker list", 10000, () -> screen.adapter != null);

        // The server's one pack, "star", is listed (the bundled "love" is not on the server).
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.recycleEffectDl.getVisibility());
        assertEquals(View.GONE, screen.txtNoData.getVisibility());
        download(screen, screen.recycleEffectDl, () -> screen.premiumDialog);

        File stickers = new File(AdConfigKeys.appFolderPath, "Sticker");
        assertImage(new File(stickers, "star/thumb.png"));
        assertImage(new File(stickers, "star/star/star_1.png"));
        assertImage(new File(stickers, "star/star/star_2.png"));
        // The downloaded zip is deleted after unzipping.
        assertFalse("the zip is removed", new File(stickers, "star.zip").exists());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned path ends in star/star/, trailing slash included.
        assertEquals(stickers + "/star/star/", result.getStringExtra("stickerPath"));

        // The editor lists the new pack beside the bundled one and opens it.
        shadowOf(editor).receiveResult(screen.getIntent(), Activity.RESULT_OK, result);
        // Two thumbs: the bundled love and the new star.
        assertEquals(2, editor.thumbRecycler.getAdapter().getItemCount());
        // Sorting makes the check independent of the order the files are listed in.
        String[] shown = Arrays.stream(editor.stickerFiles).map(File::getName).sorted().toArray(String[]::new);
        assertArrayEquals(new String[]{"star_1.png", "star_2.png"}, shown);
        assertEquals(2, editor.stickerRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aFailedDownloadIsShownAndReturnsNothing() throws Exception {
        // A copy of the server folder lets the test delete the pack while the screen still lists
        // it.
        File content = temp.newFolder("content");
        Files.copy(new File("stubs/content/update.json").toPath(), new File(content, "update.json").toPath());
        File pack = new File(content, "sticker/star.zip");
        pack.getParentFile().mkdirs();
        Files.copy(new File("stubs/content/sticker/star.zip").toPath(), pack.toPath());
        AppHost.server(content);
        launch();
        StickerDlActivity screen = stickerScreen();
        // The zip is removed after the list is fetched, so the pack is listed but its download
        // fails.
        pack.delete();
        tapDownload(screen.recycleEffectDl, () -> screen.premiumDialog);
        assertFailed(screen);
    }

    @Test
    public void installedPacksAreLeftOutAndNoDataOrNoNetworkShowTheText() throws Exception {
        File content = temp.newFolder("content");
        Files.copy(new File("stubs/content/update.json").toPath(), new File(content, "update.json").toPath());
        File packs = new File(content, "sticker");
        packs.mkdirs();
        // Both zips hold the same content and only their names differ; love is already installed
        // by the home screen.
        for (String name : new String[]{"love", "star"}) {
            Files.copy(new File("stubs/content/sticker/star.zip").toPath(), new File(packs, name + ".zip").toPath());
        }
        AppHost.server(content);
        launch();

        // "love" is bundled and installed by the home screen.
        StickerDlActivity screen = stickerScreen();
        // Only star is listed, because love is installed.
        assertEquals(1, screen.stickers.size());
        assertEquals("star", screen.stickers.get(0).getEffectFolderName());
        assertEquals(View.GONE, screen.txtNoData.getVisibility());

        // With star gone the server offers only the installed love, so the list is empty.
        new File(packs, "star.zip").delete();
        screen = stickerScreen();
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.GONE, screen.recycleEffectDl.getVisibility());
        assertEquals(View.VISIBLE, screen.txtNoData.getVisibility());

        // With no pack left at all, the no-data text reads No stickers available.
        new File(packs, "love.zip").delete();
        screen = stickerScreen();
        assertEquals(View.GONE, screen.recycleEffectDl.getVisibility());
        assertEquals(View.VISIBLE, screen.txtNoData.getVisibility());
        assertEquals("No stickers available", screen.txtNoData.getText().toString());

        // Offline, the screen shows a toast, never makes an adapter and shows the no-data text.
        AppHost.device(false, true);
        screen = stickerScreen();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(screen.adapter);
        assertEquals(View.VISIBLE, screen.txtNoData.getVisibility());
    }
}
