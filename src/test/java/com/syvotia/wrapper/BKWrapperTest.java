package com.syvotia.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.syvotia.wifi.WifiMainFragment;
import com.syvotia.wrapper.listener.BKTaskListener;
import com.syvotia.wrapper.ui.BKWrapperFragment;

import host.DeviceWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWifi.class)
public class BKWrapperTest {

    @Test
    public void anOuterAppShowsTheWifiModuleAndKeepsItsTimeAndTasks() {
        DeviceWifi.install(RuntimeEnvironment.getApplication());
        BKWrapperExample host = Robolectric.setupActivity(BKWrapperExample.class);
        ShadowLooper.idleMainLooper();

        assertEquals(IBKState.OUTER_STATE, BKManagerSdk.getIBKState());
        BKWrapperFragment wrapper = (BKWrapperFragment) host.getSupportFragmentManager().getFragments().get(0);
        WifiMainFragment wifi = (WifiMainFragment) wrapper.getChildFragmentManager().getFragments().get(0);
        assertTrue(wifi.isResumed());
        assertEquals(25, host.wifi.getUsedTime());

        // The module asks the host's listener, as the SDK keeps it: the first one registered for the id.
        BKManagerSdk.setTaskListeners(BKWrapperExample.WIFI_MODULE_ID, new BKWrapperExample.HostTasks());
        BKTaskListener<String> tasks = (BKTaskListener<String>) BKManagerSdk.getTaskListener(BKWrapperExample.WIFI_MODULE_ID);
        assertSame(host.tasks, tasks);
        Bundle bundle = new Bundle();
        bundle.putString("ssid", "Home");
        for (String task : new String[]{"scan", "pay", "connect"}) {
            if (tasks.canTrigger(task)) {
                tasks.onTrigger(task, task.equals("connect") ? bundle : null);
            }
        }
        assertEquals("[scan, connect Home]", host.tasks.triggered.toString());
    }
}
