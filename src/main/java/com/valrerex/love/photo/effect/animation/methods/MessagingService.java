/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * StartActivity, and stores each new registration token in AdConfig. onMessageReceived builds the
 * notification from the title, desc and img data entries. When img is non-empty, the picture is
 * downloaded on the calling thread through downloadBitmap before the notification is posted. Each
 * notification gets a random id that also serves as its PendingIntent request code.
 */
package com.valrerex.love.photo.effect.animation.methods;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.activity.StartActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.config.AdConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        showNotification(remoteMessage);
        AppUtils.logError("MessagingService", "From" + remoteMessage.getFrom());
    }

    @Override
    public void onNewToken(String token) {
        AppUtils.logError("FCM_TOKEN", "onNewToken token: " + token);
        // The latest token overwrites any earlier value stored under fcmTokenKey.
        AdConfig.getInstance().putString(AdConfigKeys.fcmTokenKey, token);
    }

    /**
     * Blocks until the whole image is read. It returns null for a malformed URL, a network error,
     * or bytes that BitmapFactory cannot decode.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showNotification(RemoteMessage remoteMessage) {

        // A missing key yields null here. A null title leaves the notification without a title,
        // and null desc or img entries are skipped below.
        String id = remoteMessage.getData().get("id");
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("desc");
        String picture = remoteMessage.getData().get("img");

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int randLimit = 8999;
        // nextInt(8999) gives 0 to 8998, so ids range from 1002 to 10000, and a new notification
        // rarely replaces an earlier one.
        int notificationId = new Random().nextInt(randLimit) + 1002;

        Intent intent = new Intent(this, StartActivity.class);
        // Opening the notification starts StartActivity in a fresh task, discarding whatever
        // activities the app's task held.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Using the notification id as request code keeps the pending intents of different
        // notifications distinct.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, 0);

        String channelId = getString(R.string.noti_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        // From Lollipop on, the small icon is ic_noti tinted with colorWhite; older versions fall
        // back to the launcher icon.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_noti);
            notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        } else notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(soundUri);
        notificationBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);

        // Empty text is treated like a missing entry, so no content line is set.
        if (message != null && !message.equalsIgnoreCase(""))
            notificationBuilder.setContentText(message);

        if (picture != null && !picture.equalsIgnoreCase("")) {

            // This waits for the download. If it fails, null is passed to bigPicture.
            Bitmap bitmap = downloadBitmap(picture);
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bitmap);
            notificationBuilder.setStyle(style);
        }

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1)
            notificationBuilder.setPriority(3);
        else
            notificationBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH);

        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O, notifications post only to an existing channel. It is created on every
        // message with the same id, and on later calls the system keeps the settings the user has
        // changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
