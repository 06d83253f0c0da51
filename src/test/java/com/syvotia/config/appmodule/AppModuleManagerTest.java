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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppModuleManagerTest {

    /** "ok:<city>" or "fail:<code>", for each answer. */
    private static String refresh() {
        List<String> answers = new ArrayList<>();
        AppModuleManager.refreshConfig(RuntimeEnvironment.getApplication(), new AppModuleManager.AppModuleCallback() {
            @Override
            public void onSuccess(AppModuleResponseBean config) {
                answers.add("ok:" + (config == null ? null : config.getCity()));
            }

            @Override
            public void onFail(int errorCode) {
                answers.add("fail:" + errorCode);
            }
        });
        ConfigManagerTest.waitFor(() -> !answers.isEmpty());
        return String.join(", ", answers);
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

        // The cache then answers with what the latest fetch saved.
        answer("{\"city\":\"Beijing\",\"modules\":[]}");
        assertEquals("ok:Beijing", refresh());
        assertEquals("ok:Beijing", refresh());

        // An answer without data fails over to the cached config, once.
        answer("null");
        assertEquals("ok:Beijing", refresh());
    }

    /** The config center answers success with this data from now on, and the saved config is a day old. */
    private static void answer(String data) {
        StubServer.route("config.syvotia.example", "/config/module",
                request -> request.json("{\"code\":0,\"msg\":\"\",\"data\":" + data + "}"));
        KeyValueStore.getInstance().getStore().encode("base_config_save_time", 0L);
    }
}
