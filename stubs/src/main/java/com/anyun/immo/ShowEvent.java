// Stand-in for com.anyun.immo.ShowEvent (ad SDK helper, not served): an ad was shown.
package com.anyun.immo;

public class ShowEvent extends AdEvent {
    /** Stamps the show time. */
    public void prepare() {
        time = System.currentTimeMillis();
    }
}
