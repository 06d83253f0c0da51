package com.syvotia.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wi-Fi list marks a network locked or open by its security type, and the tab reads whether Wi-Fi is on. */
@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    @Test
    public void securityTypeFollowsCapabilitiesInOrder() {
        assertEquals(0, WifiUtils.getWifiSecurityType(null));
        assertEquals(0, WifiUtils.getWifiSecurityType("[ESS]"));
        assertEquals(1, WifiUtils.getWifiSecurityType("[WEP][ESS]"));
        assertEquals(2, WifiUtils.getWifiSecurityType("[WPA2-PSK-CCMP][ESS]"));
        assertEquals(3, WifiUtils.getWifiSecurityType("[WPA-EAP-CCMP][ESS]"));
    }

    @Test
    public void wifiEnabledFollowsTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        assertFalse(WifiUtils.isWifiEnabled(context));
        wifi.setWifiEnabled(true);
        assertTrue(WifiUtils.isWifiEnabled(context));
    }
}
