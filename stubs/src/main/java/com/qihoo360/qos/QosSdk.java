// Stand-in for the Qihoo QOS SDK (com.qihoo360.qos), not served: gives this device one OAID (made on first
// request, kept for the process) through the callback, on a thread of its own as the SDK does.
package com.qihoo360.qos;

import android.content.Context;

import java.util.EnumSet;
import java.util.UUID;

public class QosSdk {
    private static String oaid;
    private static boolean log;

    public static void enableLog(boolean enable) {
        log = enable;
    }

    public static void getDeviceIdsAsync(Context context, EnumSet<IdFeature> features, final DeviceIdCallback callback) {
        final boolean wantOaid = features.contains(IdFeature.OAID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdInfo info = new DeviceIdInfo(wantOaid ? deviceOaid() : null);
                if (log) {
                    System.out.println("QosSdk: " + info);
                }
                callback.onValue(info);
            }
        }, "QosSdk").start();
    }

    private static synchronized String deviceOaid() {
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
        }
        return oaid;
    }
}
