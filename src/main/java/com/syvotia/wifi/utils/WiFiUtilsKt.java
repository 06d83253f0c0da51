package com.syvotia.wifi.utils;

/**
 * Facade of the Kotlin file WiFiUtils.kt.
 */
public final class WiFiUtilsKt {

    /**
     * WifiInfo keeps the address little-endian: the lowest byte is the first part.
     */
    public static String convertIpAddress(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
