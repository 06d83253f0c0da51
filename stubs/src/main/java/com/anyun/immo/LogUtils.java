// Stand-in for com.anyun.immo.LogUtils (ad SDK helper, not served): android.util.Log.
package com.anyun.immo;

import android.util.Log;

public class LogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
