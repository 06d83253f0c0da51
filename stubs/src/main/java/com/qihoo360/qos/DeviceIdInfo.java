// Stand-in for Qihoo QOS device-id SDK's DeviceIdInfo (not served by any registry).
package com.qihoo360.qos;

public class DeviceIdInfo {
    private final String oaid;

    DeviceIdInfo(String oaid) {
        this.oaid = oaid;
    }

    public String getOAID() {
        return oaid;
    }

    public boolean isSupported() {
        return oaid != null;
    }

    @Override
    public String toString() {
        return "DeviceIdInfo{oaid=" + oaid + "}";
    }
}
