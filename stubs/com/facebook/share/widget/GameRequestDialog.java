// Stand-in for the Facebook SDK's game request dialog: show starts the request as an Intent for
// result whose extras are its title, message and filters. Nothing is sent by itself.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestDialog.Result> {
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";

    public static final class Result {
    }

    public GameRequestDialog(Activity activity) {
        super(activity, 0xFB02);
    }

    @Override
    protected Result newResult() {
        return new Result();
    }

    public void show(GameRequestContent content) {
        Intent request = new Intent(ACTION_GAME_REQUEST)
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage());
        if (content.getFilters() != null) {
            request.putExtra("filters", content.getFilters().name());
        }
        start(request);
    }
}
