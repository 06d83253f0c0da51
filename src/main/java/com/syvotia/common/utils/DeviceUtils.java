package com.syvotia.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Device and app facts for config requests and reports.
 */
public class DeviceUtils {

    /** First install time of the app in ms, or 0 when unknown. */
    public static long getFirstTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSpecChannel() {
        return AppSpec.getAppChannel();
    }

    public static String getDeviceChannel() {
        return getSpecChannel();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Nothing to start here: the OAID is fetched from the Qihoo QOS SDK when the activation report needs it
     * (RequestParameterHelper.initOAID), and no QOS stand-in exists in this branch to warm up earlier.
     */
    public static void initOAID(Context context) {
    }
}
