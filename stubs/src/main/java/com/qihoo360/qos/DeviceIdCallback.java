// Stand-in for the Qihoo QOS SDK (com.qihoo360.qos), not served: the device-id callback.
package com.qihoo360.qos;

public interface DeviceIdCallback {
    void onValue(DeviceIdInfo info);
}
