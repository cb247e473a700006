// Stand-in for the Facebook SDK's share dialog: show starts the share as an Intent for result whose
// extras are the link, hashtag and quote, or the photos. Nothing is shared by itself.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog extends FacebookDialogBase<Sharer.Result> {
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    public enum Mode {
        /**
         * Only AUTOMATIC is defined here; the SDK's enum also has NATIVE, WEB and FEED.
         */
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        super(activity, 0xFB03);
    }

    @Override
    protected Sharer.Result newResult() {
        return new Sharer.Result();
    }

    public void show(ShareContent content, Mode mode) {
        Intent request = new Intent(ACTION_SHARE).putExtra("mode", mode.name());
        if (content.getShareHashtag() != null) {
            request.putExtra("hashtag", content.getShareHashtag().getHashtag());
        }
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            request.putExtra("link", link.getContentUrl()).putExtra("quote", link.getQuote());
        } else if (content instanceof SharePhotoContent) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                bitmaps.add(photo.getBitmap());
            }
            request.putParcelableArrayListExtra("photos", bitmaps);
        }
        start(request);
    }
}
