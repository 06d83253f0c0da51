package com.syvotia.wifi.connectwifi;

/**
 * Callback from the Wi-Fi dialogs to their host.
 */
public interface WifiConnectState {
    public static final int TYPE_DISCONNECTING = 0;
    public static final int TYPE_CONNECTING = 1;

    /**
     * type is TYPE_DISCONNECTING (0) or TYPE_CONNECTING (1).
     */
    void onItemClick(int type);
}
