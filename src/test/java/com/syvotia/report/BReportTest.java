package com.syvotia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.sdk.report.QHStatAgent;
import com.syvotia.config.FeatureConfig;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BReportTest {
    private static final int WIFI = 13;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh process (init not yet run) whose wifi module reports by {@code type}, up to preInit. */
    private void preInit(String type) throws Exception {
        MMKV.initialize(app);
        Field isInit = BReport.class.getDeclaredField("sIsInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        FeatureConfig.addFeatureConfig("REPORT_TYPE_WIFI", type);
        QHStatAgent.SENT.clear();
        MobclickAgent.SENT.clear();
        BReport.preInit(app);
    }

    @Test
    public void queuesUntilConsentThenRoutesByModuleType() throws Exception {
        preInit("1");
        BReport.get().onEvent(app, WIFI, "wifi_scan");
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("ssid", "Home");
        BReport.get().onEvent(app, WIFI, "wifi_connect", attributes);
        assertTrue(QHStatAgent.SENT.isEmpty() && MobclickAgent.SENT.isEmpty());
        BReport.init(app);
        assertEquals(2, QHStatAgent.SENT.size());
        assertEquals(2, MobclickAgent.SENT.size());
        String umeng = MobclickAgent.SENT.get(1);
        assertTrue(umeng, umeng.startsWith("onEvent wifi_connect {") && umeng.contains("ssid=Home")
                && umeng.contains("m_pkg=" + app.getPackageName()) && umeng.contains("m_osid="));
        assertTrue(QHStatAgent.SENT.get(0).startsWith("onEvent wifi_scan {") && QHStatAgent.SENT.get(0).contains("m_pkg="));
        assertTrue(QHStatAgent.initialized);

        // Qdas only; the queue keeps at most 101 reports.
        preInit("0");
        for (int i = 0; i < 105; i++) {
            BReport.get().onEvent(app, WIFI, "wifi_scan");
        }
        BReport.init(app);
        BReport.get().onError(app, WIFI, "boom");
        assertEquals(102, QHStatAgent.SENT.size());
        assertTrue(QHStatAgent.SENT.get(101).startsWith("onError ") && QHStatAgent.SENT.get(101).endsWith(": boom"));
        assertEquals(0, MobclickAgent.SENT.size());

        preInit("2");
        BReport.init(app);
        BReport.get().onEvent(app, WIFI, "wifi_scan");
        BReport.get().onEvent(app, 99, "wifi_unknown_module");
        assertEquals(0, QHStatAgent.SENT.size());
        assertEquals(Collections.singletonList(MobclickAgent.SENT.get(0)), MobclickAgent.SENT);
        assertTrue(MobclickAgent.SENT.get(0).startsWith("onEvent wifi_scan"));
    }
}
