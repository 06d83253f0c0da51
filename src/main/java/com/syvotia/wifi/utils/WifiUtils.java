/*
 * Static helpers for a Wi-Fi feature: number formatting, mapping a scan capabilities string to a
 * numeric security code, HMAC-SHA1 signing returned as Base64, Wi-Fi enabled and connected checks
 * through the system services, bottom-aligned toasts and sp-to-pixel conversion. The methods share
 * no state and can be called in any order.
 */
package com.syvotia.wifi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import java.math.RoundingMode;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class WifiUtils {

    public static String formatDouble(double d, int digitCount) {
        try {
            // The "0.0" pattern keeps at least one fraction digit, and the maximum is then set to
            // digitCount. Rounding UP goes away from zero, so formatDouble(1.231, 2) gives "1.24"
            // and formatDouble(2.0, 2) gives "2.0".
            DecimalFormat f = new DecimalFormat("0.0");
            f.setMaximumFractionDigits(digitCount);
            f.setGroupingSize(0);
            f.setRoundingMode(RoundingMode.UP);
            return f.format(d);
        } catch (Exception e) {
            return "" + d;
        }
    }

    public static int getWifiSecurityType(String capabilities) {
        if (capabilities == null)
            return 0;
        // The order of checks decides strings with several tokens: "[WPA2-PSK-CCMP]" holds both
        // WPA and PSK and yields 2, so 4 is returned only for WPA without PSK or EAP.
        if (capabilities.toUpperCase().contains("WEP")) {
            return 1;
        } else if (capabilities.toUpperCase().contains("PSK")) {
            return 2;
        } else if (capabilities.toUpperCase().contains("EAP")) {
            return 3;
        } else if (capabilities.toUpperCase().contains("WPA")) {
            return 4;
        }
        return 0;
    }

    public static String hmacSha1(String value, String key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Key and value become bytes through the platform default charset, so non-ASCII input
        // depends on that default.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes());
        // Base64.DEFAULT wraps lines and ends the output with a newline, so callers comparing
        // signatures may need to trim it.
        return Base64.encodeToString(rawHmac, Base64.DEFAULT);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        return wifiManager.isWifiEnabled();
    }

    public static boolean isWifiConnected(Context context) {
        boolean conneted = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Reports false when the connectivity service or the Wi-Fi network info is
            // unavailable.
            conneted = info != null && info.isConnected();
        }
        return conneted;
    }

    /**
     * @param showMS Toast duration (Toast.LENGTH_SHORT / Toast.LENGTH_LONG)
     */
    @SuppressLint("ShowToast")
    public static void showToast(String msg, int showMS, Context context) {
        if (context == null)
            return;
        Toast toast = Toast.makeText(context, msg, showMS);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    /**
     * 将 sp 值按屏幕的 scaledDensity 转换为 px，取不到 DisplayMetrics 时按 2.0 计算
     *
     * @param context
     * @param spValue sp 值
     * @return px 值
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics() != null ? context.getResources().getDisplayMetrics().scaledDensity : 2.0f;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 15 sp
        // at scale 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (spValue * scale + 0.5f);
    }

    @SuppressLint("ShowToast")
    public static void showToast(String msg, Context context) {
        showToast(msg, Toast.LENGTH_LONG, context);
    }
}
