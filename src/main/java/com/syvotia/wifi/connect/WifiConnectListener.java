package com.syvotia.wifi.connect;

import android.net.NetworkInfo;

/**
 * Wi-Fi state callbacks, delivered on the main thread.
 */
public interface WifiConnectListener {

    void onWifiListChange();

    void onWifiSignChange();

    void onWifiDisable();

    void onWifiEnable();

    void onWifiConnecting(NetworkInfo.DetailedState state);

    void onWifiConnected();

    void onWifiDisconnected();

    void onWifiPswdError();
}
