// Stand-in for the Facebook SDK's login manager: a login starts a request Intent for result that
// carries the permissions asked for; its result answers with the current token. Nothing signs in
// by itself.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final int REQUEST_CODE = 0xFB01;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Registration<LoginResult>(callback) {
            @Override
            protected LoginResult read(Intent data) {
                // Ignores the Intent: token is whatever was set, maybe null; permission sets are
                // null.
                return new LoginResult(AccessToken.getCurrentAccessToken(), null, null);
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregisterCallback(REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent request = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(request, REQUEST_CODE);
    }
}
