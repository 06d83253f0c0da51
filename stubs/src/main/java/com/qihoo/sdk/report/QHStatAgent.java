// Stand-in for Qihoo QDAS's QHStatAgent (not served by any registry): logs and keeps every report,
// with the tags and channel set on it, and gives the device id m2.
package com.qihoo.sdk.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.qihoo.sdk.qhdeviceid.QHDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class QHStatAgent {
    private static final String TAG = "QDAS";
    /** Every report sent, oldest first, as logged. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    public static boolean loggingEnabled;
    public static Map<String, String> tags;
    public static String channel;
    public static boolean initialized;

    public enum DataUploadLevel { L9 }

    public enum SamplingPlan { B }

    private static void send(String line) {
        SENT.add(line);
        Log.i(TAG, line);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map, int count,
                               DataUploadLevel level, SamplingPlan plan) {
        send("onEvent " + eventId + " " + (map == null ? "{}" : new TreeMap<>(map)) + " x" + count
                + " " + level + " " + plan);
    }

    public static void onError(Context context, String error) {
        send("onError " + error);
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setTags(Context context, Map<String, String> tags) {
        QHStatAgent.tags = tags;
    }

    public static void setChannel(Context context, String channel) {
        QHStatAgent.channel = channel;
    }

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init appKey=" + QHConfig.appKey + " channel=" + channel + " tags=" + tags);
    }

    /** The device id: made once and kept in the store QHDevice names. */
    public static synchronized String getM2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(QHDevice.name, Context.MODE_PRIVATE);
        String m2 = sp.getString("m2", null);
        if (m2 == null) {
            m2 = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("m2", m2).apply();
        }
        return m2;
    }
}
