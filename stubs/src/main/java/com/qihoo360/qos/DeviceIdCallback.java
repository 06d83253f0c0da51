// Stand-in for Qihoo QOS device-id SDK's DeviceIdCallback (not served by any registry).
package com.qihoo360.qos;

public interface DeviceIdCallback {
    void onValue(DeviceIdInfo deviceIdInfo);
}
