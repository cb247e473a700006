/*
 * Compresses a Bitmap at quality 100 in the given format into memory and returns Base64.DEFAULT
 * text, or null when the bitmap is null or compression throws.
 */
package com.game.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Util {
    public static String bitmapToBase64(Bitmap.CompressFormat formator, Bitmap bitmap) {
        if (bitmap == null) return null;
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG ignores the quality value, while JPEG and WEBP use 100 as their highest quality.
            bitmap.compress(formator, 100, baos);

            baos.flush();

            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

        } catch (Exception e) {
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
