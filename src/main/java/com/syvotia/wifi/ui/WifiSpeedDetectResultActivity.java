/*
 * Shows a finished speed test: three result rows built from the value&unit strings passed as
 * intent extras, and a percent score taken from the download speed. initData scales the download
 * value to the MB/S scale by its unit and maps it through getPercentDataNew to 0–99. It then
 * rounds the score and highlights it inside the formatted result string.
 */
package com.syvotia.wifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.R;

/**
 * 网速测试结果页
 */
public class WifiSpeedDetectResultActivity extends WifiBaseActivity {
    private TextView tvWifiSpeedResult, tvDonloadSpeed, tvUploadSpeed, tvDelayTime;
    private TextView tvDonloadKb, tvUploadKb, tvDelaySec;
    /**
     * Read by initData from the intent extras that launch sets; this is how the results reach this
     * page. An empty or missing one leaves its row with the layout text.
     */
    private String downloadResult = "", uploadResult = "", delayResult = "";

    /**
     * Each non-empty extra is split at '&' and index 1 is read, so such a string must contain '&'
     * for its row to fill.
     */
    private void initData() {
        downloadResult = getIntent().getStringExtra("downloadResult");
        uploadResult = getIntent().getStringExtra("uploadResult");
        delayResult = getIntent().getStringExtra("delayResult");
        float wifiCombatPower = 0f;
        if(!TextUtils.isEmpty(downloadResult)) {
            String[] detectResult = downloadResult.split("&");

            tvDonloadSpeed.setText(detectResult[0]);
            tvDonloadKb.setText(detectResult[1]);
            tvDonloadKb.setVisibility(View.VISIBLE);

            BLog.v("WifiSpeedResultActivity", "initData>>0:"+downloadResult);

            // The unit picks the scale factor to MB/S in steps of 1024: "512" with "KB/S" gives
            // 0.5. Any other unit, or no download result, leaves the power at 0, so the score
            // shows 0%. A value that is not a number makes Float.parseFloat throw.
            if("B/S".equals(detectResult[1])) {
                wifiCombatPower = Float.parseFloat(detectResult[0]) / 1024f / 1024f;
            } else if("KB/S".equals(detectResult[1])) {
                wifiCombatPower = Float.parseFloat(detectResult[0]) / 1024f;
            } else if("MB/S".equals(detectResult[1])) {
                wifiCombatPower = Float.parseFloat(detectResult[0]);
            } else if("GB/S".equals(detectResult[1])) {
                wifiCombatPower = Float.parseFloat(detectResult[0]) * 1024f;
            }
        }

        if(!TextUtils.isEmpty(uploadResult)) {
            String[] detectResult = uploadResult.split("&");
            tvUploadSpeed.setText(detectResult[0]);
            tvUploadKb.setText(detectResult[1]);
            tvUploadKb.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(delayResult)) {
            String[] detectResult = delayResult.split("&");
            tvDelayTime.setText(detectResult[0]);
            tvDelaySec.setText(detectResult[1]);
            tvDelaySec.setVisibility(View.VISIBLE);
        }

        // Worked case: a power of 0.5 maps to 0.2 + 0.3 = 0.5, times 100 is 50, shown as "50%". A
        // power of 2.5 gives 83.75, which rounds to "84%".
        String formatCombatPercent = Math.round(getPercentDataNew(wifiCombatPower)) + "%";
        BLog.v("WifiSpeedResultActivity", "initData>>1:"+wifiCombatPower+":"+formatCombatPercent);
        String wifiSpeedDetectResult = String.format(getResources().getString(R.string.wifi_speed_detect_result), formatCombatPercent);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(wifiSpeedDetectResult);
        // Both spans cover the first occurrence of the percent text in the formatted string: one
        // sets the colour from the literal, the other a size of 28, with the true flag meaning dip
        // units.
        int startIndex = wifiSpeedDetectResult.indexOf(formatCombatPercent);
        int endIndex = startIndex + formatCombatPercent.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFEE55")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(28, true), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvWifiSpeedResult.setText(spannableString);
    }

    private void initView() {
        tvWifiSpeedResult = findViewById(R.id.tv_wifi_speed_result);
        tvDonloadSpeed = findViewById(R.id.tv_download_speed);
        tvUploadSpeed = findViewById(R.id.tv_upload_speed);
        tvDonloadKb = findViewById(R.id.tv_download_kb);
        tvUploadKb = findViewById(R.id.tv_upload_kb);
        tvDelayTime = findViewById(R.id.tv_delay_time);
        tvDelaySec = findViewById(R.id.tv_delay_s);
    }

    /**
     * Any of the three strings may be empty; they travel as extras under the keys that initData
     * reads.
     */
    public static void launch(Activity activity, String downloadResults, String uploadResults, String delayResults) {
        Intent intent = new Intent(activity, WifiSpeedDetectResultActivity.class);
        intent.putExtra("downloadResult", downloadResults);
        intent.putExtra("uploadResult", uploadResults);
        intent.putExtra("delayResult", delayResults);
        activity.startActivity(intent);
    }

    @Override
    public String getActivityTitle() {
        return getApplication().getResources().getString(R.string.wifi_activity_wifi_speed_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wifi_speed_detect_result_layout;
    }

    @Override
    protected void initAfterSetContentView() {
        super.enableMoreAction(false);
        initView();
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 实际战斗力值-->战斗力百分比
     */
    private float getPercentDataNew(float combatPower) {
        // The curve is piecewise linear and its bands meet at each break, so the score rises
        // without jumps: 0.5 gives 50, 1 gives 80, 5 gives 90, 10 gives 95, and it nears 99 toward
        // 20, then stays 99 from 20 up. Inside a band, 7 gives 0.85 + 0.07 = 0.92, so 92. Zero,
        // negative or NaN input fails every test and returns 0.
        if (combatPower > 0 && combatPower < 0.5) {
            return 100 * combatPower;
        } else if (combatPower >= 0.5 && combatPower < 1.0f) {
            combatPower = 0.2f + (0.6f * combatPower);
        } else if (combatPower >= 1 && combatPower < 5) {
            combatPower = 0.775f + (0.025f * combatPower);
        } else if (combatPower >= 5 && combatPower < 10) {
            combatPower = 0.85f + (0.01f * combatPower);
        } else if (combatPower >= 10 && combatPower < 20) {
            combatPower = 0.91f + (0.004f * combatPower);
        } else if (combatPower >= 20) {
            return 99f;
        } else {
            return 0f;
        }
        return 100 * combatPower;
    }
}
