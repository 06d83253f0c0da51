package main.analytics.config;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import sdk.telemetry.config.RuntimeSettings;

/**
 * Umeng set-up: hands the app key and channel to UMConfigure; report switch in RuntimeSettings.
 */
public class AnalyticsConfig {

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.preInit(context, appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String secret) {
        UMConfigure.init(context, appKey, channel, deviceType, secret);
        RuntimeSettings.initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        UMConfigure.setLogEnabled(enabled);
    }

    public static void setReportEnabled(boolean enabled) {
        RuntimeSettings.enabled = enabled;
    }
}
