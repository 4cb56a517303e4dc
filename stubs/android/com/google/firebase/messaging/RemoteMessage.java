// Stand-in for Firebase Messaging's RemoteMessage (not served), read from the extras that carry it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String BODY = "gcm.notification.body";
    private final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Only these two are dropped here; Firebase Messaging also drops reserved keys
            // beginning with "google." or "gcm.".
            if (!key.equals("from") && !key.equals(BODY)) data.put(key, String.valueOf(extras.get(key)));
        }
        return data;
    }

    public Notification getNotification() {
        return extras.containsKey(BODY) ? new Notification(extras.getString(BODY)) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
