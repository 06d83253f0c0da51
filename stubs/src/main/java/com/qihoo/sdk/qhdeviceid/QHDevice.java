// Stand-in for Qihoo QDAS's device-id part QHDevice (not served by any registry): keeps the app key
// and the store name under which QHStatAgent.getM2 keeps the device id.
package com.qihoo.sdk.qhdeviceid;

public class QHDevice {
    public static String appKey;
    public static String name = "qhdevice";
    public static boolean debug;

    public static void init(String appKey, String name, int flags, boolean debug) {
        QHDevice.appKey = appKey;
        QHDevice.name = name;
        QHDevice.debug = debug;
    }
}
