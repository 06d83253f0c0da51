// Stand-in for Umeng analytics' MobclickAgent (served in com.umeng.umsdk:common 9.8.9, an AAR, but kept: its classes fail
// the JVM's bytecode verifier, "Expecting a stackmap frame", so they cannot run under Robolectric).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
    private static final String TAG = "Umeng";
    /** Every report sent, oldest first, as logged. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private static PageMode sPageMode;

    public enum PageMode { AUTO }

    private static void send(String line) {
        SENT.add(line);
        Log.i(TAG, line);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        send("onEvent " + eventId + " " + (map == null ? "{}" : new TreeMap<>(map)));
    }

    public static void reportError(Context context, String error) {
        send("reportError " + error);
    }

    public static void reportError(Context context, Throwable throwable) {
        send("reportError " + Log.getStackTraceString(throwable));
    }

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
        Log.i(TAG, "page mode " + mode);
    }
}
