package sydelix.gpwallet.pay.utils;

import android.util.Log;

/**
 * Billing logs: debug lines only while sLog is on, errors always.
 */
public class Logs {
    /**
     * Public and mutable: turning it on enables debug lines for every tag.
     */
    public static boolean sLog = false;
    private static final String TAG = "gpwallet";

    public static void d(String tag, String msg) {
        if (sLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
