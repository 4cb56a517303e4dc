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
        Log.d("firebase_message", "From: " + remoteMessage.a());

        // Check if message contains a data payload.
        if (remoteMessage.b().size() > 0) {
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            String notificationChannelId = "10001";
            Log.d("firebase_message", "Message data payload: " + remoteMessage.b());
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .a(R.mipmap.noti_icon)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .a(remoteMessage.b().get("details")))
                            .a(remoteMessage.b().get("title"))
                            .c("New Alert")
                            .b(remoteMessage.b().get("details"));

            Intent resultIntent = new Intent(this, MainScreen.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.a(true).setSound(defaultSoundUri);
            mBuilder.a(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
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
                mBuilder.a(notificationChannelId);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(0 , mBuilder.b());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.c() != null) {
            Log.d("firebase_message", "Message Notification Body: " + remoteMessage.c().a());
        }
    }
}
