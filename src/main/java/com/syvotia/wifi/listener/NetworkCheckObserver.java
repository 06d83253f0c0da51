package com.syvotia.wifi.listener;

/**
 * 网络通断状态回调
 *
 */
public interface NetworkCheckObserver {

    /**
     * Available and unavailable results arrive through separate callbacks.
     */
    void onNetworkAvailable();

    void onNetworkNotAvailable();
}
