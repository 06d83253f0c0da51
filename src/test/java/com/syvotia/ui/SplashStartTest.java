package com.syvotia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.norrinix.loader.ReaperAdSDK;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import host.Device;
import host.StubServer;
import host.TraceEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void firstLaunchAgreeOpensMainThenLaterLaunchShowsSplashAd() {
        StubServer.start();
        assertTrue(Device.launch() instanceof SplashActivity);
        List<String> texts = Device.Screen.texts();
        assertTrue(texts.toString(), texts.contains("Welcome to Fast WiFi"));
        assertTrue(texts.toString(), texts.contains("搜寻附近的可用WiFi网络"));
        assertTrue(texts.toString(), texts.contains("提供读取手机的设备标识信息"));
        Spanned hint = (Spanned) ((TextView) Device.Screen.find("main_user_license_hint_content")).getText();
        assertEquals(2, hint.getSpans(0, hint.length(), ClickableSpan.class).length);

        // Disagree asks to confirm; "Back" returns to the consent dialog.
        assertTrue(Device.Screen.tap("Disagree"));
        assertNotNull(Device.Screen.find("Leave"));
        assertTrue(Device.Screen.tap("Back"));
        assertNull(Device.Screen.find("Leave"));

        assertTrue(Device.Screen.tap("Agree"));
        UpdatePopup.dismissWhenShown();
        assertTrue(ReaperAdSDK.isInited());
        assertTrue(Device.top() instanceof MainActivity);
        assertTrue(Device.Screen.texts().contains("Wifi"));
        // The activation report reached the tracking server, and the phone-state permission was asked (and given).
        Device.waitFor(Duration.ofSeconds(2));
        assertTrue(TraceEndpoints.RECEIVED.toString(), TraceEndpoints.RECEIVED.toString().contains("/app/activate"));
        assertEquals(PackageManager.PERMISSION_GRANTED, Device.app().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        // Each module of the manifest list ran onInit once, and its tab is the one shown.
        assertEquals(Arrays.asList(0, 13), ModuleInitDispatch.getInitModules());
        for (ModuleData module : ProductConfig.getModules()) {
            assertTrue(module.isVisible());
        }

        // A later launch: no dialog, the splash ad; its skip opens the main screen.
        Device.launch();
        Device.waitFor(Duration.ofSeconds(1));
        assertNull(Device.Screen.find("Agree"));
        assertNotNull(Device.Screen.find("Skip"));
        assertTrue(Device.Screen.tap("Skip"));
        assertTrue(Device.top() instanceof MainActivity);
    }

    @Test
    public void afterConsentTheUpdateDialogOpensByItselfAndCancelKeepsTheAppInFront() {
        StubServer.start();
        Device.launch();
        assertTrue(Device.Screen.tap("Agree"));
        assertTrue(UpdatePopup.shows());
        List<String> texts = Device.Screen.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Fast WiFi 1.0.2", "Update", "Cancel")));
        assertTrue(Device.Screen.tap("Cancel"));
        assertTrue(Device.top() instanceof MainActivity);
        Device.waitFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }

    @Test
    public void confirmedDisagreeClosesTheApp() {
        Device.launch();
        assertTrue(Device.Screen.tap("Disagree"));
        assertTrue(Device.Screen.tap("Leave"));
        Device.waitFor(Duration.ofMillis(200));
        assertNull(Device.top());
    }
}
