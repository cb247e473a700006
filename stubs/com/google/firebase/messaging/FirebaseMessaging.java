// Stand-in for Firebase Cloud Messaging's topic calls: there is no push service here, so each call
// is logged under the tag "FirebaseMessaging" in place of being sent.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Returns no Task, unlike Firebase.
     */
    public void subscribeToTopic(String topic) {
        Log.d(TAG, "subscribeToTopic: " + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        Log.d(TAG, "unsubscribeFromTopic: " + topic);
    }
}
