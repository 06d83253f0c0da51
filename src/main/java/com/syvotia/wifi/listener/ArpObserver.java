package com.syvotia.wifi.listener;

/**
 * ARP 检测状态回调
 *
 */
public interface ArpObserver {

    /**
     * Receives each result passed to ArpSubject.notifyArp, once per registration.
     */
    void onArpCheckResult(boolean isSuccess);
}
