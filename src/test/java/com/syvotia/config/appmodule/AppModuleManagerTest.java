package com.syvotia.config.appmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.config.ConfigManagerTest;
import com.tencent.mmkv.MMKV;

import host.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppModuleManagerTest {

    /** "ok:<city>" or "fail:<code>". */
    private static String refresh() {
        AtomicReference<String> result = new AtomicReference<>();
        AppModuleManager.refreshConfig(RuntimeEnvironment.getApplication(), new AppModuleManager.AppModuleCallback() {
            @Override
            public void onSuccess(AppModuleResponseBean config) {
                result.set("ok:" + config.getCity());
            }

            @Override
            public void onFail(int errorCode) {
                result.set("fail:" + errorCode);
            }
        });
        ConfigManagerTest.waitFor(() -> result.get() != null);
        return result.get();
    }

    @After
    public void tearDown() {
        StubServer.setAnswering(true);
    }

    @Test
    public void refreshConfigFetchesCachesAndReservesByInterval() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV store = KeyValueStore.getInstance().getStore();
        StubServer.start();

        // First start with the server down: nothing to serve.
        StubServer.setAnswering(false);
        assertEquals("fail:13", refresh());

        StubServer.setAnswering(true);
        assertEquals("ok:Shenzhen", refresh());
        long saved = store.decodeLong("base_config_save_time", 0L);
        assertTrue(saved > 0);
        assertEquals("5", store.decodeString("base_config_version", ""));
        assertEquals("Shenzhen", store.decodeString("base_config_city", ""));

        // Within the interval the cache answers, without the server.
        StubServer.setAnswering(false);
        assertEquals("ok:Shenzhen", refresh());
        assertEquals(saved, store.decodeLong("base_config_save_time", 0L));

        // A day later it fetches again.
        StubServer.setAnswering(true);
        store.encode("base_config_save_time", saved - 24 * 60 * 60 * 1000L - 1);
        assertEquals("ok:Shenzhen", refresh());
        assertTrue(store.decodeLong("base_config_save_time", 0L) >= saved);
    }
}
