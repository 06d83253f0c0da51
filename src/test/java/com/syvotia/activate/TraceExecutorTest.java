package com.syvotia.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvotia.base.storage.KeyValueStore;
import com.tencent.mmkv.MMKV;

import host.StubServer;
import host.TraceEndpoints;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceExecutorTest {
    private static final String REPORTED = "base_activate_is_reported";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MMKV.initialize(app);
        KeyValueStore.getInstance().getStore().encode(REPORTED, false);
        StubServer.start();
        TraceEndpoints.RECEIVED.clear();
        // The report's background work runs in the caller, so it has ended when report returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        TraceEndpoints.install();
    }

    private boolean reported() {
        return KeyValueStore.getInstance().getStore().decodeBool(REPORTED, false);
    }

    @Test
    public void postsActivationOncePerInstall() {
        TraceExecutor.report(app);
        assertEquals(1, TraceEndpoints.RECEIVED.size());
        String[] received = TraceEndpoints.RECEIVED.get(0).split(" ", 3);
        assertEquals("/app/activate", received[1]);
        JsonObject body = JsonParser.parseString(received[2]).getAsJsonObject();
        assertEquals(app.getPackageName(), body.get("app_package_name").getAsString());
        assertFalse(body.get("oaid").getAsString().isEmpty());
        assertEquals(0, body.get("event_type").getAsInt());
        assertTrue(reported());

        TraceExecutor.report(app);
        assertEquals(1, TraceEndpoints.RECEIVED.size());
    }

    @Test
    public void flagSetOnlyOnCodeZero() {
        StubServer.Endpoint refusing = request -> {
            TraceEndpoints.RECEIVED.add(request.path);
            request.json("{\"code\":1,\"msg\":\"busy\"}");
        };
        StubServer.route("report.tracking.example", "/app/activate", refusing);
        StubServer.route("testreport.tracking.example", "/app/activate", refusing);
        TraceExecutor.report(app);
        assertEquals(1, TraceEndpoints.RECEIVED.size());
        assertFalse(reported());

        StubServer.setAnswering(false);
        TraceExecutor.report(app);
        StubServer.setAnswering(true);
        assertFalse(reported());

        TraceEndpoints.install();
        TraceExecutor.report(app);
        assertEquals(2, TraceEndpoints.RECEIVED.size());
        assertTrue(reported());
    }

    @Test
    public void sendsNothingWithoutNetwork() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TraceExecutor.report(app);
        assertTrue(TraceEndpoints.RECEIVED.isEmpty());
        assertFalse(reported());
    }
}
