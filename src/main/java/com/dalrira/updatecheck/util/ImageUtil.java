/*
 * Downloads an image synchronously and decodes it into a Bitmap. It returns null for an empty URL
 * and for any connection, read or decode failure, logging the exception. Because it blocks on the
 * network, it must run off the main thread, where Android throws for network access.
 */
package com.dalrira.updatecheck.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtil{
    public static Bitmap downloadBitmap(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream inputStream = null;
        URL url = null;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            Logger.logException("ImageUtil", e);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each wait at most 5000 ms, so a stalled server fails in about 5 s
            // per phase.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            inputStream = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and that null is returned as
            // is.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Logger.logException("ImageUtil", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.logException("ImageUtil", e);
                }
            }
        }
        return bitmap;
    }
}
