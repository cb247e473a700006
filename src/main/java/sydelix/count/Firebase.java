/*
 * Logs events to Firebase Analytics. At construction it sets user properties from SystemUtils, and
 * it adds the version code to every event.
 */
package sydelix.count;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import sydelix.count.utils.SystemUtils;

import java.util.Map;

public class Firebase implements Statistical {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Reads the SystemUtils static fields only here, so values set on them later are not picked
     * up.
     */
    public Firebase(Context context) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setUserProperty("user_country", SystemUtils.country_code);
        mFirebaseAnalytics.setUserProperty("user_versionCode", "" + SystemUtils.mVersionCode);
        mFirebaseAnalytics.setUserProperty("user_versionName", SystemUtils.mVersionName);
    }

    @Override
    public void onEvent(String eventId) {
        // Passes a null map so that both overloads build the same bundle with the version code.
        this.onEvent(eventId, null);
    }

    @Override
    public void onEvent(String eventId, Map<String, String> map) {
        //设置应用Version
        Bundle bundle = new Bundle();
        bundle.putInt("versionCode", SystemUtils.mVersionCode);

        // Each entry becomes a string parameter. A map key named versionCode would replace the
        // integer. For example, {screen=home} logs versionCode plus screen="home".
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                bundle.putString(key, value);
            }
        }

        mFirebaseAnalytics.logEvent(eventId, bundle);
    }
}
