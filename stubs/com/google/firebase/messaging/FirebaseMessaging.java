// Replacement for Firebase's FirebaseMessaging, not Firebase's code: keeps the topics the app is
// subscribed to, which getTopics() reads.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Only recorded here; Firebase also subscribes through its server.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    public synchronized Set<String> getTopics() {
        return Collections.unmodifiableSet(new TreeSet<>(topics));
    }
}
