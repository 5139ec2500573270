package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging topics (the push service is not rebuilt): subscriptions
 * are kept in the app's SharedPreferences, so they last like server-side ones and can be read back
 * with getSubscribedTopics().
 */
public class FirebaseMessaging {

    private static final String PREFS_NAME = "firebase_messaging_stand_in";
    private static final String KEY_TOPICS = "topics";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Any topic string is stored right away, while the real method throws IllegalArgumentException
     * for a name outside its allowed characters and subscribes through the server.
     */
    public void subscribeToTopic(String topic) {
        synchronized (FirebaseMessaging.class) {
            Set<String> topics = getSubscribedTopics();
            topics.add(topic);
            saveTopics(topics);
        }
    }

    public void unsubscribeFromTopic(String topic) {
        synchronized (FirebaseMessaging.class) {
            Set<String> topics = getSubscribedTopics();
            topics.remove(topic);
            saveTopics(topics);
        }
    }

    /**
     * A copy of the topics this install is subscribed to.
     */
    public static synchronized Set<String> getSubscribedTopics() {
        return new HashSet<String>(prefs().getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
    }

    private static synchronized void saveTopics(Set<String> topics) {
        prefs().edit().putStringSet(KEY_TOPICS, topics).commit();
    }

    private static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
