/*
 * Gathers one process-wide map of common report parameters from device, app, screen, locale and
 * stored values, the first time getInstance runs. Every write passes through putMap, which turns
 * null or empty values into "unKnow". As a result, each of the 18 keys set in the constructor maps
 * to a non-empty string. getCommonParameter hands out that same map, so later setCity or setIsNew
 * calls show up in maps callers already hold.
 */
package com.syvotia.report.parameter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.config.request.DeviceBean;

import java.io.Serializable;
import java.util.HashMap;

public class ReportBean implements Serializable {
    private final HashMap<String, String> mHashMap = new HashMap<>(32);
    private static ReportBean mInstance;

    private ReportBean(Context context) {
        DeviceBean deviceBean = DeviceBean.getInstance(context);
        //上报的公共参数
        putMap(ReportKeys.MAC, deviceBean.getMac());
        putMap(ReportKeys.M1, deviceBean.getM1());
        putMap(ReportKeys.OAID, deviceBean.getOaid());
        putMap(ReportKeys.BRAND, deviceBean.getBrand());
        putMap(ReportKeys.SOLUTION, deviceBean.getSolution());
        putMap(ReportKeys.MODEL, deviceBean.getModel());
        // Joined as width*height; for example, 1080 and 2340 give "1080*2340".
        putMap(ReportKeys.SCREEN, DeviceUtils.getScreenWidth(context) + "*" + DeviceUtils.getScreenHeight(context));
        putMap(ReportKeys.CHANNEL, DeviceUtils.getSpecChannel());
        putMap(ReportKeys.PUT_CH, deviceBean.getPutCh());
        putMap(ReportKeys.LANG, DeviceUtils.getLocalLanguage());
        putMap(ReportKeys.MCC, deviceBean.getMcc());
        putMap(ReportKeys.PKG, deviceBean.getAppPkg());
        putMap(ReportKeys.VCODE, String.valueOf(deviceBean.getAppVer()));
        putMap(ReportKeys.VNAME, DeviceUtils.getVersionName(context));
        putMap(ReportKeys.APP_ID, String.valueOf(AppSpec.getAppId()));
        // 定位的城市
        putMap(ReportKeys.CITY, deviceBean.getCity());
        //安卓版本号
        putMap(ReportKeys.OS_ID, String.valueOf(Build.VERSION.SDK_INT));

        // -1 is given to decodeInt as the default value, and is reported as the string "-1" when
        // that default is used.
        putMap(ReportKeys.NEW_USER, String.valueOf(KeyValueStore.getInstance().getStore().decodeInt("base_config_newuser", -1)));
    }

    /**
     * Double-checked locking: only the context of the very first call builds the map, and later
     * contexts are ignored.
     */
    public static ReportBean getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ReportBean.class) {
                if (mInstance == null) {
                    mInstance = new ReportBean(context);
                }
            }
        }
        return mInstance;
    }

    private void putMap(String key, String value) {
        value = TextUtils.isEmpty(value) ? "unKnow" : value;
        mHashMap.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so the setters below change what earlier callers see.
     */
    public HashMap<String, String> getCommonParameter() {
        return mHashMap;
    }

    public void setCity(String city) {
        putMap(ReportKeys.CITY, city);
    }

    public void setIsNew(int isNew) {
        putMap(ReportKeys.NEW_USER, String.valueOf(isNew));
    }

    @Override
    public String toString() {
        return "ReportBean{" +
                "mHashMap=" + mHashMap +
                '}';
    }
}
