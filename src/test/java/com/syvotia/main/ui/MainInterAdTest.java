package com.syvotia.main.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.syvotia.config.base.BaseConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import host.Device;

/**
 * The ad rules read System.currentTimeMillis(): instrumenting their package makes that the device's clock, so a
 * test can let minutes pass; it also gives this class a sandbox of its own, where no interstitial has shown yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syvotia.main.ad")
public class MainInterAdTest {

    private static void openAgain() {
        Device.launch();
        Device.waitFor(Duration.ofSeconds(1));
        assertTrue(Device.Screen.tap("Skip"));
        assertTrue(Device.top() instanceof MainActivity);
    }

    @Test
    public void mainInterstitialShowsOnOpeningAndNotAgainWithinItsInterval() {
        // The config center's main-screen slot (stubs/config/modules.json), as MainModuleInit.onInit would get it;
        // in this build nothing hands the config center's answer on yet, and without it the interval is 0.
        BaseConfigManager.setBaseConfig(JsonParser.parseString(
                "{\"adConfigs\":[{\"modulePosId\":\"0_insert_adv_201\",\"advPositionId\":9010201,\"interval\":60}]}"));
        Device.launch();
        assertTrue(Device.Screen.tap("Agree"));
        assertTrue(Device.top() instanceof MainActivity);
        assertNotNull(Device.Screen.find("AD"));
        assertTrue(Device.Screen.tap("Close"));
        assertNull(Device.Screen.find("AD"));

        // The splash of a later launch preloads it with its 60 s interval.
        openAgain();
        assertNull(Device.Screen.find("AD"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        openAgain();
        assertNotNull(Device.Screen.find("AD"));
    }
}
