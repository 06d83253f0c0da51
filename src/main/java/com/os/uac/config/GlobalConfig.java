/*
 * Holds process-wide settings as static fields that any code can read or overwrite through plain
 * getters and setters, with no synchronization and no validation. Values start as zero or empty
 * strings until a setter runs, so a caller that reads before setup gets those defaults.
 */
package com.os.uac.config;

public class GlobalConfig {

    /**
     * Public and written directly rather than through a setter; starts true.
     */
    public static boolean enabled = true;

    private static int platformId = 0;
    private static String appKey = "";

    private static int versionCode = 0; // default 0
    private static String channel = "";
    private static String deviceId = "";

    public static int getPlatformId() {
        return platformId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setDeviceId(String deviceId) {
        GlobalConfig.deviceId = deviceId;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setPlatformId(int platformId) {
        GlobalConfig.platformId = platformId;
    }


    public static void setChannel(String channel) {
        GlobalConfig.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setAppKey(String appKey) {
        GlobalConfig.appKey = appKey;
    }


    public static void setVersionCode(int versionCode) {
        GlobalConfig.versionCode = versionCode;
    }
}
