package sydelix.count.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device and app values the analytics backends read as they are made, so init must run first.
 */
public class SystemUtils {
    public static String mImei;
    public static String country_code;
    public static int mVersionCode;
    public static String mVersionName;

    /**
     * The version from the package manager, the country from the locale, and the IMEI where the
     * phone state may be read (null otherwise).
     */
    public static void init(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionCode = pi.versionCode;
            mVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, the version fields keep their previous values (0 and null
            // before any init).
            e.printStackTrace();
        }
        country_code = Locale.getDefault().getCountry();
        // Reset first, so a later call without the permission clears an IMEI read earlier.
        mImei = null;
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // A SecurityException from the read also leaves mImei null.
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                mImei = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
