/*
 * Tests the push message service against a local content server. A data message with title, desc
 * and img keys must post one notification that carries that text and the downloaded picture, and a
 * tap on it opens StartActivity in a new, cleared task. A token given to onNewToken must appear as
 * fcm_token in the next registration the splash screen sends to the server.
 */
package com.valrerex.love.photo.effect.animation.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.activity.SplashActivity;
import com.valrerex.love.photo.effect.animation.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    @Test
    public void messageShowsTheNotificationWithItsPictureAndOpensTheHomeScreen() throws Exception {
        ContentServer server = AppHost.server();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", "New effects");
        data.putString("desc", "Ten new love effects");
        data.putString("img", server.url() + "files/cover/square/start_5.jpg");

        // The checks follow at once, so the notification, picture included, has to be posted
        // before onMessageReceived returns.
        service.onMessageReceived(new RemoteMessage(data));

        List<Notification> shown = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New effects", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten new love effects", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // the served square cover, scaled down by the system to its big-picture size
        Bitmap served = BitmapFactory.decodeFile("stubs/content/cover/square/start_5.jpg");
        // Scaling keeps the square shape. The middle pixel of the picture is compared with pixel
        // (240, 240) of the file the server serves, read straight from disk.
        assertEquals(picture.getWidth(), picture.getHeight());
        assertEquals(served.getPixel(240, 240), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        Intent open = tap.getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        // Only these two flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, open.getFlags());
    }

    @Test
    public void newTokenReachesTheNextRegistration() throws Exception {
        ContentServer server = AppHost.server();
        AppHost.device(true, false);
        Robolectric.buildService(MessagingService.class).create().get().onNewToken("push-token-1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 10 seconds for the splash screen to start its next screen, and the test
        // takes that as the point where the registration is done.
        AppHost.waitFor("the registration", 10000, () -> shadowOf(splash).peekNextStartedActivity() != null);

        // The token was given before the splash screen existed, so it must have been stored and
        // then read back for the registration.
        assertEquals("push-token-1", server.registrations().get(0).get("fcm_token"));
    }
}
