package com.syvotia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.syvotia.http.exception.ApiException;
import com.tencent.mmkv.MMKV;

import host.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private static final String URL = ConfigManager.REQUEST_BASE_URL + "config/module";

    /** What reached a callback: "ok:<data>", "fail:<code>" or "error:<code>". */
    static class Answer implements ConfigManager.ModuleConfigCallback {
        volatile String result;

        @Override
        public void onSuccess(JsonElement data) {
            result = "ok:" + data;
        }

        @Override
        public void onError(ApiException e) {
            result = "error:" + e.getCode();
        }

        @Override
        public void onFail(int code, String message) {
            result = "fail:" + code;
        }

        String await() {
            waitFor(() -> result != null);
            return result;
        }
    }

    /** Lets the main looper deliver answers until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", condition.getAsBoolean());
    }

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.setAnswering(true);
    }

    @Test
    public void postDeliversTheServerAnswerForTheModulesAsked() {
        Answer one = new Answer();
        ConfigManager.post(RuntimeEnvironment.getApplication(), URL, "{\"moduleId\":13}", one);
        assertEquals("ok:{}", one.await());

        Answer all = new Answer();
        ConfigManager.post(RuntimeEnvironment.getApplication(), URL,
                "{\"moduleId\":0,\"modules\":[{\"moduleId\":13},{\"moduleId\":7}]}", all);
        String result = all.await();
        assertTrue(result, result.contains("\"city\":\"Shenzhen\"")
                && result.contains("\"modules\":[{\"moduleId\":13,\"moduleData\":{}}]"));
    }

    @Test
    public void serverErrorCodeGoesToOnFailAndNoAnswerToOnError() {
        Answer unknown = new Answer();
        ConfigManager.post(RuntimeEnvironment.getApplication(), URL, "{\"moduleId\":99}", unknown);
        assertEquals("fail:13", unknown.await());

        StubServer.setAnswering(false);
        Answer down = new Answer();
        ConfigManager.post(RuntimeEnvironment.getApplication(), URL, "{\"moduleId\":13}", down);
        assertEquals("error:" + ApiException.NETWORK_ERROR, down.await());
    }
}
