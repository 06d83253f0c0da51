/*
 * Reads the Wi-Fi name and the "&"-separated failed positions that launch put in the intent. It
 * reveals the hidden row for each failed position from 1 to 5 and puts their count in the result
 * headline. The button closes the screen. initAfterSetContentView runs initView before initData,
 * because initData writes to the views that initView finds.
 */
package com.syvotia.wifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.R;

/**
 * Shows which of the five safety checks failed. The input comes from the intent extras set by
 * launch.
 */
public class WifiSafeCheckResultActivity extends WifiBaseActivity {

	private TextView tvWifiResult;
	private TextView tvWifiName;
	private String mWifiName;
	private String mCheckFailItems;

	@Override
	public String getActivityTitle() {
		return getApplication().getResources().getString(R.string.wifi_activity_safe_check_title);
	}

	@Override
	public int getLayoutId() {
		return R.layout.wifi_safe_check_result_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private TextView safeCheckItem1;
	private TextView safeCheckItem2;
	private TextView safeCheckItem3;
	private TextView safeCheckItem4;
	private TextView safeCheckItem5;
	private Button btnConnectOtherNet;

	@Override
	protected void initAfterSetContentView() {
		enableMoreAction(false);
		initView();
		initData();
	}

	/**
	 * Only the button registered in initView closes the screen; other clicks go just to the base
	 * handler.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		BLog.v("WifiSafeCheckResult", "WifiSafeCheckResultActivity>>0");
		if (v.getId() == R.id.btn_connect_other_net) {
			finishActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		tvWifiResult = findViewById(R.id.tv_wifi_speed_result);
		tvWifiName = findViewById(R.id.tv_wifi_name);
		safeCheckItem1 = findViewById(R.id.safe_check_item_1);
		safeCheckItem2 = findViewById(R.id.safe_check_item_2);
		safeCheckItem3 = findViewById(R.id.safe_check_item_3);
		safeCheckItem4 = findViewById(R.id.safe_check_item_4);
		safeCheckItem5 = findViewById(R.id.safe_check_item_5);
		btnConnectOtherNet = findViewById(R.id.btn_connect_other_net);
		btnConnectOtherNet.setOnClickListener(this);
	}

	/**
	 * For "2&4&5", split gives 2, 4 and 5, so three rows show and the count is 3. For "2&4&", the
	 * trailing empty piece is dropped, giving 2. A null or empty value skips the loop, so the
	 * count stays 0 and the button keeps its layout visibility. Pieces other than 1 to 5 are
	 * neither shown nor counted.
	 */
	private void initData() {
		mWifiName = getIntent().getStringExtra("wifiName");
		mCheckFailItems = getIntent().getStringExtra("checkFailItems");
		int checkItemNum = 0;
		if (!TextUtils.isEmpty(mCheckFailItems)) {
			String[] split = mCheckFailItems.split("&");
			if (split.length > 0) {
				btnConnectOtherNet.setVisibility(View.VISIBLE);
			}
			for (String checkItem : split) {
				if ("1".equals(checkItem)) {
					safeCheckItem1.setVisibility(View.VISIBLE);
					checkItemNum++;
				} else if ("2".equals(checkItem)) {
					safeCheckItem2.setVisibility(View.VISIBLE);
					checkItemNum++;
				} else if ("3".equals(checkItem)) {
					safeCheckItem3.setVisibility(View.VISIBLE);
					checkItemNum++;
				} else if ("4".equals(checkItem)) {
					safeCheckItem4.setVisibility(View.VISIBLE);
					checkItemNum++;
				} else if ("5".equals(checkItem)) {
					safeCheckItem5.setVisibility(View.VISIBLE);
					checkItemNum++;
				}
			}

		}

		// The count goes into the formatted resource as a string argument.
		tvWifiResult.setText(getResources().getString(R.string.wifi_safe_check_checking_result, checkItemNum + ""));

		tvWifiName.setText(mWifiName);
	}

	/**
	 * The values travel in the intent, so a screen the system restores still has them.
	 */
	public static void launch(Activity activity, String wifiName, String checkFailItems) {
		Intent intent = new Intent(activity, WifiSafeCheckResultActivity.class);
		intent.putExtra("wifiName", wifiName);
		intent.putExtra("checkFailItems", checkFailItems);
		activity.startActivity(intent);
	}

}
