/*
 * Wraps Facebook login and logout and logs a Flurry event at each login start. login reports
 * success straight away from the stored access token when it is valid. Otherwise it registers the
 * callback and starts a read-permission login, whose result reaches the callback only once the
 * activity forwards it to onActivityResult. logout ends the SDK session and drops the callback
 * manager so the next login builds a new one.
 */
package com.gartetec;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;

import java.util.Arrays;

public class FbLoginManager {
    private static final String TAG = "test";
    private static FbLoginManager instance = null;
    private CallbackManager callbackManager;
    /**
     * Copied from FbManager.IS_DEBUG when this class is initialized, not read on each use.
     */
    private static final boolean IS_DEBUG = FbManager.IS_DEBUG;

    public static FbLoginManager getInstance() {
        synchronized (FbLoginManager.class) {
            if (instance == null) {
                instance = new FbLoginManager();
            }
        }
        return instance;
    }



    /**
     * A session counts as logged in only when the token object, its token string and its user id
     * are all non-null; the profile is fetched only for logging.
     */
    private boolean isLogin() {
        AccessToken accessToken = getAccessToken();
        if (accessToken != null) {
            if (IS_DEBUG) {
                Log.e("fb", accessToken.getUserId());
            }
        }
        Profile currentProfile = Profile.getCurrentProfile();
        if (IS_DEBUG) {
            Log.d(TAG, "isLogin: currentAccessToken=" + accessToken + ",currentProfile=" + currentProfile);
        }
        return accessToken != null && accessToken.getToken() != null && accessToken.getUserId() != null;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until a login reaches the SDK flow, and null again after logout.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing unless a valid token is present. The callback is unregistered and
     * callbackManager cleared, so a later login() registers its callback again.
     */
    public void logout() {
        if (isLogin()) {
            LoginManager.getInstance().logOut();
            if (callbackManager != null) {
                LoginManager.getInstance().unregisterCallback(callbackManager);
                callbackManager = null;
            }
        }
    }

    public void login(Activity activity, FacebookCallback<LoginResult> callback) {
        FlurryAgent.logEvent("facebook_login_start");
        if (isLogin()) {
            // Only the access token is supplied; the granted and denied permission sets are null,
            // so the callback gets no permission details on this path.
            callback.onSuccess(new LoginResult(getAccessToken(), null, null));
        } else {
            // The callback manager is made on the first login; each login registers its own
            // callback, which replaces the one before it.
            if (callbackManager == null) {
                callbackManager = CallbackManager.Factory.create();
            }
            LoginManager.getInstance().registerCallback(callbackManager, callback);
            // Read permissions asked for in the SDK login; the user may decline some of them.
            String[] mPermissions = {
                    "public_profile",
                    "email",
                    "user_friends",
            };

            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(mPermissions));
        }
    }

    /**
     * Reads the SDK's stored current token, which is null when no session exists.
     */
    private AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }
}
