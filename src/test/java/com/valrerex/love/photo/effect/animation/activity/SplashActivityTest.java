/*
 * Runs SplashActivity against a local ContentServer from AppHost.server(), with AppHost.device
 * setting whether the device is online. A launch can register the device through the server, store
 * the ad settings and token in AdConfig, and start StartActivity. It can also stop at the update
 * panel, the offline dialog or an error toast. The content helper writes an edited copy of
 * update.json for a server to serve. settle gives pending work a fixed number of looper rounds
 * before checks that something did not happen.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.methods.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config.AdConfig;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchRegistersTheDeviceAndOpensTheHomeScreen() throws Exception {
        // Each test starts a fresh server with no registrations, so the counts below refer to this
        // launch only.
        ContentServer server = AppHost.server();
        AppHost.device(true, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Registration and settings run in the background, so the test polls.
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below to
        // read.
        AppHost.waitFor("the home screen", 10000, () -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one registration, carrying the id that AppHost.device set.
        assertEquals(1, server.registrations().size());
        assertEquals("device-1", server.registrations().get(0).get("android_id"));
        assertEquals("google", AdConfig.getInstance().getString("ad_type"));
        assertEquals("test-fb-interstitial", AdConfig.getInstance().getString("FBinterstitial"));
        assertEquals(15000, Application.adTimeoutMillis);
        // Only a non-empty token is checked, not its value.
        assertTrue(AdConfig.getInstance().getString("token").length() > 0);
        assertEquals(View.GONE, splash.layoutUpdate.getVisibility());
        // The splash finishes itself once the home screen has been started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateFlagsShowThePanel() throws Exception {
        // MOVE: the panel for good, no skip, nothing registered; Update opens the link
        ContentServer server = AppHost.server(content("\"flag\": \"MOVE\"", "\"title\": \"New version\""));
        AppHost.device(true, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the update panel", 10000, () -> splash.layoutUpdate.getVisibility() == View.VISIBLE);
        // settle lets any pending registration or navigation finish, so the checks below that
        // nothing happened mean something.
        settle();
        assertEquals(View.GONE, splash.layoutCommon.getVisibility());
        assertEquals(View.GONE, splash.btnSkip.getVisibility());
        assertEquals("New version", splash.updateTitle.getText().toString());
        assertEquals(View.VISIBLE, splash.updateTitle.getVisibility());
        // MOVE stops before registration, so the server has none.
        assertEquals(0, server.registrations().size());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.btnUpdate.performClick();
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valrerex.love.photo.effect.animation", update.getDataString());

        // SKIP with a newer version: the panel with its skip button, which registers and goes on
        server = AppHost.server(content("\"flag\": \"SKIP\"", "\"version\": \"8\""));
        // No AppHost.device call here, so the online state set above still applies.
        SplashActivity skip = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the update panel", 10000, () -> skip.layoutUpdate.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, skip.btnSkip.getVisibility());
        skip.btnSkip.performClick();
        AppHost.waitFor("the home screen", 10000, () -> shadowOf(skip).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
        // Skip continues the normal launch, so this new server records one registration.
        assertEquals(1, server.registrations().size());
    }

    @Test
    public void offlineShowsTheDialogAndRetryFetchesOnceOnline() throws Exception {
        ContentServer server = AppHost.server();
        // Offline, the splash shows a dialog with a retry button instead of fetching.
        AppHost.device(false, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View retry = dialog.findViewById(R.id.btnRetry);

        // A retry while still offline keeps the dialog up and fetches nothing. The empty ad_type
        // shows that no settings were stored.
        retry.performClick();
        settle();
        assertTrue("still offline: the dialog stays", dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", AdConfig.getInstance().getString("ad_type"));

        // Going online before the second retry lets it close the dialog at once and then fetch,
        // register and open the home screen.
        AppHost.device(true, false);
        retry.performClick();
        assertTrue(!dialog.isShowing());
        AppHost.waitFor("the home screen", 10000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.registrations().size());
    }

    @Test
    public void serverErrorsToastTheirMessage() throws Exception {
        // update.php without its settings answers 500
        File empty = Files.createTempDirectory("content").toFile();
        // The empty temp folder has no update.json, so the server has no settings to give.
        AppHost.server(empty);
        AppHost.device(true, false);
        SplashActivity broken = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The toast shows the server's error message as given.
        AppHost.waitFor("the toast", 10000, () -> ShadowToast.getLatestToast() != null);
        assertEquals("No update settings", ShadowToast.getTextOfLatestToast());
        // layoutCommon stays visible, so the failure neither opens the update panel nor leaves the
        // screen.
        assertEquals(View.VISIBLE, broken.layoutCommon.getVisibility());

        // user.php without an Android id answers 400
        ContentServer server = AppHost.server();
        // Clearing ANDROID_ID makes the registration request go out without its id.
        Settings.Secure.putString(AppHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait matches on the text because the toast from the first half stays the latest
        // until the new one shows.
        AppHost.waitFor("the toast", 10000, () -> "android_id is required".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // No home screen, no registration and an empty token: a failed registration stores
        // nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, server.registrations().size());
        assertEquals("", AdConfig.getInstance().getString("token"));
    }

    /** A copy of the stand-in's content settings with the given fields replaced. */
    private static File content(String... fields) throws Exception {
        // Each call writes into a new temp folder, so edited settings never touch the shared file.
        File folder = Files.createTempDirectory("content").toFile();
        // The path is relative to the working directory the tests run in.
        String json = new String(Files.readAllBytes(new File("stubs/content/update.json").toPath()), StandardCharsets.UTF_8);
        for (String field : fields) {
            // Splitting on quotes puts the key at index 1, so for "flag": "MOVE" the key is flag
            // and the first "flag": "..." entry in the json becomes "flag": "MOVE". Only string
            // values are matched, and a key the json lacks leaves it unchanged.
            json = json.replaceFirst("\"" + field.split("\"")[1] + "\": \"[^\"]*\"", field);
        }
        Files.write(new File(folder, "update.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        return folder;
    }

    /** Lets what is under way finish: two seconds of looper time. */
    private static void settle() {
        // The counter sits in an array so the lambda can change it. The condition turns true on
        // its 21st evaluation, which must come within the 5000 ms limit.
        int[] rounds = {0};
        AppHost.waitFor("the app to settle", 5000, () -> ++rounds[0] > 20);
    }
}
