/*
 * Shows tip rows for permissions the Wi-Fi screens lack and lets the user request them. Each
 * onResume rechecks phone state and location through WifiPermissionSupport and shows a row only
 * while its permission is missing. A grant made in the dialog or in settings therefore hides the
 * row once the screen resumes. The storage row is always hidden. Clicks from the two back controls
 * close the screen, and the phone and location buttons start a runtime request.
 */
package com.syvotia.wifi;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.permission.WifiPermissionSupport;
import com.gyf.immersionbar.ImmersionBar;

public class WifiTipsActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "WifiTipsActivity";
    private final static int CODE_REQUEST_PERM = 150;

    private RelativeLayout wifi_tips_imei;
    private RelativeLayout wifi_tips_sdcard;
    private RelativeLayout wifi_tips_location;

    /**
     * Must run after setContentView in onCreate, because onResume sets visibility on these three
     * rows.
     */
    private void initView() {
        wifi_tips_imei = findViewById(R.id.wifi_tips_imei);
        wifi_tips_sdcard = findViewById(R.id.wifi_tips_sdcard);
        wifi_tips_location = findViewById(R.id.wifi_tips_location);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View tips_top = new View(this);
        tips_top.setBackgroundResource(R.drawable.wifi_tips_top_bg);
        ImmersionBar.with(this)
                .titleBar(tips_top)
                .fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.wifi_tips_activity);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; the rows refresh in the following onResume.
        BLog.i(TAG, "onActivityResult requestCode = " + requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (WifiPermissionSupport.getInstance().checkReadPhone(this)) {
            wifi_tips_imei.setVisibility(View.GONE);
        } else {
            wifi_tips_imei.setVisibility(View.VISIBLE);
        }

        // Hidden on every resume, which matches the storage button that requests nothing.
        wifi_tips_sdcard.setVisibility(View.GONE);

        if (WifiPermissionSupport.getInstance().checkLocation(this)) {
            wifi_tips_location.setVisibility(View.GONE);
        } else {
            wifi_tips_location.setVisibility(View.VISIBLE);
        }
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
        BLog.i(TAG, "onClick");
        if (v.getId() == R.id.wifi_tips_back || v.getId() == R.id.wifi_tips_back_txt) {
            finish();
        } else if (v.getId() == R.id.wifi_tips_imei_btn) {
            String perms[] = {Manifest.permission.READ_PHONE_STATE};
            // Uses request code 100. The phone row updates on the next onResume, not directly from
            // the grant.
            WifiPermissionSupport.getInstance().requestRuntPermission(this, perms, 100);
        } else if (v.getId() == R.id.wifi_tips_sdcard_btn) {
            // storage permission is not requested
        } else if (v.getId() == R.id.wifi_tips_location_btn) {
            // Coarse and fine location are asked for in one request, with the same code 100 as the
            // phone request.
            String locPerms[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            WifiPermissionSupport.getInstance().requestRuntPermission(this, locPerms, 100);
        }
    }
}
