package com.syvotia.wifi.connectwifi;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syvotia.base.util.ToastUtils;
import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.BuildConfig;
import com.syvotia.wifi.R;
import com.syvotia.wifi.WifiDetailActivity;
import com.syvotia.wifi.connect.WifiAdmin;

/**
 * Bottom sheet of actions for one scanned network. Its layout depends on alreadyConnected.
 */
public class WifiDetailDialog extends DialogFragment {
    private static final String TAG = "WifiDetailDialog";
    private View mRootView;
    private Context mContext;
    private TextView tvtitle;

    private View.OnClickListener mPosLis;
    private View.OnClickListener mNegLis;
    private boolean alreadyConnected;
    private ScanResult scanResult;
    private WifiAdmin mWifiAdmin;
    private int mDialogWidth = 344;
    private LinearLayout wifi_unlink;
    private LinearLayout wifi_link_detail;
    private LinearLayout wifi_safelink;
    private LinearLayout wifi_no_pswd_link;
    private LinearLayout wifi_unlink_detail;
    private ImageView wifi_connect_title_icon;
    private ImageView wifi_connect_title_close;
    private View wifi_conneted_lly;
    private View wifi_unConneted_lly;
    private WifiConnectState connectState;

    /**
     * alreadyConnected picks the panel, title icon and colour in onCreateDialog. It also decides
     * whether startDetailActivity attaches the current WifiInfo.
     */
    public WifiDetailDialog(Context context, ScanResult scanResult,
                            boolean alreadyConnected, WifiAdmin wifiAdmin, WifiConnectState connectState) {
        if (scanResult == null) {
            throw new IllegalArgumentException("ScanResult is Null");
        }
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.wifi_detail_dialog, null);
        tvtitle = mRootView.findViewById(R.id.tv_title);
        wifi_conneted_lly = mRootView.findViewById(R.id.wifi_connected_detail);
        wifi_unConneted_lly = mRootView.findViewById(R.id.wifi_unConnected_detail);
        wifi_unlink = mRootView.findViewById(R.id.wifi_unlink);
        wifi_link_detail = mRootView.findViewById(R.id.wifi_link_detail);
        wifi_safelink = mRootView.findViewById(R.id.wifi_safelink);
        wifi_no_pswd_link = mRootView.findViewById(R.id.wifi_no_pswd_link);
        wifi_unlink_detail = mRootView.findViewById(R.id.wifi_unlink_detail);
        wifi_unlink.setOnClickListener(onClickListener);
        wifi_link_detail.setOnClickListener(onClickListener);
        wifi_safelink.setOnClickListener(onClickListener);
        wifi_no_pswd_link.setOnClickListener(onClickListener);
        wifi_unlink_detail.setOnClickListener(onClickListener);
        wifi_connect_title_icon = mRootView.findViewById(R.id.wifi_connect_title_icon);
        wifi_connect_title_close = mRootView.findViewById(R.id.wifi_connect_title_close);
        wifi_connect_title_close.setOnClickListener(onClickListener);
        this.scanResult = scanResult;
        this.alreadyConnected = alreadyConnected;
        this.mWifiAdmin = wifiAdmin;
        this.connectState = connectState;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BLog.i(TAG, "onClick");
            // The host is told about the disconnect before disconnectWifi runs.
            if (v.getId() == R.id.wifi_unlink) {
                connectState.onItemClick(WifiConnectState.TYPE_DISCONNECTING);
                mWifiAdmin.disconnectWifi();
            } else if (v.getId() == R.id.wifi_link_detail) {
                startDetailActivity(true);
            } else if (v.getId() == R.id.wifi_safelink) {
                // With no saved configuration, a locked network opens the password dialog and an
                // open one connects right away. An open network uses a null key and security
                // argument 1. A saved configuration is reconnected directly.
                boolean isLocked = WifiAdmin.isLocked(scanResult.capabilities);
                WifiConfiguration wifiConfiguration = mWifiAdmin.getSavedConfig(scanResult.SSID);
                if (wifiConfiguration == null) {
                    BLog.d(TAG, "onClick: 未配置");
                    if (isLocked) {
                        WifiConnectDialog connectDialog = new WifiConnectDialog(getActivity(), scanResult, mWifiAdmin, connectState);
                        connectDialog.show(getFragmentManager());
                    } else {
                        if (BuildConfig.DEBUG) {
                            BLog.d(TAG, "onItemClick: 无密码");
                        }
                        // Here TYPE_CONNECTING is sent before the connect call. A -1 network id
                        // only adds an error toast.
                        connectState.onItemClick(WifiConnectState.TYPE_CONNECTING);
                        int netId = mWifiAdmin.connectWifi(scanResult.SSID, null, 1);
                        BLog.d(TAG, "connecting: " + netId);
                        if (netId == -1) {
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.wifi_connect_error));
                        }
                    }
                } else {
                    BLog.d(TAG, "onClick: 已配置");
                    connectState.onItemClick(WifiConnectState.TYPE_CONNECTING);
                    // connectConfiguration returning false shows the same error toast.
                    // TYPE_CONNECTING has already been sent.
                    if (!mWifiAdmin.connectConfiguration(wifiConfiguration)) {
                        ToastUtils.showToast(getActivity(), getString(R.string.wifi_connect_error));
                    }
                }
                dismiss();
            } else if (v.getId() == R.id.wifi_no_pswd_link) {
                // The crack dialog gets its own fragment. This dialog then closes through the
                // dismiss below.
                WifiCrackDialog crackDialog = new WifiCrackDialog(getActivity(), scanResult, mWifiAdmin);
                crackDialog.show(getFragmentManager());
            } else if (v.getId() == R.id.wifi_unlink_detail) {
                startDetailActivity(true);
            } else if (v.getId() == R.id.wifi_connect_title_close) {
                dismiss();
            }
            // Every click path ends here, so any tap closes this dialog, including taps that open
            // another dialog or an activity.
            dismiss();
        }
    };

    /**
     * The extra keys "scanResult" and "wifiInfo" must match what WifiDetailActivity reads.
     * wifiInfo is added only when alreadyConnected is set, so a receiver must allow it to be
     * missing.
     */
    private void startDetailActivity(boolean first) {
        Intent intent = new Intent();
        WifiInfo connectedWifiInfo = mWifiAdmin.getWifiInfo();
        intent.setComponent(new ComponentName(mContext, WifiDetailActivity.class));
        intent.putExtra("scanResult", scanResult);
        if (alreadyConnected) {
            intent.putExtra("wifiInfo", connectedWifiInfo);
        }
        mContext.startActivity(intent);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        tvtitle.setText(scanResult.SSID);
        if (alreadyConnected) {
            wifi_conneted_lly.setVisibility(View.VISIBLE);
            wifi_unConneted_lly.setVisibility(View.GONE);
            wifi_connect_title_icon.setImageResource(R.drawable.wifi_detail_linked);
            tvtitle.setTextColor(mContext.getResources().getColor(R.color.wifi_detail_linked));
        } else {
            wifi_conneted_lly.setVisibility(View.GONE);
            wifi_unConneted_lly.setVisibility(View.VISIBLE);
            wifi_connect_title_icon.setImageResource(R.drawable.wifi_detail_unlink_unlock);
            tvtitle.setTextColor(mContext.getResources().getColor(R.color.wifi_detail_unlinked));
        }
        return new AlertDialog.Builder(mContext)
                .setView(mRootView)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    mDialogWidth, getResources().getDisplayMetrics());

            // The sheet sits at the bottom, centred horizontally. The 8 dp value becomes pixels
            // for the current density; at density 3.0 it is 24 px. It serves as both the bottom
            // decor padding and the window's y offset, which lifts the sheet off the screen edge.
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics());
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, padding);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.y = padding;
            dialog.getWindow().setAttributes(lp);
        }

    }

    public void show(FragmentManager manager) {
        super.show(manager, null);
    }
}
