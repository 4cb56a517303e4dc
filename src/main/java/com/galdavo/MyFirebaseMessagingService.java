/*
 * Turns incoming cloud messages that carry a data payload into a local notification built from the
 * payload's "title" and "details" entries. Tapping the notification opens MainScreen. On Android O
 * and later, the method creates a high-importance channel with lights, vibration and the default
 * notification sound, then attaches it before posting. A notification payload is only logged.
 */
package com.galdavo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("firebase_message", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The same channel id is used on every message; creating a channel whose id already
            // exists does not add a second one.
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            String notificationChannelId = "10001";
            Log.d("firebase_message", "Message data payload: " + remoteMessage.getData());
            // The big-text style shows the full details when the notification is expanded, and the
            // content text is the collapsed one-line view.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.noti_icon)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(remoteMessage.getData().get("details")))
                            .setContentTitle(remoteMessage.getData().get("title"))
                            .setSubText("New Alert")
                            .setContentText(remoteMessage.getData().get("details"));

            Intent resultIntent = new Intent(this, MainScreen.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across messages and
            // updates it in place.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Auto-cancel removes the notification once it is tapped.
            mBuilder.setAutoCancel(true).setSound(defaultSoundUri);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Before O there are no channels, so the builder's own sound applies; from O on, the
            // channel's importance, lights, vibration and sound take over.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, NOTIFICATION_CHANNEL_NAME, importance);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                AudioAttributes att = new  AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(defaultSoundUri,att);
                assert mNotificationManager != null;
                mBuilder.setChannelId(notificationChannelId);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            // The notification id is always 0, so each new alert replaces the previous one instead
            // of stacking.
            mNotificationManager.notify(0 , mBuilder.build());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only logged; the notification payload posts nothing here.
            Log.d("firebase_message", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
