// Stand-in for ByteDance's Hume channel reader HumeSDK (not served by any registry): the channel is
// the comment of the installed APK file; null when the file has none or cannot be read.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.zip.ZipFile;

public class HumeSDK {
    private static final String TAG = "Hume";

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (Exception e) {
            Log.d(TAG, "no channel: " + e);
            return null;
        }
    }
}
