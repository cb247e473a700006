/*
 * Starts the Facebook SDK once per process and holds the debug flag that the other classes here
 * read. init should run before those classes load, because they copy IS_DEBUG into their own
 * constants when they are initialized.
 */
package com.gartetec;

import android.app.Activity;
import android.util.Log;

import com.facebook.FacebookSdk;

public class FbManager {
    private static FbManager instance = null;
    /**
     * Public and mutable; set by init, and false until then.
     */
    public static boolean IS_DEBUG;

    public static FbManager getInstance() {
        synchronized (FbManager.class) {
            if (instance == null) {
                instance = new FbManager();
            }
        }
        return instance;
    }


    public void init(Activity context, boolean isDebug) {
        // The SDK is started and the app id is set only the first time; later calls only update
        // the debug flag.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    // Reads IS_DEBUG when the callback runs, which can be after the assignment
                    // below.
                    if (IS_DEBUG) {
                        Log.d("test", "onInitialized: ");
                    }
                }
            });
            FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id));
        }

        IS_DEBUG = isDebug;
        FacebookSdk.setIsDebugEnabled(isDebug);
    }
}
