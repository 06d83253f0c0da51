// Stand-in for com.anyun.immo.AdPresentEvent (ad SDK helper, not served): a splash ad was presented.
package com.anyun.immo;

import com.norrinix.ad.AdInfo;

public class AdPresentEvent extends AdEvent {
    public AdPresentEvent(AdInfo adInfo) {
        this.adInfo = adInfo;
        this.eventCount = 1;
    }
}
