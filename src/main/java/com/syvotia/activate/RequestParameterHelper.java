/*
 * Collects device, app and network details into maps that TraceExecutor serializes as JSON for its
 * activation and retention reports. Identifiers come from Settings.Secure, reflected
 * TelephonyManager calls and reflected system properties. Each getter falls back to an empty
 * string when its lookup throws, so the maps keep their keys. initOAID fetches the OAID through
 * QosSdk and stores it via TraceSetting, and both parameter builders only read it back from there.
 * initOAID therefore has to finish first, or oaid is whatever was stored before, by default empty.
 * initOAID blocks its thread, and the shown callers run it on an RxJava io thread.
 */
package com.syvotia.activate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.AppUtils;
import com.syvotia.base.R;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.qihoo360.qos.DeviceIdCallback;
import com.qihoo360.qos.DeviceIdInfo;
import com.qihoo360.qos.IdFeature;
import com.qihoo360.qos.QosSdk;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 请求参数获取辅助类
 */
final class RequestParameterHelper {

    private static final String TAG = "RequestParameterHelper";

    /**
     * Codes returned by getNetworkState and sent as netType; NETWORK_MOBILE covers any cellular
     * type not mapped to 2G, 3G or 4G.
     */
    private static final int NETWORK_NONE = 0;      //无网络
    private static final int NETWORK_WIFI = 1;      //wifi
    private static final int NETWORK_2G = 2;        //2g
    private static final int NETWORK_3G = 3;        //3g
    private static final int NETWORK_4G = 4;        //4g
    private static final int NETWORK_MOBILE = 5;    //其他移动网络


    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            BLog.d(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Boot CPU id system property; empty string when it is unset or cannot be read.
     */
    private static String getCpuId() {
        return getSystemProperty("ro.boot.cpuid");
    }

    /**
     * Device serial number system property; empty string when it is unset or cannot be read.
     */
    private static String getDeviceSerial() {
        return getSystemProperty("ro.serialno");
    }

    /**
     * Returns a fixed three-slot array in the order IMEI, IMSI, MEID, each starting as an empty
     * string. Callers index it by position, so this order must stay in step with getParameters and
     * getRetentionParameters.
     */
    private static String[] getImeiAndImsi(Context context) {
        String[] values = new String[]{"", "", ""};
        // 未获取到读取手机状态权限
        if (Build.VERSION.SDK_INT >= 21
                && context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            // On API 21 and above, having neither phone-state permission leaves all three slots
            // empty; below API 21 this check is skipped.
            BLog.e(TAG, "Has no permission to read phone state");
            return values;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each identifier is fetched in its own try block through reflection, so a failure on one
        // leaves only that slot empty and the others are still read.
        if (telephonyManager != null) {
            //获取IMEI号
            try {
                // getImei and getMeid are given slot index 0, so only the first SIM is read on
                // multi-SIM devices.
                Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                values[0] = (String) method.invoke(telephonyManager, 0);
            } catch (Exception e) {
                BLog.e(TAG, "Exception is" + e.toString());
            }
            //获取IMSI号
            try {
                Method method = telephonyManager.getClass().getMethod("getSubscriberId");
                values[1] = (String) method.invoke(telephonyManager);
            } catch (Exception e) {
                BLog.e(TAG, "Exception is" + e.toString());
            }
            //获取MEID号
            try {
                Method method = telephonyManager.getClass().getMethod("getMeid", int.class);
                values[2] = (String) method.invoke(telephonyManager, 0);
            } catch (Exception e) {
                BLog.e(TAG, "Exception is" + e.toString());
            }
        }
        return values;
    }


    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     * @return 0：没有网络  1：WIFI网络  2：2G网络    3：3G网络   4：4G网络   5: 移动网络
     */
    private static int getNetworkState(Context context) {
        // Starts at NETWORK_NONE, which is returned when the service is missing or there is no
        // active, available network.
        int stateCode = NETWORK_NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return stateCode;
        }

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Wi-Fi wins whenever it is connected or connecting, whatever type the active network
            // has; only otherwise is the cellular type read.
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                NetworkInfo.State state = wifiInfo.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        stateCode = NETWORK_WIFI;
                        return stateCode;
                    }
                }
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Maps the telephony type to a generation: NETWORK_TYPE_HSPA gives 3 and
            // NETWORK_TYPE_LTE gives 4. Any type not listed, unknown included, falls to
            // NETWORK_MOBILE (5).
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    stateCode = NETWORK_2G;
                    break;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    stateCode = NETWORK_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    stateCode = NETWORK_4G;
                    break;
                default:
                    stateCode = NETWORK_MOBILE;
                    break;
            }
        }
        return stateCode;
    }

    /**
     * Builds the activation payload. The keys are the JSON field names sent to the activate
     * endpoint, and event_type is fixed at 0. Values mix Strings and ints, which Gson writes as
     * JSON strings and numbers.
     */
    static Map<String, Object> getParameters(Context context) {
        Map<String, Object> parameters = new HashMap<>();
        String[] values = getImeiAndImsi(context);
        BLog.d(TAG, "values: " + Arrays.toString(values));
        parameters.put("imei", values[0]);
        parameters.put("imsi", values[1]);
        parameters.put("meid", values[2]);
        parameters.put("oaid", new TraceSetting(context).oaid());
        //mac地址
        parameters.put("mac_address", MacHelper.getMacAddress(context));
        parameters.put("serial_no", getDeviceSerial());
        parameters.put("android_id", getAndroidId(context));
        parameters.put("model", Build.MODEL);
        parameters.put("brand", Build.BRAND);
        parameters.put("solution", Build.MANUFACTURER);
        //对应的是api level
        parameters.put("os_version_code", Build.VERSION.SDK_INT);
        parameters.put("os_version", Build.VERSION.RELEASE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        parameters.put("screen_width", dm.widthPixels);
        parameters.put("screen_height", dm.heightPixels);
        parameters.put("app_package_name", context.getPackageName());
        parameters.put("app_name", context.getResources().getString(R.string.app_name));
        parameters.put("app_version", AppUtils.getAppVersionName());
        parameters.put("app_version_code", AppUtils.getAppVersionCode());
        // netType carries the numeric NETWORK_* code from getNetworkState, not a name.
        parameters.put("netType", getNetworkState(context));
        parameters.put("cpuid", getCpuId());
        // getDefaultUserAgent gives the WebView user agent string for this device.
        parameters.put("ua", WebSettings.getDefaultUserAgent(context));
        parameters.put("event_type", 0);
        parameters.put("ch", AppSpec.getAppChannel());
        BLog.d(TAG, "Parameter is " + parameters.toString());
        return parameters;
    }

    /**
     * Builds the smaller retention payload. Its keys androidId and osVersion are camelCase, while
     * the activation payload uses android_id and os_version. It sends no IMSI even though
     * getImeiAndImsi reads one.
     */
    static Map<String, Object> getRetentionParameters(Context context) {
        Map<String, Object> parameters = new HashMap<>();
        String[] values = getImeiAndImsi(context);
        parameters.put("imei", values[0]);
        parameters.put("meid", values[2]);
        parameters.put("oaid", new TraceSetting(context).oaid());
        parameters.put("androidId", getAndroidId(context));
        parameters.put("osVersion", Build.VERSION.RELEASE);
        parameters.put("app_package_name", context.getPackageName());
        BLog.d(TAG, "Parameter is " + parameters.toString());
        return parameters;
    }

    /**
     * Calls the static android.os.SystemProperties.get(String) by reflection; the class passed to
     * invoke is ignored because the method is static. A null or empty value and any exception all
     * give an empty string.
     */
    private static String getSystemProperty(String property) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            Object value = method.invoke(clazz, property);
            if (!TextUtils.isEmpty((String) value)) {
                return (String) value;
            }
        } catch (Exception e) {
            BLog.e(TAG, "getSystemProperty Failed. " + e.getMessage());
        }
        return "";
    }

    /**
     * Makes sure an OAID is stored before parameters are built, blocking the calling thread until
     * QosSdk reports back. It returns at once below API 23 or when an OAID is already stored, so
     * the SDK is only queried while no non-empty OAID has been saved.
     */
    public static void initOAID(final Context context) {
        BLog.d(TAG, "start init OAID");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BLog.i(TAG, "Android version is less than 6.0, no need to initialize OAID");
            return;
        }
        final TraceSetting traceSetting = new TraceSetting(context);
        if (!TextUtils.isEmpty(traceSetting.oaid())) {
            return;
        }
        // The single count is released by onValue. The catch path also counts down but returns
        // without waiting.
        final CountDownLatch lock = new CountDownLatch(1);
        try {
            QosSdk.enableLog(BLog.LOG_SWITCH);
            QosSdk.getDeviceIdsAsync(context, EnumSet.of(IdFeature.OAID), new DeviceIdCallback() {
                @Override
                public void onValue(DeviceIdInfo deviceIdInfo) {
                    BLog.d(TAG, "initOAID onValue. deviceIdInfo: " + deviceIdInfo);
                    // A null info or empty OAID still reaches unlock, so the waiting thread is
                    // released and the stored value stays empty.
                    if (deviceIdInfo != null) {
                        String oaid = deviceIdInfo.getOAID();
                        BLog.d(TAG, "initOAID onValue. oaid: " + oaid);
                        if (!TextUtils.isEmpty(oaid)) {
                            traceSetting.saveOaid(oaid);
                        }
                    }
                    unlock(lock);
                }
            });
        } catch (Throwable e) {
            BLog.e(TAG, "init OAID error. exception: " + e.getMessage());
            e.printStackTrace();
            unlock(lock);
            // 没有回调会唤醒，不再等待
            return;
        }

        // Waits until the callback has counted the latch down, also when it came first. An interrupt
        // is only logged and ends the wait.
        lock(lock);
    }

    /**
     * A released latch and an interrupted wait both return normally here, so callers cannot tell
     * them apart.
     */
    private static void lock(CountDownLatch lock) {
        try {
            lock.await();
        } catch (Exception e) {
            BLog.e(TAG, e.getMessage());
        }
    }

    /**
     * countDown on a latch already at zero does nothing, so a second call has no effect.
     */
    private static void unlock(CountDownLatch lock) {
        try {
            lock.countDown();
        } catch (Exception e) {
            BLog.e(TAG, e.getMessage());
        }
    }

}
