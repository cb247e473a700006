// Stand-in for the Flurry analytics client, a service that can't be had here: logEvent logs the
// event under the tag "FlurryAgent" in place of sending it.
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {
    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", eventId);
    }
}
