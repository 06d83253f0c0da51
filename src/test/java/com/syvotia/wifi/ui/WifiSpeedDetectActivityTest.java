package com.syvotia.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvotia.wifi.R;

import host.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Start measures download, upload and delay against the server and hands them to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class WifiSpeedDetectActivityTest {

    @After
    public void answerAgain() {
        StubServer.setAnswering(true);
    }

    @Test
    public void startMeasuresDownloadUploadAndDelayAndRatesTheDownload() throws Exception {
        StubServer.start();
        WifiTestNetwork.wifi(true, "[WPA2-PSK-CCMP][ESS]");
        Activity speed = Robolectric.buildActivity(WifiSpeedDetectActivity.class).setup().get();
        speed.findViewById(R.id.btn_speed_test).performClick();
        Set<CharSequence> gauge = new HashSet<>();
        WifiTestNetwork.await(speed::isFinishing, () -> gauge.add(speed.findViewById(R.id.speedometer).getContentDescription()));
        assertTrue(speed.isFinishing());
        assertTrue("gauge readings " + gauge, gauge.size() > 3);

        Activity result = Robolectric.buildActivity(WifiSpeedDetectResultActivity.class,
                shadowOf(speed).getNextStartedActivity()).setup().get();
        for (int id : new int[] {R.id.tv_download_speed, R.id.tv_download_kb, R.id.tv_upload_speed, R.id.tv_upload_kb}) {
            assertEquals(text(speed, id), text(result, id));
        }
        assertTrue(text(result, R.id.tv_upload_speed).matches("\\d+\\.\\d\\d"));
        assertTrue(text(result, R.id.tv_delay_time).matches("\\d+"));
        assertEquals("ms", text(result, R.id.tv_delay_s));
        // The paced download runs at some MB/S: at least 1 MB/S rates 80 % or more.
        assertEquals("MB/S", text(result, R.id.tv_download_kb));
        String rating = text(result, R.id.tv_wifi_speed_result);
        String percent = rating.replaceAll("\\D*(\\d+%).*", "$1");
        assertEquals(String.format(result.getString(R.string.wifi_speed_detect_result), percent), rating);
        assertTrue(rating, Integer.parseInt(percent.replace("%", "")) >= 80);
    }

    @Test
    public void aFailureResetsTheScreenAndStartRunsAgain() throws Exception {
        StubServer.start();
        StubServer.setAnswering(false);
        WifiTestNetwork.wifi(true, "[WPA2-PSK-CCMP][ESS]");
        Activity speed = Robolectric.buildActivity(WifiSpeedDetectActivity.class).setup().get();
        View start = speed.findViewById(R.id.btn_speed_test);
        String error = speed.getString(R.string.wifi_speed_detect_net_error);
        start.performClick();
        WifiTestNetwork.await(() -> error.equals(ShadowToast.getTextOfLatestToast()), () -> { });
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(speed.getString(R.string.wifi_btn_speed_detect_start), text(speed, R.id.btn_speed_test));
        assertEquals("- -", text(speed, R.id.tv_download_speed));

        StubServer.setAnswering(true);
        start.performClick();
        WifiTestNetwork.await(() -> speed.findViewById(R.id.tv_download_kb).getVisibility() == View.VISIBLE, () -> { });
        assertEquals("MB/S", text(speed, R.id.tv_download_kb));
    }

    @Test
    public void withoutWifiStartSaysSoAndBackCloses() {
        WifiTestNetwork.wifi(false, "[ESS]");
        Activity speed = Robolectric.buildActivity(WifiSpeedDetectActivity.class).setup().get();
        speed.findViewById(R.id.btn_speed_test).performClick();
        assertEquals(speed.getString(R.string.wifi_speed_detect_no_net), ShadowToast.getTextOfLatestToast());
        assertEquals("- -", text(speed, R.id.tv_download_speed));
        speed.findViewById(R.id.wifi_base_back).performClick();
        assertTrue(speed.isFinishing());
    }

    @Test
    public void aRestoredResultKeepsItsOwnRunAndAClosedScreenEndsItsWorker() throws Exception {
        StubServer.start();
        WifiTestNetwork.wifi(true, "[WPA2-PSK-CCMP][ESS]");
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<WifiSpeedDetectActivity> first = Robolectric.buildActivity(WifiSpeedDetectActivity.class).setup();
        Thread worker = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            worker = "speed_detect_main".equals(t.getName()) && !before.contains(t) ? t : worker;
        }
        Intent firstResult = measure(first.get());
        List<String> firstFigures = figures(first.get());
        first.pause().stop().destroy();
        worker.join(10000);
        assertFalse(worker.isAlive());

        measure(Robolectric.buildActivity(WifiSpeedDetectActivity.class).setup().get());
        assertEquals(firstFigures, figures(Robolectric.buildActivity(WifiSpeedDetectResultActivity.class, firstResult).setup().get()));
    }

    /** Taps start, waits for the run to end and gives the result screen's intent. */
    private static Intent measure(Activity speed) throws InterruptedException {
        speed.findViewById(R.id.btn_speed_test).performClick();
        WifiTestNetwork.await(speed::isFinishing, () -> { });
        return shadowOf(speed).getNextStartedActivity();
    }

    private static List<String> figures(Activity activity) {
        List<String> shown = new ArrayList<>();
        for (int id : new int[] {R.id.tv_download_speed, R.id.tv_upload_speed, R.id.tv_upload_kb, R.id.tv_delay_time}) {
            shown.add(text(activity, id));
        }
        return shown;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
