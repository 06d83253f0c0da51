// Stand-in for com.baidu.mobads.MobadsPermissionSettings (Baidu mobads SDK, not served): what the SDK may read.
package com.baidu.mobads;

public class MobadsPermissionSettings {
    static boolean readDeviceId;
    static boolean appList;
    static boolean location;
    static boolean storage;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        storage = allowed;
    }
}
