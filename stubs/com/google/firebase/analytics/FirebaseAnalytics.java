// Stand-in for Firebase Analytics, a service that can't be had here: user properties and events
// are logged under the tag "FirebaseAnalytics" in place of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty: " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder event = new StringBuilder("logEvent: " + name);
        if (params != null) {
            for (String key : params.keySet()) {
                event.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, event.toString());
    }
}
