/*
 * Tests StartActivity, the home screen: storage permission handling, installing the bundled packs
 * into the app's files folder, and the buttons with their screens, intents and exit dialog.
 * resetStatics runs before and after every test so the static ad, timer and folder values set by
 * one test do not reach the next. It also stores the ad type that the splash would have left. The
 * permission tests call onRequestPermissionsResult by hand with request code 200, because
 * Robolectric only records the request. assertInstalled compares each installed file byte for byte
 * with its source in src/main/assets.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.methods.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.ads.InterstitialAds;
import app.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The order here must match the order the screen requests them in, because assertArrayEquals
     * compares position by position.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Before
    @After
    public void resetStatics() {
        StartActivity.adDisplayed = false;
        StartActivity.timer = null;
        Application.adTimeoutMillis = 15000;
        InterstitialAds.googleInterstitial = null;
        InterstitialAds.fbInterstitial = null;
        // An empty folder path means the packs are not installed yet, which the first test checks
        // before granting.
        AdConfigKeys.appFolderPath = "";
        // what the splash stores before the home screen opens
        AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, "google");
    }

    @Test
    public void grantingThePermissionsInstallsThePacksAndOpensTheChosenScreen() throws Exception {
        AppHost.device(true, false);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Nothing is installed before permission is granted.
        assertEquals("", AdConfigKeys.appFolderPath);

        // Without the permission, Start first shows the explanation dialog rather than a screen.
        start.imgStart.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.msg_ask_permissin), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click go through to the permission request.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // The grant is set on the shadow application before the result call, so checks made inside
        // the screen see it.
        shadowOf(AppHost.app()).grantPermissions(STORAGE);
        start.onRequestPermissionsResult(200, STORAGE, GRANTED);
        // Pack installing runs in the background, and waiting for it to go idle means the file
        // checks below see finished files.
        AppHost.waitFor("the bundled packs", 30000, AppHost::backgroundIdle);

        assertEquals(CategoryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        File work = new File(AdConfigKeys.appFolderPath);
        // The packs go under the hidden .LoveEffect folder in the app's files directory.
        assertEquals(new File(start.getFilesDir(), ".LoveEffect"), work);
        // Each of the two formats gets its own effect and cover folders.
        for (String format : new String[]{"square", "portrait"}) {
            File vlem = new File(work, "Effect/" + format + "/vlem");
            // png_10 holds ten frames.
            assertEquals(10, new File(vlem, "png_10").list().length);
            assertInstalled("asset_effect/" + format + "/vlem/png_10/vlem_001.png", new File(vlem, "png_10/vlem_001.png"));
            assertInstalled("asset_effect/" + format + "/vlem/thumb.png", new File(vlem, "thumb.png"));
            // The effect's own file is stored with AppUtils.pendingPath appended to its name.
            assertInstalled("asset_effect/" + format + "/vlem/vlem", new File(vlem, "vlem" + AppUtils.pendingPath));
            // The none effect has only this file, and it has no asset to compare with.
            assertTrue(new File(work, "Effect/" + format + "/none/none" + AppUtils.pendingPath).isFile());
            assertInstalled("asset_cover/" + format + "/end_4.jpg", new File(work, "Cover/" + format + "/end_4.jpg"));
            assertEquals(10, new File(work, "Cover/" + format).list().length);
        }
        assertInstalled("asset_cover/start_-1.jpg", new File(work, "Cover/start_-1.jpg"));
        assertInstalled("asset_sticker/love/love/love_02.png", new File(work, "Sticker/love/love/love_02.png"));
        assertInstalled("asset_sticker/love/thumb.png", new File(work, "Sticker/love/thumb.png"));
        // The default music is copied from the raw resource to TempAudio/temp.mp3.
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/defmusic.mp3").toPath()),
                Files.readAllBytes(new File(work, "TempAudio/temp.mp3").toPath()));
    }

    @Test
    public void refusalShowsTheSettingsDialogOrTheRationale() {
        AppHost.device(true, false);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // imgTools also needs the permission, so the results below answer its request.
        start.imgTools.performClick();

        // denied for good: no rationale is offered any more, so the app's settings page is offered
        start.onRequestPermissionsResult(200, STORAGE, DENIED);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.msg_permission), ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens this app's details page, addressed by a package: URI.
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + start.getPackageName(), settings.getData().toString());
        // Only the settings intent was started, and no screen followed the refusal.
        assertNull(shadowOf(start).getNextStartedActivity());

        // denied once: the rationale dialog asks again with the same request code
        shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        start.onRequestPermissionsResult(200, STORAGE, DENIED);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog is shown rather than the earlier one being reused.
        assertTrue(rationale != denied);
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The retry asks with the same request code, so the answer comes back through the same
        // onRequestPermissionsResult path.
        assertEquals(200, shadowOf(start).getLastRequestedPermission().requestCode);
        // Nothing was installed after either refusal.
        assertEquals("", AdConfigKeys.appFolderPath);
        shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
    }

    @Test
    public void buttonsOpenTheirScreensAndIntentsAndBackShowsTheRateDialog() {
        StartActivity start = AppHost.home();
        // The shadow queues each started intent, and getNextStartedActivity takes the oldest one,
        // so each click is checked right after it.
        ShadowActivity shadow = shadowOf(start);

        start.imgStart.performClick();
        assertTrue("the Start button ends the ad cooldown", StartActivity.adDisplayed);
        assertEquals(CategoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        start.imgCreation.performClick();
        assertEquals(CreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        start.imgTools.performClick();
        assertEquals(ToolsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Rate opens this package's store page as a view intent.
        start.imgRate.performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valrerex.love.photo.effect.animation", rate.getDataString());

        // Share wraps a plain-text send in a chooser, so the send intent is read from
        // EXTRA_INTENT.
        start.imgShare.performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Download " + start.getString(R.string.app_name) + " App : https://play.google.com/store/apps/details?id="
                + start.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        // Back does not leave at once. It shows the rate dialog with a visible exit button.
        start.onBackPressed();
        Dialog rateDialog = ShadowDialog.getLatestDialog();
        assertTrue(rateDialog.isShowing());
        View exit = rateDialog.findViewById(R.id.btnExit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // btnRate opens the same store link as imgRate and closes the dialog.
        rateDialog.findViewById(R.id.btnRate).performClick();
        assertEquals(rate.getDataString(), shadow.getNextStartedActivity().getDataString());
        assertFalse(rateDialog.isShowing());

        // A second back shows the dialog again, and btnExit finishes the screen.
        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(start.isFinishing());
    }

    /**
     * The messages name the file, so a failure says which one was wrong.
     */
    private static void assertInstalled(String asset, File installed) throws Exception {
        assertTrue(installed + " missing", installed.isFile());
        assertArrayEquals(installed.toString(), Files.readAllBytes(new File("src/main/assets", asset).toPath()),
                Files.readAllBytes(installed.toPath()));
    }
}
