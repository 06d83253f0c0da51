// Stand-in for the Qihoo QOS SDK (com.qihoo360.qos), not served: the device-id features asked for.
package com.qihoo360.qos;

public enum IdFeature {
    OAID
}
