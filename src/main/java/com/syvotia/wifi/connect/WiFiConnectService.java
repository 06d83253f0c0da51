package com.syvotia.wifi.connect;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder for the Wi-Fi tab's service (its own issue): keeps the listeners the check screens add.
 */
public class WiFiConnectService {

    private static final List<WifiConnectListener> listeners = new ArrayList<>();

    public static void addWiFiConnectListener(WifiConnectListener listener) {
        listeners.add(listener);
    }

    public static void removeWiFiConnectListener(WifiConnectListener listener) {
        listeners.remove(listener);
    }
}
