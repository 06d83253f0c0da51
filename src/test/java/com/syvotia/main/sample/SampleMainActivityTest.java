package com.syvotia.main.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.norrinix.reaper.BumpVersion;
import com.syvotia.wifi.WifiMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Device;
import host.DeviceWifi;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWifi.class)
public class SampleMainActivityTest {

    @Test
    public void enabledSampleShowsValuesAndOpensWifiModuleInLoader() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceWifi.install(app);
        PackageManager pm = app.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(1, pm.queryIntentActivities(launcher, 0).size());
        // As About's toggle does: the second launcher entry appears.
        ComponentName sample = new ComponentName(app, SampleMainActivity.class);
        pm.setComponentEnabledSetting(sample, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        assertEquals(2, pm.queryIntentActivities(launcher, 0).size());

        assertTrue(Device.open(launcher.setComponent(sample).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) instanceof SampleMainActivity);
        List<String> texts = Device.Screen.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("AppCode : 1.0.1", "AppChannel : shangjia",
                "WaiHui : " + BumpVersion.value(), "UpdateAppId : 2001\nAppKey : 9b2e61d04a7c3f58", "BaseSDK : ",
                "MainSDK : 2.2.3", "Wifi1.1.115")));

        assertTrue(Device.Screen.tap("Wifi1.1.115"));
        FragmentLoaderActivity loader = (FragmentLoaderActivity) Device.top();
        assertEquals("/wifi/wifimain", loader.fragmentData.getPath());
        List<Fragment> shown = loader.getSupportFragmentManager().getFragments();
        assertTrue(shown.toString(), shown.stream().anyMatch(f -> f instanceof WifiMainFragment));
        assertTrue(Device.Screen.texts().contains("Wifi"));
    }
}
