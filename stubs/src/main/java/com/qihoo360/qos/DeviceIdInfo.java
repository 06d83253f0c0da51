// Stand-in for the Qihoo QOS SDK (com.qihoo360.qos), not served: the device ids delivered.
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
