/*
 * Feeds FCM-style intents straight into MyFirebaseMessagingService and inspects what reaches
 * NotificationManager. A message with "title" and "details" data must become an auto-cancel
 * notification on channel "10001", and tapping it must open MainScreen. A message that has only a
 * notification body must post nothing.
 */
package com.galdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAlertTest {

    private NotificationManager deliver(Intent message) {
        // The service is created and the message is delivered through onStartCommand. The method
        // returns the app-wide manager the service posts to.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void dataMessagePostsANotificationThatOpensMainScreen() {
        NotificationManager manager = deliver(new Intent().putExtra("from", "/topics/all")
                .putExtra("title", "Bonus").putExtra("details", "Double points today"));
        // The notification is expected under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double points today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Double points today", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("10001", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The saved intent is the one the pending intent wraps, which shows what a tap would
        // start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainScreen.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void messageWithoutDataPostsNothing() {
        // This intent carries only a notification key and no data keys.
        NotificationManager manager = deliver(new Intent().putExtra("from", "/topics/all").putExtra("gcm.notification.body", "Hello"));
        assertEquals(0, shadowOf(manager).size());
    }
}
