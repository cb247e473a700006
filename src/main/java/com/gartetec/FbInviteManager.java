/*
 * Shows Facebook game-request dialogs through one lazily created shared instance. Each invite call
 * creates a new CallbackManager and dialog, registers the caller's callback on it, and shows a
 * request built from the given title and message. The hosting activity must pass its results to
 * onActivityResult for that callback to fire. Because each call replaces callbackManager, only the
 * latest invite's callback receives forwarded results.
 */
package com.gartetec;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

public class FbInviteManager {
    private static final String TAG = "test";
    /**
     * Copied once, when this class is initialized, from FbManager.IS_DEBUG, so a later
     * FbManager.init call does not change it here.
     */
    private static final boolean IS_DEBUG = FbManager.IS_DEBUG;
    private CallbackManager callbackManager;
    private static FbInviteManager instance = null;


    /**
     * The check and creation run under the class lock, so concurrent first calls all get the same
     * instance.
     */
    public static FbInviteManager getInstance() {
        synchronized (FbInviteManager.class) {
            if (instance == null) {
                instance = new FbInviteManager();
            }
        }
        return instance;
    }

    public void inviteGame(Activity activity, boolean isNewUser, String title, String content, FacebookCallback<GameRequestDialog.Result> callback) {
        // Replaces any earlier manager, so results forwarded after this point reach only this
        // call's callback.
        callbackManager = CallbackManager.Factory.create();
        GameRequestDialog mRequestDialog = new GameRequestDialog(activity);
        mRequestDialog.registerCallback(callbackManager, callback);
        GameRequestContent.Builder builder = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(content);
        // With isNewUser false no filter is set, and the request is not limited to non-users.
        if (isNewUser) {
            builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);//这里意思是邀请不包括APP现有用户
        }
        GameRequestContent requestContent = builder.build();
        mRequestDialog.show(requestContent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null until the first invite; results forwarded before then are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 邀请好友下载
     */
    public void invitApp(Activity activity, String title, String content, FacebookCallback<GameRequestDialog.Result> callback) {
        // Same flow as inviteGame with isNewUser true: a fresh manager replaces the previous one,
        // and the request is always limited to non-users.
        callbackManager = CallbackManager.Factory.create();
        GameRequestDialog mRequestDialog = new GameRequestDialog(activity);
        mRequestDialog.registerCallback(callbackManager, callback);
        GameRequestContent requestContent = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(content)
                .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                .build();
        mRequestDialog.show(requestContent);
    }


}
