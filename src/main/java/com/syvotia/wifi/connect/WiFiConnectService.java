package com.syvotia.wifi.connect;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.syvotia.common.utils.BLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the system Wi-Fi broadcasts and tells every listener on the main thread. A listener
 * added later first learns the current state (disabled, connected or disconnected).
 */
public class WiFiConnectService extends Service {
    private static final String TAG = "WiFiConnectService";
    private static final List<WifiConnectListener> sListeners = new ArrayList<>();
    private static Context sContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BLog.d(TAG, "onReceive " + action);
            for (WifiConnectListener listener : new ArrayList<>(sListeners)) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    if (state == WifiManager.WIFI_STATE_ENABLED) {
                        listener.onWifiEnable();
                    } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                        listener.onWifiDisable();
                    }
                } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    listener.onWifiListChange();
                } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                    listener.onWifiSignChange();
                } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                        listener.onWifiPswdError();
                    }
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        notifyState(listener, info.getDetailedState());
                    }
                }
            }
        }
    };

    private static void notifyState(WifiConnectListener listener, NetworkInfo.DetailedState state) {
        if (state == NetworkInfo.DetailedState.CONNECTED) {
            listener.onWifiConnected();
        } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
            listener.onWifiDisconnected();
        } else if (state == NetworkInfo.DetailedState.CONNECTING
                || state == NetworkInfo.DetailedState.AUTHENTICATING
                || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            listener.onWifiConnecting(state);
        }
    }

    public static void startService(Context context) {
        sContext = context.getApplicationContext();
        context.startService(new Intent(context, WiFiConnectService.class));
    }

    public static void addWiFiConnectListener(final WifiConnectListener listener) {
        if (sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sContext == null || !sListeners.contains(listener)) {
                    return;
                }
                WifiManager wifiManager = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
                ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (!wifiManager.isWifiEnabled()) {
                    listener.onWifiDisable();
                } else if (info != null && info.isConnected()) {
                    listener.onWifiConnected();
                } else {
                    listener.onWifiDisconnected();
                }
            }
        });
    }

    public static void removeWiFiConnectListener(WifiConnectListener listener) {
        sListeners.remove(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
