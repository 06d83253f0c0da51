// Stand-in for Qihoo QOS device-id SDK's QosSdk (not served by any registry). The device's OAID is
// made once and kept in the app's preferences "qos_ids"; answers come on a worker thread.
package com.qihoo360.qos;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.EnumSet;
import java.util.UUID;

public class QosSdk {
    private static final String TAG = "QosSdk";
    private static boolean sLog;

    public static void enableLog(boolean enable) {
        sLog = enable;
    }

    public static void getDeviceIdsAsync(Context context, final EnumSet<IdFeature> features,
                                         final DeviceIdCallback callback) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdInfo info = new DeviceIdInfo(features.contains(IdFeature.OAID) ? oaid(app) : null);
                if (sLog) {
                    Log.d(TAG, "onValue " + info);
                }
                callback.onValue(info);
            }
        }, TAG).start();
    }

    private static synchronized String oaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("qos_ids", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
