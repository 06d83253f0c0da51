// Stand-in for Qihoo QOS device-id SDK's IdFeature (not served by any registry).
package com.qihoo360.qos;

public enum IdFeature { OAID }
