/*
 * Shows details of one Wi-Fi network passed in through the launching Intent. The network name,
 * signal percentage, security capabilities and BSSID come from a ScanResult, and link speed and IP
 * address come from a WifiInfo when one is given. onCreate runs initData, initView and
 * viewBindData in that order. The extras must be read before initView decides which rows to show,
 * and the TextViews must be found before viewBindData writes into them. The rows reuse one item
 * layout, so the title and value views are looked up inside each row by the same two ids. A click
 * routed to onClick closes the screen.
 */
package com.syvotia.wifi;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.utils.WiFiUtilsKt;
import com.gyf.immersionbar.ImmersionBar;

public class WifiDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "WifiDetailActivity";

    private WifiInfo wifiInfo;
    private ScanResult scanResult;

    /**
     * Each of these points at the value TextView inside its row, not at the row container.
     */
    private TextView wifi_name;
    private TextView wifi_single_level;
    private TextView wifi_capabilities;
    private TextView wifi_mac;
    private TextView wifi_linkSpeed;
    private TextView wifi_wifi_ip_address;

    /**
     * A missing extra is only logged; its field stays null. initView and viewBindData handle a
     * null wifiInfo, and viewBindData leaves the rows empty without scanResult.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("scanResult")) {
                scanResult = intent.getParcelableExtra("scanResult");
            } else {
                BLog.e(TAG, "initData no scanResult");
            }

            if (intent.hasExtra("wifiInfo")) {
                wifiInfo = intent.getParcelableExtra("wifiInfo");
            } else {
                BLog.e(TAG, "initData no wifiInfo");
            }

            BLog.i(TAG, "initData wifiInfo = " + wifiInfo + ", scanResult = " + scanResult);
        } else {
            BLog.e(TAG, "initData intent NULL");
        }
    }

    private void initView() {
        // Each row is found by its own id, then its value view by the shared item id. Searching
        // inside the row keeps the six same-id views apart.
        wifi_name = findViewById(R.id.wifi_name).findViewById(R.id.wifi_detail_item_subtitle);
        wifi_single_level = findViewById(R.id.wifi_single_level).findViewById(R.id.wifi_detail_item_subtitle);
        wifi_capabilities = findViewById(R.id.wifi_capabilities).findViewById(R.id.wifi_detail_item_subtitle);
        wifi_mac = findViewById(R.id.wifi_mac).findViewById(R.id.wifi_detail_item_subtitle);
        // The link speed and IP row containers are kept in locals because their visibility depends
        // on wifiInfo below.
        View viewLinkSpeed = findViewById(R.id.wifi_linkSpeed);
        wifi_linkSpeed = viewLinkSpeed.findViewById(R.id.wifi_detail_item_subtitle);
        View viewIpAddress = findViewById(R.id.wifi_wifi_ip_address);
        wifi_wifi_ip_address = viewIpAddress.findViewById(R.id.wifi_detail_item_subtitle);


        // GONE rows take no space, so without wifiInfo only the first four rows appear.
        if (null != wifiInfo) {
            viewLinkSpeed.setVisibility(View.VISIBLE);
            viewIpAddress.setVisibility(View.VISIBLE);
        } else {
            viewLinkSpeed.setVisibility(View.GONE);
            viewIpAddress.setVisibility(View.GONE);
        }

        // Titles are set in code because every row uses the same item layout.
        TextView wifi_name_title = findViewById(R.id.wifi_name).findViewById(R.id.wifi_detail_item_title);
        TextView wifi_single_level_title = findViewById(R.id.wifi_single_level).findViewById(R.id.wifi_detail_item_title);
        TextView wifi_capabilities_title = findViewById(R.id.wifi_capabilities).findViewById(R.id.wifi_detail_item_title);
        TextView wifi_mac_title = findViewById(R.id.wifi_mac).findViewById(R.id.wifi_detail_item_title);
        TextView wifi_linkSpeed_title = viewLinkSpeed.findViewById(R.id.wifi_detail_item_title);
        TextView wifi_wifi_ip_address_title = viewIpAddress.findViewById(R.id.wifi_detail_item_title);

        wifi_name_title.setText(R.string.wifi_detail_name);
        wifi_single_level_title.setText(R.string.wifi_detail_single_level);
        wifi_capabilities_title.setText(R.string.wifi_detail_capabilities);
        wifi_mac_title.setText(R.string.wifi_detail_mac);
        wifi_linkSpeed_title.setText(R.string.wifi_detail_linkSpeed);
        wifi_wifi_ip_address_title.setText(R.string.wifi_detail_ip_address);
    }

    private void viewBindData() {
        // Needs scanResult from initData; without it there is nothing to show.
        if (null == scanResult) {
            return;
        }
        wifi_name.setText(scanResult.SSID);

        // calculateSignalLevel maps the RSSI onto levels 0 to 99. The weakest signals give 0 and
        // the strongest 99, so the text never reads 100%.
        int signal = WifiManager.calculateSignalLevel(scanResult.level, 100);
        wifi_single_level.setText(signal + "%");

        wifi_capabilities.setText(scanResult.capabilities);
        wifi_mac.setText(scanResult.BSSID);

        if (null != wifiInfo) {
            // getLinkSpeed reports megabits per second, so a value of 72 shows as 72Mbps.
            wifi_linkSpeed.setText(wifiInfo.getLinkSpeed() + "Mbps");
            // getIpAddress returns the IPv4 address packed into an int, and convertIpAddress turns
            // that int into the displayed text.
            wifi_wifi_ip_address.setText(WiFiUtilsKt.convertIpAddress(wifiInfo.getIpAddress()));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both bars get the bar color and content is kept clear of them before the layout is set.
        ImmersionBar.with(this)
                .statusBarColor(R.color.wifi_color_bar)
                .navigationBarColor(R.color.wifi_color_bar)
                .fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.wifi_detail_activity);
        initData();
        initView();
        viewBindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // No view id is checked, so any view that sends its click here closes the screen.
        finish();
    }
}
