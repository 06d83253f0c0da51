package com.syvotia.config.request;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.common.utils.AppSpec;

/**
 * Who is asking: the device and app identity sent with config requests and reports. Read once per process;
 * the city follows the config server's answer.
 */
public class DeviceBean {
    private static DeviceBean sInstance;

    private final Context context;
    private String mac;
    private final String m1;
    private final String brand = Build.BRAND;
    private final String solution = Build.MANUFACTURER;
    private final String model = Build.MODEL;
    private final String mcc;
    private final String appPkg;
    private final int appVer;
    private String city;

    private DeviceBean(Context context) {
        this.context = context.getApplicationContext();
        m1 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        mcc = operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
        appPkg = context.getPackageName();
        int ver = 0;
        try {
            ver = context.getPackageManager().getPackageInfo(appPkg, 0).versionCode;
        } catch (Exception ignored) {
        }
        appVer = ver;
        city = KeyValueStore.getInstance().getStore().decodeString("base_config_city", "");
    }

    public static synchronized DeviceBean getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceBean(context);
        }
        return sInstance;
    }

    public String getMac() {
        if (mac == null) {
            try {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                mac = wm.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                mac = "";
            }
        }
        return mac;
    }

    public String getM1() {
        return m1;
    }

    /** The OAID the activation report fetched, empty until then. */
    public String getOaid() {
        return KeyValueStore.getInstance().getStore().decodeString("base_activate_oaid", "");
    }

    public String getBrand() {
        return brand;
    }

    public String getSolution() {
        return solution;
    }

    public String getModel() {
        return model;
    }

    public String getPutCh() {
        return AppSpec.getAppChannel();
    }

    public String getMcc() {
        return mcc;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public int getAppVer() {
        return appVer;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
