package com.syvotia.wifi.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The device's Wi-Fi state as the checks read it, and a bounded wait for their background work. */
final class WifiTestNetwork {

    private WifiTestNetwork() {
    }

    /** Connected (or not) to "Home", whose scan entry has the given capabilities; gateway 192.0.2.1. */
    static void wifi(boolean connected, String capabilities) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(connected
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, state));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult scan = new ScanResult();
        scan.SSID = "Home";
        scan.BSSID = "02:11:22:33:44:55";
        scan.capabilities = capabilities;
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x010200C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Runs the main looper, moving its clock 100 ms a step, until done or about 20 s of real time pass. */
    static void await(BooleanSupplier done, Runnable eachStep) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            eachStep.run();
            Thread.sleep(10);
        }
    }
}
