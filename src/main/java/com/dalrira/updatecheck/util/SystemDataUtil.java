/*
 * Reads device data for the update checker: system properties through reflection, a hashed device
 * id, free external storage, a debug-log switch, and an OAID that is fetched asynchronously into
 * UpdateCheckCache. Reflection lets hidden or slot-specific platform methods be called. Most
 * lookups catch their failures and return an empty or default value instead of throwing.
 */
package com.dalrira.updatecheck.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.qos.DeviceIdCallback;
import com.qihoo360.qos.DeviceIdInfo;
import com.qihoo360.qos.IdFeature;
import com.qihoo360.qos.QosSdk;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumSet;

public class SystemDataUtil {


    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            // android.os.SystemProperties is a hidden class, so it is reached by name and its
            // get(String) is invoked statically with a null receiver.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            // defaultValue survives only if the call fails; on success the property's result
            // replaces it, even when the property is unset.
            value = (String) getMethod.invoke(null, propName);

        } catch (NoSuchMethodException e) {
            Logger.logInfo("SystemDataUtil", "invoke get " + propName
                    + " failed(NoSuchMethodException): " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.logInfo("SystemDataUtil", "invoke get " + propName
                    + " failed(IllegalAccessException): " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.logInfo("SystemDataUtil", "invoke get " + propName
                    + " failed(IllegalArgumentException): " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.logInfo("SystemDataUtil", "invoke get " + propName
                    + " failed(InvocationTargetException): " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger.logInfo("SystemDataUtil", "invoke get " + propName
                    + " failed(ClassNotFoundException): " + e.getMessage());
        } catch (Throwable e ) {
            Logger.logInfo("SystemDataUtil", "invoke get " + propName
                    + " failed(Throwable): " + e.getMessage());
        }
        return value;
    }



    public static String getDeviceId(Context context) {
        String deviceId = "";

        try {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // Slot 0 is queried; the helper turns a null result into the string "null", which the
            // next check rejects.
            String imei = invokeTelephonyMethod(tm, "getDeviceId", 0);
            if (!TextUtils.isEmpty(imei) && !"null".equals(imei)) {
                // Only the MD5 of the id is kept; with no id, or on any exception, the result is
                // an empty string.
                deviceId = MD5Encoder.getStringMd5(imei);
            }

        } catch (Exception e) {
            Logger.logException("SystemDataUtil", e);
        }
        return deviceId;
    }


    private static String getExternalStoragePath(Context context) {
        File external = Environment.getExternalStorageDirectory();
        return external.getAbsolutePath();
    }


    /**
     * 以kb为单位获取外部存储剩余空间
     *
     * @return 剩余空间，单位kb。
     */
    public static long getAvailableStorageKb(Context context) {
        long availableStorageKb = 0;
        try {
            StatFs stat = new StatFs(getExternalStoragePath(context));
            // Available blocks times block size gives bytes: for example, 1,000,000 blocks of 4096
            // bytes is 4,096,000,000 bytes, or 4,000,000 KB.
            long availableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            availableStorageKb = availableBytes / 1024;
        } catch (Exception e) {
            // If StatFs fails, the free space of the same directory is used instead, still divided
            // by 1024.
            File external = Environment.getExternalStorageDirectory();
            availableStorageKb = external.getFreeSpace() / 1024;
        }
        return availableStorageKb;
    }

    /**
     * 控制是否打印debug log的开关。
     * @return true 表示打印debug log。
     */
    public static boolean isDebugLogEnabled() {
        // Only the exact value "1" enables logging; an unset property or a failed lookup yields
        // false.
        return "1".equals(getSystemProperty("debug.appupcheck.log", ""));
    }

    private static String invokeTelephonyMethod(TelephonyManager telephony,
                                                String predictedMethodName, int slotId) {
        String returnValue = null;
        if (telephony != null) {
            try {
                Class<?> telephonyClass = Class.forName("android.telephony.TelephonyManager");
                // getMethod with an int parameter selects the per-slot overload; if it is absent
                // or the call throws, the catch leaves null.
                Method method = telephonyClass.getMethod(predictedMethodName, int.class);
                Object result = method.invoke(telephony, slotId);
                returnValue = String.valueOf(result);
            } catch (Throwable e) {
                // 方法不可用时返回null
            }
        }
        return returnValue;
    }

    public static void fetchOaid(Context context) {
        QosSdk.enableLog(Logger.isDebugEnabled());
        // The result arrives later through the callback and nothing is returned here, so readers
        // of the "oaid" cache key get an empty string until it fires.
        QosSdk.getDeviceIdsAsync(context, EnumSet.of(IdFeature.OAID), new DeviceIdCallback() {

            @Override
            public void onValue(final DeviceIdInfo deviceIdInfo) {
                Logger.logInfo("SystemDataUtil", "generateOAID onValue. deviceIdInfo: "+ deviceIdInfo);
                if (deviceIdInfo != null) {
                    String oaid = deviceIdInfo.getOAID();
                    Logger.logInfo("SystemDataUtil", "generateOAID isSupported: "+ deviceIdInfo.isSupported());
                    Logger.logInfo("SystemDataUtil", "generateOAID oaid: "+ oaid);
                    // An empty OAID is not stored, so any earlier stored value is kept.
                    if (!TextUtils.isEmpty(oaid)) {
                        UpdateCheckCache.getInstance().put("oaid", oaid);
                    }
                }
            }
        });
    }
}
