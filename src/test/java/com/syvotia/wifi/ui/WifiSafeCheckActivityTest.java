package com.syvotia.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotia.wifi.R;
import com.syvotia.wifi.task.DnsCheckTask;

import host.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/** The safety check runs its five items in turn and hands the failed ones to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class WifiSafeCheckActivityTest {

    @After
    public void answerAgain() throws InterruptedException {
        StubServer.setAnswering(true);
        // A check's reachability thread reports once more after its screen is done; let it end here.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(t.getStackTrace()).contains(WifiSafeCheckActivity.class.getName() + "$")) {
                t.join(15000);
            }
        }
    }

    @Test
    public void lockedNetworkWithTheInternetAnsweringPassesEveryItem() throws Exception {
        assertEquals("", runCheck(true, "[WPA2-PSK-CCMP][ESS]", "PPPPP"));
    }

    @Test
    public void openNetworkWithoutAnAnswerFailsReachabilityEncryptionAndDns() throws Exception {
        DnsCheckTask.isSuccess1 = DnsCheckTask.isSuccess2 = true; // as an earlier passing run leaves them
        assertEquals("1&2&3&", runCheck(false, "[ESS]", "FFFPP"));
    }

    @Test
    public void withoutWifiTheScreenSaysSoAndCloses() throws Exception {
        WifiTestNetwork.wifi(false, "[ESS]");
        Activity check = Robolectric.buildActivity(WifiSafeCheckActivity.class).setup().get();
        WifiTestNetwork.await(check::isFinishing, () -> { });
        assertTrue(check.isFinishing());
        assertEquals("WiFi连接失败，请手动连接WiFi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLostAccessPointFailsEncryptionAndRestoredScreensKeepTheirOwnCheck() throws Exception {
        StubServer.start();
        WifiTestNetwork.wifi(true, "[WPA2-PSK-CCMP][ESS]");
        // No longer associated, though the network still reads connected: the connection has no BSSID.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(ShadowWifiInfo.newInstance());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WifiSafeCheckActivity.launch(from, "Home");
        Intent homeCheck = shadowOf(from).getNextStartedActivity();
        Activity check = Robolectric.buildActivity(WifiSafeCheckActivity.class, homeCheck).setup().get();
        WifiTestNetwork.await(check::isFinishing, () -> { });
        assertEquals('F', mark(check, 2));
        Intent homeResult = shadowOf(check).getNextStartedActivity();

        // A later check of another network passes; then the system restores the first run's screens.
        WifiTestNetwork.wifi(true, "[WPA2-PSK-CCMP][ESS]");
        WifiSafeCheckActivity.launch(from, "Cafe");
        Activity later = Robolectric.buildActivity(WifiSafeCheckActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WifiTestNetwork.await(later::isFinishing, () -> { });
        ActivityController<WifiSafeCheckActivity> restored = Robolectric.buildActivity(WifiSafeCheckActivity.class, homeCheck).setup();
        assertEquals("Home", text(restored.get(), R.id.tv_wifi_name));
        restored.pause().stop().destroy();
        Activity result = Robolectric.buildActivity(WifiSafeCheckResultActivity.class, homeResult).setup().get();
        assertEquals("Home", text(result, R.id.tv_wifi_name));
        assertEquals(result.getString(R.string.wifi_safe_check_checking_result, "1"), text(result, R.id.tv_wifi_speed_result));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the check, asserts the items finish in order with the given marks, opens the result screen. */
    private String runCheck(boolean answering, String capabilities, String marks) throws Exception {
        StubServer.start();
        StubServer.setAnswering(answering);
        WifiTestNetwork.wifi(true, capabilities);
        Activity check = Robolectric.buildActivity(WifiSafeCheckActivity.class).setup().get();
        StringBuilder order = new StringBuilder();
        WifiTestNetwork.await(check::isFinishing, () -> {
            for (int i = 1; i <= 5; i++) {
                if (mark(check, i) != '-' && order.indexOf("" + i) < 0) {
                    order.append(i);
                }
            }
        });
        assertEquals("12345", order.toString());
        StringBuilder seen = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            seen.append(mark(check, i));
        }
        assertEquals(marks, seen.toString());

        Intent next = shadowOf(check).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(WifiSafeCheckResultActivity.class, next).setup().get();
        int failed = 0;
        StringBuilder shown = new StringBuilder();
        int[] items = {R.id.safe_check_item_1, R.id.safe_check_item_2, R.id.safe_check_item_3,
                R.id.safe_check_item_4, R.id.safe_check_item_5};
        for (int i = 0; i < 5; i++) {
            boolean visible = result.findViewById(items[i]).getVisibility() == View.VISIBLE;
            assertEquals(marks.charAt(i) == 'F', visible);
            failed += visible ? 1 : 0;
        }
        assertEquals(result.getString(R.string.wifi_safe_check_checking_result, failed + ""),
                ((TextView) result.findViewById(R.id.tv_wifi_speed_result)).getText().toString());
        for (int i = 0; i < 5; i++) {
            if (marks.charAt(i) == 'F') {
                shown.append(i + 1).append('&');
            }
        }
        return shown.toString();
    }

    /** 'P' for the pass mark, 'F' for the fail mark, '-' while pending. */
    private static char mark(Activity check, int item) {
        int[] ids = {R.id.iv_loding1, R.id.iv_loding2, R.id.iv_loding3, R.id.iv_loding4, R.id.iv_loding5};
        ImageView view = check.findViewById(ids[item - 1]);
        if (!(view.getDrawable() instanceof GradientDrawable)) {
            return '-';
        }
        int color = ((GradientDrawable) view.getDrawable()).getColor().getDefaultColor();
        return color == check.getColor(R.color.wifi_checks_pass) ? 'P'
                : color == check.getColor(R.color.wifi_checks_fail) ? 'F' : '-';
    }
}
