package com.game.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    /**
     * Makes the folder when it is missing and returns its path.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // Missing parent folders are made too. The result is not checked, so the path comes
            // back either way.
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * The path of a file: Uri, or for a content: Uri the path the media store holds in its data
     * column; null when there is none.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a plain path, the same as file:.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the data column is asked for. A provider without it gives index -1, and an
            // empty cursor fails moveToFirst; both leave the path null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && index > -1) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The compress format named by the file's extension; null for any other extension.
     */
    public static Bitmap.CompressFormat getFormatorFromFile(File file) {
        // Locale.US fixes the lowercasing whatever the device language, so a name like PHOTO.JPG
        // still matches.
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".png")) return Bitmap.CompressFormat.PNG;
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return Bitmap.CompressFormat.JPEG;
        if (name.endsWith(".webp")) return Bitmap.CompressFormat.WEBP;
        return null;
    }
}
