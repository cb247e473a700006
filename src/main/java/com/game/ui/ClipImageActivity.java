/*
 * Decodes the picture behind the launching intent's data once, in onCreate, and keeps it in
 * mBitmap for clip to crop on confirm. Both buttons end the screen through onClick. The confirm
 * path saves the crop to the cache folder and sends its file Uri back. A failed decode, a cancel
 * or any failed save ends with RESULT_CANCELED and no data.
 */
package com.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crop screen of the avatar flow: shows the picture behind the intent's data and, on confirm,
 * returns the largest centred square of it (round when the extra "type" is 1) as a PNG file Uri.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ClipImageActivity";
    private Bitmap mBitmap;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        type = getIntent().getIntExtra("type", 0);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }
        // The catch above leaves mBitmap null, and decodeStream also returns null for data it
        // can't decode, so both failures end here before any view is touched.
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(mBitmap);
        findViewById(R.id.clip_confirm).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set first so that a throw while writing the file still finishes the screen as cancelled.
        setResult(RESULT_CANCELED);
        if (v.getId() == R.id.clip_confirm) {
            try {
                // The millisecond stamp gives each confirm its own file in the cache folder.
                File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                clip().compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (Exception e) {
                Log.e(TAG, "onClick: ", e);
            }
        }
        finish();
    }

    private Bitmap clip() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int side = Math.min(width, height);
        Bitmap clip = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clip);
        if (type == 1) {
            Path circle = new Path();
            // The bitmap is ARGB_8888 and starts transparent, so clipping to a circle of radius
            // side/2 at the centre leaves the corners transparent.
            circle.addCircle(side / 2f, side / 2f, side / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        // For a 400 by 300 picture, side is 300, so the picture is drawn at x -50 and y 0 and its
        // middle 300 columns fill the square.
        canvas.drawBitmap(mBitmap, -(width - side) / 2f, -(height - side) / 2f, null);
        return clip;
    }
}
