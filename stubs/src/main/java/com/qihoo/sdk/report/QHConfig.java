// Stand-in for Qihoo QDAS's QHConfig (not served by any registry): keeps the settings it is given.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {
    public static String dataBaseName;
    public static String appKey;
    public static long dataGatherSwitch;
    public static String versionName;
    public static boolean fileNameUseAppkey;

    public static void setDataBaseName(String name) {
        dataBaseName = name;
    }

    public static void setAppkey(Context context, String key) {
        appKey = key;
    }

    public static void setDataGatherSwitch(Context context, long gatherSwitch) {
        dataGatherSwitch = gatherSwitch;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setFileNameUseAppkey(boolean use) {
        fileNameUseAppkey = use;
    }
}
