/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging SDK),
 * written for this project: topic subscriptions are only recorded.
 *
 * Stand-in only: subscribedTopics() and reset() (for tests).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Set<String> topics = new TreeSet<>();

    private FirebaseMessaging() { }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** Stand-in only: the topics subscribed to now. */
    public static Set<String> subscribedTopics() {
        synchronized (topics) {
            return new TreeSet<>(topics);
        }
    }

    /** Stand-in only: forgets every subscription. */
    public static void reset() {
        synchronized (topics) {
            topics.clear();
        }
    }
}
