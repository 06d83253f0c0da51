package com.syvotia.wifi.permission;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * System checks and changes around Wi-Fi: location services, saved networks.
 */
public class WifiSupport {

    public static boolean isOpenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Forgets a saved network.
     */
    public static void clearConfig(WifiConfiguration config, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.removeNetwork(config.networkId);
        wifiManager.saveConfiguration();
    }
}
