package com.syvotia.wifi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.wifi.connect.WiFiConnectService;
import com.syvotia.wifi.connect.WifiConnectListener;
import com.syvotia.wifi.connectwifi.WifiConnectDialog;
import com.syvotia.wifi.connectwifi.WifiCrackDialog;
import com.syvotia.wifi.connectwifi.WifiDetailDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.DeviceWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWifi.class)
public class WifiMainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> ctl;
    private FragmentActivity act;
    private View root;

    /** Loads the device file with one top-level or "wifi" change, hosts the tab, starts the service. */
    private void start(String key, Object value) throws Exception {
        JSONObject device = new JSONObject(new String(Files.readAllBytes(
                new File(System.getProperty("stubs.dir"), "device.json").toPath()), "UTF-8"));
        if ("location".equals(key)) {
            device.put(key, value);
        } else if (key != null) {
            device.getJSONObject("wifi").put(key, value);
        }
        File file = File.createTempFile("device", ".json");
        Files.write(file.toPath(), device.toString().getBytes("UTF-8"));
        DeviceWifi.load(app, file);
        ctl = Robolectric.buildActivity(FragmentActivity.class);
        ctl.get().setTheme(R.style.wifi_tab_activity);
        act = ctl.setup().get();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WifiMainFragment()).commitNow();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service).create();
        idle(1);
        root = act.findViewById(R.id.rv_wifi).getRootView();
    }

    private static void idle(double seconds) {
        ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }

    /** The user answers the last permission dialog; the host pauses behind it as on a device. */
    private void answer(boolean grant) {
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        ctl.pause();
        if (grant) {
            shadowOf(app).grantPermissions(req.requestedPermissions);
        }
        act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        ctl.resume();
        idle(1);
    }

    private TextView text(int id) {
        return root.findViewById(id);
    }

    private boolean shown(int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<String> rows() {
        RecyclerView rv = root.findViewById(R.id.rv_wifi);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            boolean marked = row.findViewById(R.id.iv_state_text).getVisibility() == View.VISIBLE;
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText() + (marked ? "*" : ""));
        }
        return names;
    }

    private View row(String ssid) {
        rows();
        RecyclerView rv = root.findViewById(R.id.rv_wifi);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (ssid.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + ssid);
    }

    private <T extends DialogFragment> T dialog(Class<T> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private void tap(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        idle(0.1);
    }

    private void sheet(String ssid, int action) {
        row(ssid).performClick();
        idle(0.1);
        tap(dialog(WifiDetailDialog.class), action);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean saved(String ssid) {
        for (WifiConfiguration c : ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks()) {
            if (c.SSID.equals("\"" + ssid + "\"")) {
                return true;
            }
        }
        return false;
    }

    @After
    public void tearDown() {
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
    }

    @Test
    public void listsNetworksAfterLocationPermissionConnectedFirstAndRefreshRescans() throws Exception {
        start(null, null);
        assertTrue(shown(R.id.layout_wifi_disable));
        assertEquals(act.getString(R.string.wifi_list_need_perm), text(R.id.tv_state).getText().toString());
        answer(true);
        assertTrue(shown(R.id.rv_wifi));
        assertEquals(Arrays.asList("HomeNet*", "CafeFree", "Office-5G"), rows());
        assertEquals(act.getString(R.string.wifi_connected), text(R.id.wifi_title).getText().toString());
        assertEquals("HomeNet", text(R.id.wifi_title_tip).getText().toString());

        root.findViewById(R.id.refresh_wifi).performClick();
        assertTrue(shown(R.id.scan_wifi));
        idle(1);
        assertTrue(shown(R.id.rv_wifi));
        assertEquals(act.getString(R.string.wifi_list_update), toast());
    }

    @Test
    public void deniedPermissionPanelAsksAgain() throws Exception {
        start(null, null);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        answer(false);
        assertEquals(act.getString(R.string.wifi_list_enable_perm), text(R.id.btn_open_wifi).getText().toString());
        root.findViewById(R.id.btn_open_wifi).performClick();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions));
        answer(true);
        assertTrue(shown(R.id.rv_wifi));
    }

    @Test
    public void locationOffPanelOpensLocationSettings() throws Exception {
        start("location", false);
        answer(true);
        assertEquals(act.getString(R.string.wifi_list_need_gps), text(R.id.tv_state).getText().toString());
        root.findViewById(R.id.btn_open_wifi).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(act).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void wifiOffPanelTurnsWifiOn() throws Exception {
        start("enabled", false);
        answer(true);
        assertEquals(act.getString(R.string.wifi_list_need_wifi), text(R.id.tv_state).getText().toString());
        root.findViewById(R.id.btn_open_wifi).performClick();
        idle(1);
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertTrue(shown(R.id.rv_wifi));
        assertEquals(3, rows().size());
    }

    @Test
    public void lockedNetworkPasswordDialogWrongThenRightPassword() throws Exception {
        start(null, null);
        answer(true);
        sheet("Office-5G", R.id.wifi_safelink);
        WifiConnectDialog pwd = dialog(WifiConnectDialog.class);
        EditText field = pwd.getDialog().findViewById(R.id.wifi_pwd_string);
        View ok = pwd.getDialog().findViewById(R.id.wifi_btn_pos);
        field.setText("office2");
        assertFalse(ok.isEnabled());
        field.setText("office2023");
        assertTrue(ok.isEnabled());
        tap(pwd, R.id.wifi_btn_pos);
        idle(1);
        assertEquals(act.getString(R.string.wifi_connect_fail), toast());
        assertFalse(saved("Office-5G"));
        assertEquals(act.getString(R.string.wifi_no_connect), text(R.id.wifi_title).getText().toString());

        final List<String> walk = new ArrayList<>();
        WifiConnectListener watch = (WifiConnectListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WifiConnectListener.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onWifiConnecting")) {
                        walk.add(args[0] + (shown(R.id.connecting_wifi) ? "" : "?"));
                    }
                    return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : null;
                });
        WiFiConnectService.addWiFiConnectListener(watch);
        sheet("Office-5G", R.id.wifi_safelink);
        pwd = dialog(WifiConnectDialog.class);
        ((EditText) pwd.getDialog().findViewById(R.id.wifi_pwd_string)).setText("office2024");
        tap(pwd, R.id.wifi_btn_pos);
        idle(1);
        WiFiConnectService.removeWiFiConnectListener(watch);
        assertEquals("[CONNECTING, AUTHENTICATING, OBTAINING_IPADDR]", walk.toString());
        assertEquals(act.getString(R.string.wifi_connect_success), toast());
        assertEquals(Arrays.asList("Office-5G*", "CafeFree", "HomeNet"), rows());
    }

    @Test
    public void openNetworkConnectsWithoutDialogThenDisconnects() throws Exception {
        start(null, null);
        answer(true);
        sheet("CafeFree", R.id.wifi_safelink);
        assertNull(dialog(WifiConnectDialog.class));
        idle(1);
        assertEquals("CafeFree*", rows().get(0));

        sheet("CafeFree", R.id.wifi_unlink);
        idle(1);
        assertEquals(act.getString(R.string.wifi_no_connect), text(R.id.wifi_title).getText().toString());
        assertFalse(rows().toString().contains("*"));
    }

    @Test
    public void noPasswordConnectFailsAfterFiveSeconds() throws Exception {
        start(null, null);
        answer(true);
        sheet("Office-5G", R.id.wifi_no_pswd_link);
        WifiCrackDialog crack = dialog(WifiCrackDialog.class);
        TextView title = crack.getDialog().findViewById(R.id.wifi_crack_result_title);
        assertEquals(View.VISIBLE, crack.getDialog().findViewById(R.id.wifi_cracking_lly).getVisibility());
        idle(5);
        assertEquals(View.GONE, crack.getDialog().findViewById(R.id.wifi_cracking_lly).getVisibility());
        assertEquals(act.getString(R.string.wifi_crack_fail, "Office-5G"), title.getText().toString());
    }

    @Test
    public void detailsShowNetworkAndForTheConnectedOneLinkSpeedAndIp() throws Exception {
        start(null, null);
        answer(true);
        sheet("HomeNet", R.id.wifi_link_detail);
        WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("HomeNet", WifiManager.calculateSignalLevel(-45, 100) + "%",
                "[WPA2-PSK-CCMP][ESS]", "a4:2b:b0:00:00:01", "144Mbps", "192.168.1.23"), details(detail));

        sheet("CafeFree", R.id.wifi_unlink_detail);
        detail = Robolectric.buildActivity(WifiDetailActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals(4, details(detail).size());
        detail.findViewById(R.id.wifi_detail_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailsOpenedWithoutANetworkShowEmptyRows() {
        WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class).setup().get();
        assertEquals(Arrays.asList("", "", "", ""), details(detail));
    }

    private static List<String> details(WifiDetailActivity a) {
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.wifi_name, R.id.wifi_single_level, R.id.wifi_capabilities, R.id.wifi_mac,
                R.id.wifi_linkSpeed, R.id.wifi_wifi_ip_address}) {
            View row = a.findViewById(id);
            if (row.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) row.findViewById(R.id.wifi_detail_item_subtitle)).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void tipsScreenShowsMissingPermissionsAndAsksForEach() {
        ActivityController<WifiTipsActivity> tips = Robolectric.buildActivity(WifiTipsActivity.class).setup();
        WifiTipsActivity a = tips.get();
        assertTrue(a.findViewById(R.id.wifi_tips_imei).isShown());
        assertTrue(a.findViewById(R.id.wifi_tips_location).isShown());
        assertFalse(a.findViewById(R.id.wifi_tips_sdcard).isShown());
        a.findViewById(R.id.wifi_tips_imei_btn).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.findViewById(R.id.wifi_tips_location_btn).performClick();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        tips.pause().resume();
        assertFalse(a.findViewById(R.id.wifi_tips_location).isShown());
        assertTrue(a.findViewById(R.id.wifi_tips_imei).isShown());
    }
}
