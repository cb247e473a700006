// Stand-in for Firebase Cloud Messaging's message: sender, target and data pairs.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final String to;
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        to = extras.getString("to");
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.equals("to")) {
                // Non-string extras become String.valueOf text.
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Map<String, String> getData() {
        return data;
    }
}
