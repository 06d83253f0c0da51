// Stand-in for com.norrinix.loader.listener.SimpleRewardVideoAdCallBack (norrinix "Reaper" ad loader, not
// served): a loaded reward video as an SDK wrapper serves it. The loader holds it until it is played once.
package com.norrinix.loader.listener;

import com.norrinix.ad.AdInfo;

public abstract class SimpleRewardVideoAdCallBack implements RewardeVideoCallBack {
    protected AdInfo adInfo;
    private boolean held;

    public abstract void playRewardVideo();

    public void registerAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        adInfo.callBack = this;
        held = true;
    }

    /** Takes the ad out of the loader; false if it was already taken. */
    public synchronized boolean removeFromLoader() {
        boolean wasHeld = held;
        held = false;
        return wasHeld;
    }
}
