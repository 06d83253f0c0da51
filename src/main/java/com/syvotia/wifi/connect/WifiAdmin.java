package com.syvotia.wifi.connect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans, connects and disconnects through the legacy WifiManager configuration API. getSSID
 * returns the connected SSID without quotes, or "NULL" when there is none.
 */
public class WifiAdmin {
    private WifiManager mWifiManager;
    private WifiInfo mWifiInfo;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResultList() {
        List<ScanResult> results = mWifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    public boolean isConnecting() {
        return mWifiInfo != null && SupplicantState.isHandshakeState(mWifiInfo.getSupplicantState());
    }

    public void againGetWifiInfo() {
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public void scan() {
        mWifiManager.startScan();
    }

    public WifiInfo getWifiInfo() {
        return mWifiInfo;
    }

    public String getSSID() {
        String ssid = mWifiInfo == null ? null : mWifiInfo.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "NULL";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getBSSID() {
        return mWifiInfo == null ? "NULL" : mWifiInfo.getBSSID();
    }

    public WifiConfiguration getConnectedWifiConfig() {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (mWifiInfo != null && configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.networkId == mWifiInfo.getNetworkId()) {
                    return config;
                }
            }
        }
        return getSavedConfig(getSSID());
    }

    public WifiConfiguration getSavedConfig(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    public static boolean isLocked(String capabilities) {
        return capabilities != null && (capabilities.contains("WEP") || capabilities.contains("WPA")
                || capabilities.contains("PSK") || capabilities.contains("EAP") || capabilities.contains("SAE"));
    }

    public boolean isNetCardFriendly() {
        return mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    public void openNetCard() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * type: 1 open, 2 WEP, 3 WPA/WPA2. Returns the new network id, or -1 when it cannot be added.
     */
    public int connectWifi(String ssid, String password, int type) {
        WifiConfiguration old = getSavedConfig(ssid);
        if (old != null) {
            mWifiManager.removeNetwork(old.networkId);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 2) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 3) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = mWifiManager.addNetwork(config);
        if (netId == -1) {
            return -1;
        }
        mWifiManager.saveConfiguration();
        mWifiManager.enableNetwork(netId, true);
        mWifiManager.reconnect();
        return netId;
    }

    public boolean connectConfiguration(WifiConfiguration config) {
        return mWifiManager.enableNetwork(config.networkId, true) && mWifiManager.reconnect();
    }

    public void disconnectWifi() {
        mWifiManager.disconnect();
    }
}
