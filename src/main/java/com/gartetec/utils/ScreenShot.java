/*
 * Captures the current activity window as a bitmap, optionally without the status bar, and shoot
 * writes that bitmap to a PNG file. shoot creates the parent folders, opens the file, and streams
 * the bitmap from takeScreenShot into it. takeScreenShot copies the needed region out of the
 * window's decor-view drawing cache.
 */
package com.gartetec.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.gartetec.FbManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {

    private static final String TAG = "test";
    private static final boolean IS_DEBUG = FbManager.IS_DEBUG;

    public static void shoot(Activity a, File file, boolean isAllScreen) {
        long startTime = System.currentTimeMillis();
        // A null file makes this return without capturing anything.
        if (file == null) {
            return;
        }
        // Parent directories are created first, because opening a FileOutputStream fails when they
        // are missing.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (null != fos) {
                // For lossless PNG the quality value 20 is ignored, so the image keeps full
                // detail.
                ScreenShot.takeScreenShot(a, isAllScreen).compress(Bitmap.CompressFormat.PNG, 20, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (IS_DEBUG) {
            Log.d(TAG, "shoot: shoot 耗时=" + (System.currentTimeMillis() - startTime));
        }
    }

    public static Bitmap takeScreenShot(Activity activity, boolean isAllScreen) {
        // 截取整个窗口的DecorView
        long startTime = System.currentTimeMillis();
        View view = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache returns the rendered window;
        // it is released again after the copy.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 非全屏时去掉状态栏
        int y = isAllScreen ? 0 : statusBarHeight;
        // Example: height 1920, status bar 72 and isAllScreen false copy rows 72 to 1919, giving a
        // bitmap 1848 tall; with isAllScreen true, all 1920 rows are copied from row 0.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, y, width, isAllScreen ? height : height - statusBarHeight);
        view.destroyDrawingCache();
        if (IS_DEBUG) {
            Log.d(TAG, "shoot: takeScreenShot 耗时=" + (System.currentTimeMillis() - startTime));
        }
        return bitmap;
    }
}
