// Stand-in for the Facebook SDK's entry point, the client of a sign-in and sharing service that
// can't be had here: it keeps the initialised flag, the application id and the debug flag.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;
    private static String applicationId;
    private static boolean debugEnabled;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static synchronized void sdkInitialize(Context applicationContext, InitializeCallback callback) {
        // Context unused; the SDK reads the manifest's app id.
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
