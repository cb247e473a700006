/*
 * Shows Facebook game requests, link shares and photo shares, and starts the system share chooser.
 * onCreate must run before any Facebook dialog call or onActivityResult, because each of them uses
 * callbackManager, which is null until then. Each dialog call builds a new dialog on the given
 * activity and registers the caller's callback under the caller's request code. The activity then
 * forwards results to onActivityResult. The system share goes through startActivityForResult and
 * bypasses the callback manager. getSharePhotoContent builds multi-photo content without showing
 * it.
 */
package com.gartetec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.List;

public class FbShareManager {
    private static final String TAG = "test";
    private static final boolean IS_DEBUG = FbManager.IS_DEBUG;
    /**
     * Null until onCreate; each onCreate replaces it, so callbacks registered under an earlier
     * manager get no later results.
     */
    private CallbackManager callbackManager = null;

    private static FbShareManager instance = null;
    /**
     * Each call makes its dialog on the activity passed and binds it to that call's callback and
     * request code, under the callback manager of the latest onCreate.
     */
    private GameRequestDialog mRequestDialog;
    private ShareDialog mShareDialog;


    public static FbShareManager getInstance() {
        synchronized (FbShareManager.class) {
            if (instance == null) {
                instance = new FbShareManager();
            }
        }
        return instance;
    }

    public void onCreate() {
        callbackManager = CallbackManager.Factory.create();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There is no null check, so calling this before onCreate throws a NullPointerException.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void inviteGame(Activity activity, String title, String content, FacebookCallback<GameRequestDialog.Result> callback, int requestCode) {
        mRequestDialog = new GameRequestDialog(activity);
        // Registered under requestCode, so a result forwarded with that code reaches this
        // callback.
        mRequestDialog.registerCallback(callbackManager, callback, requestCode);

        GameRequestContent.Builder builder = new GameRequestContent.Builder().setMessage(content);

        // The request is always limited to people who do not use the app yet.
        builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);

        GameRequestContent gameRequestContent = builder.build();
        mRequestDialog.show(gameRequestContent);
    }

    /**
     * 分享文字,可携带链接
     */
    public void shareByFbText(final Activity activity, String link, String hastag, String quote, FacebookCallback<Sharer.Result> callback, int requestcode) {
        mShareDialog = new ShareDialog(activity);
        mShareDialog.registerCallback(callbackManager, callback, requestcode);
        ShareLinkContent linkContent = getShareLinkContent(link, hastag, quote);
        // AUTOMATIC lets the SDK choose how the dialog is presented.
        mShareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    @NonNull
    private ShareLinkContent getShareLinkContent(String link, String hastag, String quote) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(link)) {
            builder.setContentUrl(Uri.parse(link));//跳转链接
        }
        if (!TextUtils.isEmpty(hastag)) {
            ShareHashtag hashtag = new ShareHashtag.Builder()
                    .setHashtag("#" + hastag)
                    .build();
            builder.setShareHashtag(hashtag);
        }
        if (!TextUtils.isEmpty(quote)) {
            builder.setQuote(quote);
        }

        return builder.build();
    }


    public void shareByFbPic(Activity activity, Bitmap bitmap, String hastTag, FacebookCallback<Sharer.Result> callback, int requestcode) {
        mShareDialog = new ShareDialog(activity);
        mShareDialog.registerCallback(callbackManager, callback, requestcode);
        // Shares the single bitmap, with an optional hashtag built the same way as for links.
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent.Builder content = new SharePhotoContent.Builder().addPhoto(photo);
        if (!TextUtils.isEmpty(hastTag)) {
            ShareHashtag hashtag = new ShareHashtag.Builder()
                    .setHashtag("#" + hastTag)
                    .build();
            content.setShareHashtag(hashtag);
        }
        mShareDialog.show(content.build(), ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * A null or empty list adds no photos. The hashtag is prefixed with '#' only when non-empty.
     */
    public SharePhotoContent getSharePhotoContent(List<Bitmap> bitmaps, String hastTag) {
        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                builder.addPhoto(photo);
            }
        }
        if (IS_DEBUG) {
            Log.d(TAG, "shareByFbPic: ");
        }
        if (!TextUtils.isEmpty(hastTag)) {
            ShareHashtag hashtag = new ShareHashtag.Builder()
                    .setHashtag("#" + hastTag)
                    .build();
            builder.setShareHashtag(hashtag);
        }
        return builder.build();
    }

    /**
     * 调用系统分享分享
     */

    public void shareBySys(Activity activity, String dialogTitle, String content, String contentTitle, String path, int requestcode) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(contentTitle)) {
            share_intent.setType("text/plain");//设置分享内容的类型
            share_intent.putExtra(Intent.EXTRA_SUBJECT, contentTitle);//添加分享内容标题
        }
        if (!TextUtils.isEmpty(content)) {
            share_intent.setType("text/plain");
            share_intent.putExtra(Intent.EXTRA_TEXT, content);//添加分享内容
        }
        if (!TextUtils.isEmpty(path)) {
            share_intent.setType("image/*");//设置分享内容的类型
            // The file path is passed as a file-scheme URI.
            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, TextUtils.isEmpty(dialogTitle) ? "Share to" : dialogTitle);

        // The outcome returns to the activity's onActivityResult with requestcode.
        activity.startActivityForResult(share_intent, requestcode);
    }
}
