// Stand-in for com.norrinix.cache.downloader.ApkInstaller (norrinix "Reaper" ad loader, not served).
package com.norrinix.cache.downloader;

import android.content.Context;
import android.net.Uri;

public class ApkInstaller {
    /** Whether the URL's path names an APK file. */
    public static boolean isApkUrl(Context context, String url) {
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }
}
