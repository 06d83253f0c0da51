// Stand-in for Umeng common SDK's UMConfigure (served as com.umeng.umsdk:common 9.8.9, an AAR, but kept: its classes
// fail the JVM's bytecode verifier, so they cannot run under Robolectric): keeps the app key and channel it is given and turns the SDK's debug log on or off.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.statistics.common.MLog;

public class UMConfigure {
    private static final String TAG = "Umeng";
    public static String appKey;
    public static String channel;
    public static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        Log.i(TAG, "preInit appKey=" + appKey + " channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        initialized = true;
        Log.i(TAG, "init deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        MLog.DEBUG = enabled;
    }
}
