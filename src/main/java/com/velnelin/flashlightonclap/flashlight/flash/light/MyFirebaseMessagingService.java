/*
 * Turns the notification part of each incoming Firebase Cloud Messaging message into a system
 * notification that opens SplashScreen when tapped. onMessageReceived sets the shared title field
 * to the app name before it calls showNotification. showNotification uses that title as both the
 * channel id and the channel name. On Android 8 and later it registers the channel before posting.
 * Every notification uses the same id, so a new one replaces the one before it. Any exception
 * while building or posting is caught and printed.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
      NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    String title;
    private Uri ringtoneUri;

    /**
     * Also used as the PendingIntent request code, so FLAG_UPDATE_CURRENT replaces the earlier
     * intent.
     */
    int notificationId = 1;

    private void showNotification(Context context, String val) {
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id is the title field, so title must be set before this call.
            notificationBuilder = new NotificationCompat.Builder(context, title);

            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(b);

            // Channels exist only from API 26. Lights and vibration are set on the channel, and
            // earlier versions ignore the channel id given to the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(title, title, NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.setDescription(title);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setStyle(bigPictureStyle);
            notificationBuilder.setContentText(val);
            notificationBuilder.setAutoCancel(true);

            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(ringtoneUri);

            // A service has no task of its own, so NEW_TASK is needed. CLEAR_TOP with SINGLE_TOP
            // reuses an open SplashScreen instead of stacking another.
            Intent intent = new Intent(this, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_IMMUTABLE declares the intent's mutability, which Android 12 and later require.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification payload, so there is nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String messageBody = remoteMessage.getNotification().getBody();
        title = getResources().getString(R.string.app_name);
        showNotification(this, messageBody);
    }
}
