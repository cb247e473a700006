/*
 * Wraps Firebase Cloud Messaging behind a lazily created singleton: getInstance builds the one
 * instance under the class lock, and the other methods forward topic subscription and token lookup
 * to Firebase's own singletons.
 */
package com.gm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmManager {

    private static FcmManager instance;

    public static FcmManager getInstance() {
        synchronized (FcmManager.class) {
            if (instance == null)
                instance = new FcmManager();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unsubscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    public String getToken() {
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        // Null is returned when no FirebaseInstanceId is available.
        if (instance != null)
            return instance.getToken();
        return null;
    }

}
