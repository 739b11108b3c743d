// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: there is no push server here, so a
// topic subscription is recorded in this process and answered with an already-completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || topic.trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Empty topic name"));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
