package com.syvotia.activate;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syvotia.common.utils.BLog;

import java.net.NetworkInterface;

/**
 * Wi-Fi MAC address: from the wlan0 interface (WifiInfo hides it from Android 6 on), else from WifiInfo;
 * "" when neither has it.
 */
final class MacHelper {
    private static final String TAG = "MacHelper";

    static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            BLog.e(TAG, "getMacAddress failed. " + e.getMessage());
        }
        return "";
    }
}
