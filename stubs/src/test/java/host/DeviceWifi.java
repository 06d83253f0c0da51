// Stands in for the device's Wi-Fi side: the networks around it and its connection come from stubs/device.json
// ("wifi", plus "location" for location services); joining a network checks the password in that file and sends
// the broadcasts a device sends. A shadow of WifiManager: tests run with @Config(shadows = DeviceWifi.class) and
// call DeviceWifi.install(app) (or load(app, file)).
package host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@Implements(WifiManager.class)
public class DeviceWifi extends ShadowWifiManager {
    private static final long STEP_MS = 200;
    private JSONObject wifi;
    private final List<ScanResult> around = new ArrayList<>();

    public static DeviceWifi install(Application app) {
        return load(app, new File(System.getProperty("stubs.dir", "stubs"), "device.json"));
    }

    public static DeviceWifi load(Application app, File file) {
        try {
            JSONObject device = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            DeviceWifi d = Shadow.extract(app().getSystemService(Context.WIFI_SERVICE));
            d.apply(app, device);
            return d;
        } catch (Exception e) {
            throw new IllegalStateException("device file " + file, e);
        }
    }

    private void apply(Application app, JSONObject device) throws Exception {
        wifi = device.getJSONObject("wifi");
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        boolean location = device.optBoolean("location", true);
        shadowOf(lm).setLocationEnabled(location);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, location);
        around.clear();
        JSONArray nets = wifi.getJSONArray("networks");
        for (int i = 0; i < nets.length(); i++) {
            JSONObject n = nets.getJSONObject(i);
            ScanResult r = new ScanResult();
            r.SSID = n.getString("ssid");
            r.BSSID = n.getString("bssid");
            r.capabilities = n.getString("capabilities");
            r.level = n.getInt("level");
            r.frequency = n.getInt("frequency");
            around.add(r);
        }
        JSONObject dhcp = wifi.optJSONObject("dhcp");
        if (dhcp != null) {
            DhcpInfo info = new DhcpInfo();
            info.ipAddress = ip(dhcp.optString("ipAddress"));
            info.gateway = ip(dhcp.optString("gateway"));
            info.netmask = ip(dhcp.optString("netmask"));
            info.dns1 = ip(dhcp.optString("dns1"));
            info.serverAddress = info.gateway;
            setDhcpInfo(info);
        }
        setScanResults(new ArrayList<ScanResult>());
        setWifiState(wifi.optBoolean("enabled", true) ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED);
        String connected = wifi.optString("connected", "");
        ScanResult cur = find(connected);
        if (cur != null && isWifiEnabled()) {
            WifiConfiguration c = new WifiConfiguration();
            c.SSID = "\"" + connected + "\"";
            c.preSharedKey = password(cur) == null ? null : "\"" + password(cur) + "\"";
            int id = addNetwork(c);
            state(DetailedState.CONNECTED, cur, id);
        } else {
            state(DetailedState.DISCONNECTED, null, -1);
        }
        sendWifiState();
    }

    /** Little-endian, as WifiInfo and DhcpInfo keep addresses. */
    private static int ip(String dotted) throws Exception {
        if (dotted == null || dotted.isEmpty()) {
            return 0;
        }
        byte[] b = InetAddress.getByName(dotted).getAddress();
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    private ScanResult find(String ssid) {
        for (ScanResult r : around) {
            if (r.SSID.equals(ssid)) {
                return r;
            }
        }
        return null;
    }

    private String password(ScanResult r) {
        JSONArray nets = wifi.optJSONArray("networks");
        for (int i = 0; i < nets.length(); i++) {
            if (nets.optJSONObject(i).optString("ssid").equals(r.SSID)) {
                return nets.optJSONObject(i).optString("password", null);
            }
        }
        return null;
    }

    /** Sets connection info and the Wi-Fi NetworkInfo for one state, then sends NETWORK_STATE_CHANGED. */
    private void state(DetailedState st, ScanResult r, int netId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        SupplicantState sup = st == DetailedState.CONNECTED ? SupplicantState.COMPLETED
                : st == DetailedState.DISCONNECTED ? SupplicantState.DISCONNECTED : SupplicantState.ASSOCIATED;
        ReflectionHelpers.callInstanceMethod(info, "setSupplicantState", ClassParameter.from(SupplicantState.class, sup));
        if (r != null) {
            ReflectionHelpers.callInstanceMethod(info, "setSSID", ClassParameter.from(WifiSsid.class,
                    WifiSsid.fromBytes(r.SSID.getBytes(StandardCharsets.UTF_8))));
            ReflectionHelpers.callInstanceMethod(info, "setBSSID", ClassParameter.from(String.class, r.BSSID));
            ReflectionHelpers.callInstanceMethod(info, "setNetworkId", ClassParameter.from(int.class, netId));
            ReflectionHelpers.callInstanceMethod(info, "setRssi", ClassParameter.from(int.class, r.level));
            ReflectionHelpers.callInstanceMethod(info, "setFrequency", ClassParameter.from(int.class, r.frequency));
        }
        if (st == DetailedState.CONNECTED) {
            ReflectionHelpers.callInstanceMethod(info, "setLinkSpeed", ClassParameter.from(int.class, wifi.optInt("linkSpeed", 72)));
            try {
                ReflectionHelpers.callInstanceMethod(info, "setInetAddress", ClassParameter.from(InetAddress.class,
                        InetAddress.getByName(wifi.optString("ip", "192.168.1.2"))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        setConnectionInfo(info);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(st, ConnectivityManager.TYPE_WIFI, 0, true,
                st == DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED
                        : st == DetailedState.DISCONNECTED ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTING);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        shadowOf(cm).setActiveNetworkInfo(st == DetailedState.CONNECTED ? ni : null);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ni);
        app().sendStickyBroadcast(intent);
    }

    private void sendWifiState() {
        app().sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, getWifiState()));
    }

    private static Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private void later(int step, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, step * STEP_MS);
    }

    /** Scan results need location permission and location services, as on a device. */
    @Override
    @Implementation
    protected List<ScanResult> getScanResults() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        boolean allowed = app().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                || app().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == 0;
        return allowed && lm.isLocationEnabled() ? super.getScanResults() : new ArrayList<ScanResult>();
    }

    @Override
    @Implementation
    protected boolean startScan() {
        if (!isWifiEnabled()) {
            return false;
        }
        later(1, () -> {
            setScanResults(new ArrayList<>(around));
            app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        });
        return true;
    }

    @Override
    @Implementation
    protected boolean setWifiEnabled(boolean enabled) {
        setWifiState(enabled ? WifiManager.WIFI_STATE_ENABLING : WifiManager.WIFI_STATE_DISABLING);
        later(1, () -> {
            setWifiState(enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED);
            if (!enabled) {
                setScanResults(new ArrayList<ScanResult>());
                state(DetailedState.DISCONNECTED, null, -1);
            }
            sendWifiState();
        });
        return true;
    }

    @Override
    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean ok = super.enableNetwork(netId, attemptConnect);
        WifiConfiguration c = getWifiConfiguration(netId);
        ScanResult r = c == null ? null : find(c.SSID.replace("\"", ""));
        if (!ok || !attemptConnect || r == null || !isWifiEnabled()) {
            return ok;
        }
        String key = c.preSharedKey != null ? c.preSharedKey : c.wepKeys[0];
        String want = password(r);
        boolean match = want == null ? key == null : key != null && key.replace("\"", "").equals(want);
        later(1, () -> state(DetailedState.CONNECTING, r, netId));
        later(2, () -> state(DetailedState.AUTHENTICATING, r, netId));
        if (!match) {
            later(3, () -> app().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED)
                    .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING)));
            later(4, () -> state(DetailedState.DISCONNECTED, null, -1));
        } else {
            later(3, () -> state(DetailedState.OBTAINING_IPADDR, r, netId));
            later(4, () -> state(DetailedState.CONNECTED, r, netId));
        }
        return ok;
    }

    @Override
    @Implementation
    protected boolean reconnect() {
        return true;
    }

    @Implementation
    protected boolean disconnect() {
        later(1, () -> state(DetailedState.DISCONNECTED, null, -1));
        return true;
    }

    @Implementation
    protected boolean saveConfiguration() {
        return true;
    }
}
