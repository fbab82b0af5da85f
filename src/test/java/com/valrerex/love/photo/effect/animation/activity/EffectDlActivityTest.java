/*
 * Tests the screen that lists downloadable effect packs for one video format, against a local
 * content server that AppHost.server starts either with its default content or with a temporary
 * folder built from update.json plus zip packs. launch() from StickerDlActivityTest runs first and
 * stores the token that the list request needs; download, tapDownload, assertFailed and
 * assertImage are shared with the sticker tests. The checks cover the install layout under
 * appFolderPath/Effect/<format>/<name>, the result intent and how the single editor takes it, the
 * exclusion of installed packs, the no-data, offline and empty-token states, and a zip whose entry
 * escapes its folder.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static com.valrerex.love.photo.effect.animation.activity.StickerDlActivityTest.assertFailed;
import static com.valrerex.love.photo.effect.animation.activity.StickerDlActivityTest.assertImage;
import static com.valrerex.love.photo.effect.animation.activity.StickerDlActivityTest.download;
import static com.valrerex.love.photo.effect.animation.activity.StickerDlActivityTest.launch;
import static com.valrerex.love.photo.effect.animation.activity.StickerDlActivityTest.tapDownload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ads.AdConfigKeys;

@RunWith(RobolectricTestRunner.class)
public class EffectDlActivityTest {

    /**
     * Gives each test a fresh content folder for the server, removed after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Opens the screen with only the format extra and waits until the progress dialog is hidden,
     * which happens once the list request has ended, whether it succeeded or failed.
     */
    static EffectDlActivity effectScreen(String format) {
        EffectDlActivity screen = Robolectric.buildActivity(EffectDlActivity.class,
                new Intent(AppHost.app(), EffectDlActivity.class).putExtra("videoFormat", format)).setup().get();
        AppHost.waitFor("the effect list", 10000, () -> !screen.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void effectDownloadedFromTheSingleEditorIsInstalledAndSelected() throws Exception {
        AppHost.server();
        launch();
        // The single-photo editor as the image editor opens it.
        File photo = new File(AppHost.app().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        EditorSingleActivity editor = Robolectric.buildActivity(EditorSingleActivity.class, new Intent(AppHost.app(), EditorSingleActivity.class)
                .putExtra("imagePath", photo.getPath()).putExtra("videoFormat", "portrait")).setup().get();
        AppHost.waitFor("the editor's packs", 10000, AppHost::backgroundIdle);
        editor.linImgStyleClick.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgEffect).performClick();
        EffectDlActivity screen = AppHost.next(editor, EffectDlActivity.class);
        // The adapter is created only once the list has loaded, so a non-null adapter marks the
        // data as ready.
        AppHost.waitFor("the effect list", 10000, () -> screen.adapter != null);

        assertEquals("portrait", screen.videoFormat);
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals(View.GONE, screen.txtNoData.getVisibility());
        // The row holder exists only after a layout pass, so the test polls for it before reading
        // its thumbnail view.
        AppHost.waitFor("the pack's row", 5000, () -> screen.recycleEffectDl.findViewHolderForAdapterPosition(0) != null);
        ImageView thumb = screen.recycleEffectDl.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivEffectThumb);
        AppHost.waitFor("the pack's thumbnail", 8000, () -> thumb.getDrawable() instanceof BitmapDrawable);
        // The dialog is passed as a lambda so the field is read when the helper needs it, not at
        // this call.
        download(screen, screen.recycleEffectDl, () -> screen.premiumDialog);

        File effects = new File(AdConfigKeys.appFolderPath, "Effect/portrait");
        // The pack's animation is installed as glow/glownull, and its first four bytes must be the
        // GIF header.
        byte[] gif = Files.readAllBytes(new File(effects, "glow/glownull").toPath());
        assertEquals("GIF8", new String(gif, 0, 4));
        assertImage(new File(effects, "glow/thumb.png"));
        assertImage(new File(effects, "glow/png_10/glow_001.png"));
        assertFalse("the zip is removed", new File(effects, "glow.zip").exists());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned path is the pack folder, then the pack name again, then a trailing slash.
        assertEquals(effects + "/glow/glow/", result.getStringExtra("effectPath"));

        // The editor selects the new effect (the newest, last in its list) and shows its animation.
        shadowOf(editor).receiveResult(screen.getIntent(), Activity.RESULT_OK, result);
        assertEquals("glow", editor.effectName);
        // The selected adapter position must point at the glow entry in effectFiles.
        assertEquals("glow", editor.effectFiles[editor.effectAdapter.selectedPosition].getName());
        assertEquals(new File(effects, "glow").getPath(), editor.effectDir);
        assertNotNull(editor.gifDrawable);
    }

    @Test
    public void installedEffectsAreLeftOutAndAnEmptyListShowsNoData() throws Exception {
        // The server content holds update.json and two zips with the same bytes, named vlem and
        // glow, under effect/square.
        File content = temp.newFolder("content");
        Files.copy(new File("stubs/content/update.json").toPath(), new File(content, "update.json").toPath());
        File square = new File(content, "effect/square");
        square.mkdirs();
        for (String name : new String[]{"vlem", "glow"}) {
            Files.copy(new File("stubs/content/effect/square/glow.zip").toPath(), new File(square, name + ".zip").toPath());
        }
        AppHost.server(content);
        launch();

        // "vlem" is bundled and installed by the home screen.
        EffectDlActivity screen = effectScreen("square");
        // Of the two packs on the server, only glow is listed, because vlem is already on the
        // device.
        assertEquals(1, screen.effectList.size());
        assertEquals("glow", screen.effectList.get(0).getEffectFolderName());
        assertEquals(View.GONE, screen.txtNoData.getVisibility());

        // With glow.zip gone, the server lists only the installed vlem pack, so the screen has
        // nothing to show and switches to the no-data text.
        new File(square, "glow.zip").delete();
        screen = effectScreen("square");
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.GONE, screen.recycleEffectDl.getVisibility());
        assertEquals(View.VISIBLE, screen.txtNoData.getVisibility());

        // With no zips on the server at all, the same no-data state shows this text.
        new File(square, "vlem.zip").delete();
        screen = effectScreen("square");
        assertEquals(View.GONE, screen.recycleEffectDl.getVisibility());
        assertEquals(View.VISIBLE, screen.txtNoData.getVisibility());
        assertEquals("No effects available", screen.txtNoData.getText().toString());
    }

    @Test
    public void aFailedDownloadIsShownAndReturnsNothing() throws Exception {
        File content = temp.newFolder("content");
        Files.copy(new File("stubs/content/update.json").toPath(), new File(content, "update.json").toPath());
        File pack = new File(content, "effect/square/glow.zip");
        pack.getParentFile().mkdirs();
        Files.copy(new File("stubs/content/effect/square/glow.zip").toPath(), pack.toPath());
        AppHost.server(content);
        launch();
        EffectDlActivity screen = effectScreen("square");
        // The pack is removed after the list loaded but before the tap, so the download request
        // fails.
        pack.delete();
        tapDownload(screen.recycleEffectDl, () -> screen.premiumDialog);
        assertFailed(screen);
    }

    @Test
    public void withoutNetworkOrTokenNothingIsListed() throws Exception {
        AppHost.server();
        launch();
        // The first flag is false here and true in the online case below; offline, the screen
        // shows a toast and never creates an adapter.
        AppHost.device(false, true);
        EffectDlActivity screen = effectScreen("square");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(screen.adapter);
        assertEquals(View.VISIBLE, screen.txtNoData.getVisibility());

        // Online, but without the token the launch stores.
        AppHost.device(true, true);
        // An empty stored token makes the list request end with the Invalid token toast.
        app.config.AdConfig.getInstance().putString(AdConfigKeys.tokenKey, "");
        screen = effectScreen("square");
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
        assertNull(screen.adapter);
        assertEquals(View.VISIBLE, screen.txtNoData.getVisibility());
    }

    @Test
    public void aPackWithAnEntryOutsideItsFolderIsNotExtracted() throws Exception {
        File content = temp.newFolder("content");
        Files.copy(new File("stubs/content/update.json").toPath(), new File(content, "update.json").toPath());
        File square = new File(content, "effect/square");
        square.mkdirs();
        // The zip holds one normal entry and one whose name climbs two folders up.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(square, "bad.zip")))) {
            for (String name : new String[]{"bad/badnull", "../../bad.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write("GIF89a".getBytes());
                zip.closeEntry();
            }
        }
        AppHost.server(content);
        launch();
        EffectDlActivity screen = effectScreen("square");
        tapDownload(screen.recycleEffectDl, () -> screen.premiumDialog);
        // The whole pack is refused, not just the bad entry.
        assertFailed(screen);

        File effects = new File(AdConfigKeys.appFolderPath, "Effect");
        assertFalse(new File(effects, "square/bad").exists());
        // Resolved against Effect/square, ../../bad.txt would become appFolderPath/bad.txt, which
        // is the path checked here; the partial folder and the downloaded zip must be gone too.
        assertFalse(new File(AdConfigKeys.appFolderPath, "bad.txt").exists());
        assertFalse(new File(effects, "square/bad.zip").exists());
    }
}
