// Stand-in for the Facebook SDK's dialog base: show starts the request as an Intent for result on
// the activity, under the request code given to registerCallback, else the dialog's own.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<RESULT> {
    private final Activity activity;
    private int requestCode;

    protected FacebookDialogBase(Activity activity, int defaultRequestCode) {
        this.activity = activity;
        this.requestCode = defaultRequestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        registerCallback(callbackManager, callback, requestCode);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback, int requestCode) {
        this.requestCode = requestCode;
        callbackManager.registerCallback(requestCode, new CallbackManager.Registration<RESULT>(callback) {
            @Override
            protected RESULT read(Intent data) {
                // Ignores the returned Intent, so no post id or recipients come back.
                return newResult();
            }
        });
    }

    protected abstract RESULT newResult();

    protected void start(Intent request) {
        activity.startActivityForResult(request, requestCode);
    }
}
