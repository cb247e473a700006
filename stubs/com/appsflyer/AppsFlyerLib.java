// Stand-in for the AppsFlyer client, an ad attribution service that can't be had here: the ids it
// is handed and the tracking start are logged under the tag "AppsFlyerLib" in place of being sent.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAndroidIdData(String androidId) {
        Log.d(TAG, "setAndroidIdData: " + androidId);
    }

    public void setImeiData(String imei) {
        Log.d(TAG, "setImeiData: " + imei);
    }

    public void startTracking(Application application, String devKey) {
        Log.d(TAG, "startTracking: " + devKey);
    }
}
