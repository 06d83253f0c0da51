// Stand-in for the ad event type of com.anyun.immo (ad SDK helper, not served): one ad event for EventReporter.
package com.anyun.immo;

import com.norrinix.ad.AdInfo;

public abstract class AdEvent {
    public AdInfo adInfo;
    public int eventCount;
    long time;

    public String toString() {
        return getClass().getSimpleName() + "{uuid=" + (adInfo == null ? null : adInfo.getUuid()) + ", count=" + eventCount + "}";
    }
}
