/*
 * Reads debug switches through BaseClassProxy.SystemProperties_get; the log and test-server keys
 * default to "false" and count as on only for "true" in any case.
 */
package com.syvotia.common.utils;

import android.text.TextUtils;

public class CommonUtils {

    private static final String CUSTOM_SERVER_URL = "debug.bricks.custom.server";
    private static final String DEBUG_PROPERTY = "debug.bricks.log.enable";
    private static final String REQUEST_SERVER_INTERVAL = "debug.bricks.request.interval";
    private static final String SERVER_TEST = "debug.server.bricks.test";

    public static String getCustomServerUrl() {
        return BaseClassProxy.SystemProperties_get(CUSTOM_SERVER_URL, "");
    }

    /**
     * Turns a whole number of minutes into milliseconds, e.g. "5" gives 300000; an unset, empty or
     * non-digit value such as "-1" or "1.5" gives 0.
     */
    public static long getRequesetInterval() {
        String time = BaseClassProxy.SystemProperties_get(REQUEST_SERVER_INTERVAL);
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            return Integer.parseInt(time) * 60 * 1000L;
        }
        return 0;
    }

    public static boolean isLogDebugMode() {
        return BaseClassProxy.SystemProperties_get(DEBUG_PROPERTY, "false").equalsIgnoreCase("true");
    }

    public static boolean requestTestServer() {
        return BaseClassProxy.SystemProperties_get(SERVER_TEST, "false").equalsIgnoreCase("true");
    }
}
