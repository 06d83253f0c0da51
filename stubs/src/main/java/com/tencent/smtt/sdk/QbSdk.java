// Stand-in for Tencent's X5 WebView SDK QbSdk (not served by any registry). No X5 core can load
// here, so init ends as the SDK's fallback does: core done, view on the system WebView (false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final String TAG = "X5";
    public static final Map<String, Object> settings = new HashMap<>();

    public interface PreInitCallback {
        void onViewInitFinished(boolean x5Core);

        void onCoreInitFinished();
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "no X5 core: system WebView");
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }
}
