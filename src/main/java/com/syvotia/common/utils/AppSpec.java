/*
 * Supplies app configuration such as channel, ids, keys and ad slot ids, each read from the
 * application's manifest meta-data through MetaDataUtils and cached in a static field on first
 * use. Every getter treats an empty cached string as not yet loaded, so a missing or blank key is
 * looked up again on each call. The app id, app key and splash ad id use their Test* keys when
 * CommonUtils.requestTestServer() is true at load time, and setAppId and setAppKey overwrite the
 * cached values later getters return.
 */
package com.syvotia.common.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.bytedance.hume.readapk.HumeSDK;

@Keep
public class AppSpec {

    private static final String APP_CHANNEL = "AppChannel";
    private static final String APP_ID = "AppId";
    private static final String APP_KEY = "AppKey";
    private static final String MAIN_INTER_AD_ID = "InterAdId";
    private static final String MAIN_TAB_CHANGE_INTER_AD_ID = "MainTabInterAdId";
    private static final String PUSH_APPID = "PushAppId";
    private static final String QDAS_APP_KEY = "QDASAppKey";
    private static final String SPLASH_AD_ID = "SplashAdId";
    private static final String TEST_APP_ID = "TestAppId";
    private static final String TEST_APP_KEY = "TestAppKey";
    private static final String TEST_SPLASH_AD_ID = "TestSplashAdId";
    private static final String UMENG_APP_KEY = "UmengAppKey";
    private static final String UMENG_REPORT_ENABLE = "UMengReport";
    private static final String UPDATE_APP_ID = "UpdateAppId";
    private static final String UPDATE_APP_KEY = "UpdateAppKey";
    private static final String WX_APP_ID = "WxAppId";
    private static final String WX_SECRET_ID = "WxSecretId";

    /**
     * Lazily filled caches in which the empty string means not loaded; only the getters and the
     * two setters assign them.
     */
    private static String sAppChannel = "";
    private static String sAppId = "";
    private static String sAppKey = "";
    private static String sMainInterPosId = "";
    private static String sMainTabInterPosId = "";
    private static String sPushApId = "";
    private static String sQDASAppKey = "";
    private static String sSplashAdId = "";
    private static String sUMengAppKey = "";
    private static String sUmengReport = "";
    private static String sUpdateAppId = "";
    private static String sUpdateAppKey = "";
    private static String sWxAppId = "";
    private static String sWxSecretId = "";

    public static String getAppChannel() {
        if (TextUtils.isEmpty(sAppChannel)) {
            // The channel from HumeSDK.getChannel wins, and the AppChannel meta-data is read only
            // when that comes back empty.
            sAppChannel = HumeSDK.getChannel(Utils.getApp());
            if (TextUtils.isEmpty(sAppChannel)) {
                sAppChannel = MetaDataUtils.getMetaDataInApp(APP_CHANNEL);
            }
        }
        return sAppChannel;
    }

    public static int getAppId() {
        if (TextUtils.isEmpty(sAppId)) {
            // The test or production key is chosen only while the cache is empty, so once loaded,
            // a later change to the test-server property is ignored unless setAppId clears the
            // cache.
            if (CommonUtils.requestTestServer()) {
                sAppId = MetaDataUtils.getMetaDataInApp(TEST_APP_ID);
            } else {
                sAppId = MetaDataUtils.getMetaDataInApp(APP_ID);
            }
        }
        // Any parse failure returns 0, e.g. a blank value or "12a"; "1024" returns 1024.
        try {
            return Integer.parseInt(sAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppKey() {
        if (TextUtils.isEmpty(sAppKey)) {
            if (CommonUtils.requestTestServer()) {
                sAppKey = MetaDataUtils.getMetaDataInApp(TEST_APP_KEY);
            } else {
                sAppKey = MetaDataUtils.getMetaDataInApp(APP_KEY);
            }
        }
        return sAppKey;
    }

    public static String getMainInterAdId() {
        if (TextUtils.isEmpty(sMainInterPosId)) {
            sMainInterPosId = MetaDataUtils.getMetaDataInApp(MAIN_INTER_AD_ID);
        }
        return sMainInterPosId;
    }

    public static String getMainTabInterAdId() {
        if (TextUtils.isEmpty(sMainTabInterPosId)) {
            sMainTabInterPosId = MetaDataUtils.getMetaDataInApp(MAIN_TAB_CHANGE_INTER_AD_ID);
        }
        return sMainTabInterPosId;
    }

    public static String getPushAppId() {
        if (TextUtils.isEmpty(sPushApId)) {
            sPushApId = MetaDataUtils.getMetaDataInApp(PUSH_APPID);
        }
        return sPushApId;
    }

    public static String getQDASAppKey() {
        if (TextUtils.isEmpty(sQDASAppKey)) {
            sQDASAppKey = MetaDataUtils.getMetaDataInApp(QDAS_APP_KEY);
        }
        return sQDASAppKey;
    }

    /**
     * Same test-server switch as getAppId, fixed at the first non-empty load.
     */
    public static String getSplashAdId() {
        if (TextUtils.isEmpty(sSplashAdId)) {
            if (CommonUtils.requestTestServer()) {
                sSplashAdId = MetaDataUtils.getMetaDataInApp(TEST_SPLASH_AD_ID);
            } else {
                sSplashAdId = MetaDataUtils.getMetaDataInApp(SPLASH_AD_ID);
            }
        }
        return sSplashAdId;
    }

    public static String getUMengAppKey() {
        if (TextUtils.isEmpty(sUMengAppKey)) {
            sUMengAppKey = MetaDataUtils.getMetaDataInApp(UMENG_APP_KEY);
        }
        return sUMengAppKey;
    }

    public static String getUpdateAppId() {
        if (TextUtils.isEmpty(sUpdateAppId)) {
            sUpdateAppId = MetaDataUtils.getMetaDataInApp(UPDATE_APP_ID);
        }
        return sUpdateAppId;
    }

    public static String getUpdateAppKey() {
        if (TextUtils.isEmpty(sUpdateAppKey)) {
            sUpdateAppKey = MetaDataUtils.getMetaDataInApp(UPDATE_APP_KEY);
        }
        return sUpdateAppKey;
    }

    public static String getWxAppId() {
        if (TextUtils.isEmpty(sWxAppId)) {
            sWxAppId = MetaDataUtils.getMetaDataInApp(WX_APP_ID);
        }
        return sWxAppId;
    }

    public static String getWxSecretId() {
        if (TextUtils.isEmpty(sWxSecretId)) {
            sWxSecretId = MetaDataUtils.getMetaDataInApp(WX_SECRET_ID);
        }
        return sWxSecretId;
    }

    /**
     * Passing an empty string makes the next getAppId read meta-data again, while a non-numeric
     * value makes getAppId return 0.
     */
    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static boolean useUMengReport() {
        if (TextUtils.isEmpty(sUmengReport)) {
            sUmengReport = MetaDataUtils.getMetaDataInApp(UMENG_REPORT_ENABLE);
        }
        // True only for "true" in any letter case; a missing key or text such as "1" or "yes"
        // gives false.
        return Boolean.parseBoolean(sUmengReport);
    }
}
