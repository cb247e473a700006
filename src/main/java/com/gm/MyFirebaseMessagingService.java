/*
 * Receives Firebase messages and only logs them: every data key and value at error level under the
 * tag "test", then the sender and recipient.
 */
package com.gm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        String to = remoteMessage.getTo();
        Map<String, String> data = remoteMessage.getData();
        // A null or empty data map skips the loop, but the sender and recipient line is still
        // logged.
        if (data != null && data.size() > 0) {
            for (Object key : data.keySet()) {
                String value = data.get(key);
                // Each value is printed with its own key.
                Log.e("test", "key=" + key + ",value=" + value);
            }
        }
        Log.e("test", "form=" + from + ",to=" + to);
    }

}
