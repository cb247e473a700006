/*
 * Reports whether the device holds an account of the Facebook login type, and asks for
 * GET_ACCOUNTS when that permission is missing and the caller wants it requested. A positive
 * lookup is cached in a static flag. The activity must pass permission results to
 * onRequestPermissionsResult so a grant triggers the lookup and fills that cache.
 */
package com.gartetec.utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class FbUtil {


    /**
     * Once true it stays true for the process; a false result is not cached, so the next call
     * checks again.
     */
    private static boolean hasFbAccount = false;
    private static final int GET_ACCOUNTS_REQUEST_CODE = 1000;

    /**
     * Returns false while the permission is missing, even when a request is made; after a grant,
     * later calls return the cached answer.
     */
    public static boolean hasFacebook(Activity context, boolean requestPermission) {
        boolean result;
        if (hasFbAccount) {
            result = true;
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (requestPermission) {
                    requestPermission(context);
                }
                result = false;
            } else {
                hasFbAccount = isFbAccountExist(context);
                result = hasFbAccount;
            }
        }
        return result;
    }

    private static void requestPermission(Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_REQUEST_CODE);
    }

    /**
     * Scans every account and matches the type string exactly; no match, or no accounts, gives
     * false.
     */
    private static boolean isFbAccountExist(Activity context) {
        AccountManager am = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = am.getAccounts();
        if (accounts.length > 0) {
            for (Account account : accounts) {
                if (TextUtils.equals(account.type, "com.facebook.auth.login")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for its own request code whether or not the permission was granted, and false
     * for any other code. A denial or an empty result array leaves the cached flag unchanged.
     */
    public static boolean onRequestPermissionsResult(Activity context, int requestCode, String permissions[], int[] grantResults) {
        boolean isHandled = false;
        switch (requestCode) {
            case GET_ACCOUNTS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasFbAccount = isFbAccountExist(context);
                }
                isHandled = true;
                break;
        }
        return isHandled;
    }
}
