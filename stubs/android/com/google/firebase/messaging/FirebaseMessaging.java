// Stand-in for Firebase Messaging (not served): subscribing to a topic completes at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Firebase Messaging instead registers the topic with its server before the task succeeds.
        return Tasks.forResult(null);
    }
}
