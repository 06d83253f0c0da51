package com.syvotia.mvvmcomponent;

/**
 * Holds permission name strings in a nested holder: three under the app's own package namespace
 * and one Android system permission.
 */
public final class PermissionConstants {
    public static final class Permissions {
        public final static String READ_DATA = "com.syvotia.fast.wifi.reaper.permission.READ_DATA";
        public final static String WRITE_DATA = "com.syvotia.fast.wifi.reaper.permission.WRITE_DATA";
        public final static String KW_SDK_BROADCAST = "com.syvotia.fast.wifi.permission.KW_SDK_BROADCAST";

        public final static String OVERRIDE_WIFI_CONFIG = "android.permission.OVERRIDE_WIFI_CONFIG";
    }
}
