/*
 * Shows nearby Wi-Fi networks and the current connection in a scrolling list, with a collapsing
 * header that names the connected network. Connection and scan events come from WiFiConnectService
 * through mWifiConnectListener. The flags connected, connectingFromSys, mUserClickConnect and
 * mUserClickDisConnect are shared between the dialog callback, the service callbacks and the list
 * binding, and they decide which panel, header text and toast appear. Before each scan,
 * checkCanScanWifi checks permission, then location, then the Wi-Fi card. When a check fails, a
 * prompt panel appears whose button carries a state tag, and onClick reads that tag to choose the
 * action. initView runs in onCreateView, and onViewCreated must then run initData before setData
 * and setListener, because both need the admin and adapter it creates.
 */
package com.syvotia.wifi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.util.ToastUtils;
import com.syvotia.base.fragment.BaseFragment;
import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.bean.WifiScanResult;
import com.syvotia.wifi.connect.WiFiConnectService;
import com.syvotia.wifi.connect.WifiAdmin;
import com.syvotia.wifi.connect.WifiConnectListener;
import com.syvotia.wifi.connectwifi.WifiConnectState;
import com.syvotia.wifi.connectwifi.WifiDetailDialog;
import com.syvotia.wifi.permission.WifiPermissionSupport;
import com.syvotia.wifi.permission.WifiSupport;
import com.syvotia.wifi.ui.SolidRVBaseAdapter;
import com.syvotia.wifi.ui.WifiContract;
import com.syvotia.wifi.ui.WifiSafeCheckActivity;
import com.syvotia.wifi.ui.WifiSpeedDetectActivity;
import com.syvotia.wifi.utils.WifiUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can obtain the fragment by path rather
 * than by class.
 */
@Route(path = "/wifi/wifimain")
public class WifiMainFragment extends BaseFragment implements View.OnClickListener,
        WifiContract.View,
        AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "WifiMainFragment";
    /**
     * The four BTN_STATE values are stored as a tag on mBtnOpenWifi by whichever panel method ran
     * last, and onClick reads them back to decide what the shared button does.
     */
    private static int BTN_STATE_NO_PERMISSION = 101;
    private static int BTN_STATE_GPS_CLOSED = 102;
    private static int BTN_STATE_WIFI_CLOSED = 103;
    private static int BTN_STATE_NO_WIFI = 104;
    private static int CODE_PERMISSION1 = 1001;
    private static int CODE_PERMISSION2 = 1002;
    /**
     * Request code for the system location settings screen; onActivityResult matches it to re-run
     * the scan checks once the user comes back.
     */
    private static int CODE_OPEN_LOCATION = 1000;
    private RecyclerView mRecyclerView;
    private LinearLayout mScanWifi;
    private ImageView mRefreshWifi;
    private LottieAnimationView mRefreshWifiIng;
    private TextView mWifiTitle;
    private TextView mWifiTips;

    /**
     * One prompt panel serves the no-permission, location-off, Wi-Fi-off and no-networks states;
     * only mTvState, the button text and the button tag change between them.
     */
    private View mWifiDisable;
    private TextView mTvState;
    private TextView mBtnOpenWifi;

    /**
     * Cached after the first inflation so that onCreateView hands back the same view tree when the
     * view is created again.
     */
    private View mRootView;
    private ImageView mIvSafety;
    private ImageView mIvSpeed;
    private SolidRVBaseAdapter mAdapter;
    /**
     * Item list handed to the adapter when it is built in initData; wifiListChange refills the
     * adapter through clearAllItems and addItems.
     */
    private List<WifiScanResult> mWifiScanResults = new ArrayList<>();

    private TextView wifi_toolbar_subtitle;
    private TextView wifi_toolbar_title;
    private ImageView wifi_toolbar_setting;
    private ImageView wifi_setting;
    private ImageView wifi_connect_icon;
    private View wifi_toolbar_content;
    private AppBarLayout wifi_app_bar;
    private View wifi_collapsing_toolbar_main;
    private Toolbar wifi_toolbar;
    /**
     * Written only by checkCanScanWifi; wifiEmptyList and wifiScanning read it right after calling
     * that method.
     */
    private boolean canScanWifi = false;
    /**
     * Set by wifiScanning and cleared by the first list change of type 10 that follows, so the
     * "list updated" toast shows once per scan that displayed the scanning panel.
     */
    private boolean scanningWifi = false;

    private LinearLayout connecting_wifi;
    private ImageView connecting_wifi_init;
    private ImageView connecting_wifi_safe_check;
    private ImageView connecting_wifi_get_ip;

    //是否已经连接上wifi
    private volatile boolean connected = false;
    /**
     * True from the moment the service reports a connecting state until it reports connected,
     * disconnected or disabled; onWifiDisconnected uses it to tell an interrupted connection
     * attempt from other disconnects.
     */
    private volatile boolean connectingFromSys = false;
    //是否用户点击主动连接wifi
    private boolean mUserClickConnect = false;
    //是否用户点击主动断开wifi
    private boolean mUserClickDisConnect = false;
    /**
     * Built in initData and the single source of scan results, current connection info and saved
     * configurations for every method here.
     */
    private WifiAdmin mWifiAdmin;

    /**
     * Tip animations that appear when a permission is denied and the system will no longer ask;
     * onResume hides them once nothing is left ungranted, and clicking either one opens
     * WifiTipsActivity.
     */
    private LottieAnimationView wifi_tips_lottie;
    private LottieAnimationView wifi_toolbar_tips_lottie;

    /**
     * Passed into WifiDetailDialog so that the user's connect or disconnect choice there raises
     * the flag that later service callbacks consume.
     */
    private WifiConnectState connectState = new WifiConnectState() {
        @Override
        public void onItemClick(int connectType) {
            // 1: 用户点击连接, 0: 用户点击断开
            if (connectType == WifiConnectState.TYPE_CONNECTING) {
                mUserClickConnect = true;
            } else if (connectType == WifiConnectState.TYPE_DISCONNECTING) {
                mUserClickDisConnect = true;
            }
            BLog.i(TAG, "WifiConnectState onItemClick " + connectType);
        }
    };
    /**
     * Callbacks from WiFiConnectService; each one turns an event into one of the panel methods
     * below, passing a connectType that selects the toast.
     */
    private WifiConnectListener mWifiConnectListener = new WifiConnectListener() {

        /**
         * 列表
         */
        @Override
        public void onWifiListChange() {
            // Type 10 marks a fresh scan result, which lets wifiListChange show the "list updated"
            // toast if a scan panel was on screen.
            List<ScanResult> scanResultList = mWifiAdmin.getScanResultList();
            BLog.d(TAG, "onWifiListChange scanResultList size = " + scanResultList.size());
            if (scanResultList.size() == 0) {
                wifiEmptyList();
            } else {
                wifiListChange(scanResultList, 10);
            }
        }

        @Override
        public void onWifiSignChange() {
            // Signal changes pass type 0, so the list is redrawn without any toast.
            BLog.d(TAG, "onWifiSignChange: " + mWifiAdmin.isConnecting() + ", mConnectingByUser = " + mUserClickConnect);
            List<ScanResult> scanResultList = mWifiAdmin.getScanResultList();
            if (scanResultList.size() == 0) {
                wifiEmptyList();
            } else {
                wifiListChange(scanResultList, 0);
            }
        }

        /**
         * 状态
         */
        @Override
        public void onWifiDisable() {
            // Clears the connection flags so that a later enable or disconnect does not act on an
            // attempt that the disable cut off.
            connectingFromSys = false;
            mWifiAdmin.againGetWifiInfo();
            mUserClickConnect = false;
            connected = false;

            wifiDisable();
        }

        @Override
        public void onWifiEnable() {
            // Refreshes the cached info and starts a scan; the results come back through
            // onWifiListChange while the scanning panel is shown.
            mWifiAdmin.againGetWifiInfo();
            mWifiAdmin.scan();
            wifiScanning();
        }

        @Override
        public void onWifiConnecting(NetworkInfo.DetailedState state) {
            // Marks an attempt as in progress, so a disconnect that arrives before the connection
            // completes is treated as the attempt ending.
            connectingFromSys = true;
            mWifiAdmin.againGetWifiInfo();
            WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();
            String ssid = wifiInfo.getSSID();
            BLog.d(TAG, "onWifiConnecting : " + mUserClickConnect + ", " + ssid + ", " + state);
            // wifiConnecting changes the screen only when mUserClickConnect is set; attempts the
            // system starts on its own are only logged.
            wifiConnecting(wifiInfo.getSSID(), state);

        }

        @Override
        public void onWifiConnected() {
            connected = true;
            connectingFromSys = false;
            // The flag is read before being cleared so that the success toast (type 1) appears
            // once, and only for a connection the user started from the dialog.
            boolean clickItemConnected = mUserClickConnect;
            mUserClickConnect = false;
            List<ScanResult> scanResultList = mWifiAdmin.getScanResultList();
            if (scanResultList.size() == 0) {
                wifiEmptyList();
            } else {
                wifiListChange(scanResultList, clickItemConnected ? 1 : 0);
            }
        }

        @Override
        public void onWifiDisconnected() {
            connected = false;
            mWifiAdmin.againGetWifiInfo();
            String ssid = mWifiAdmin.getSSID();
            BLog.d(TAG, "onWifiDisconnected: " + connectingFromSys + ", " + ssid + ", " + mUserClickConnect);
            // Only a disconnect that ends a connection attempt or follows the user's disconnect
            // choice redraws the list. A user-started attempt that ends this way is reported as
            // failed (type -1), and its saved configuration is cleared so the next try asks again.
            if (connectingFromSys ||
                    mUserClickDisConnect) {
                boolean connectByUser = mUserClickConnect;
                mUserClickConnect = false;
                List<ScanResult> scanResultList = mWifiAdmin.getScanResultList();
                if (scanResultList.size() == 0) {
                    wifiEmptyList();
                } else {
                    wifiListChange(scanResultList, connectByUser ? -1 : 0);
                }
                if (connectByUser) {
                    WifiConfiguration config = mWifiAdmin.getConnectedWifiConfig();
                    if (config != null) {
                        WifiSupport.clearConfig(config, getContext());
                    } else {
                        BLog.d(TAG, "onWifiDisconnected but config NULL");
                    }
                }
            }
            // Both flags are reset whether or not the branch above ran, so they never outlive a
            // single disconnect event.
            mUserClickDisConnect = false;
            connectingFromSys = false;
        }

        @Override
        public void onWifiPswdError() {
            // A password error clears the configuration just used and shows the failure toast;
            // without a configuration it only logs.
            WifiConfiguration config = mWifiAdmin.getConnectedWifiConfig();
            if (config != null) {
                WifiSupport.clearConfig(config, getContext());
                ToastUtils.showToast(getContext(), getString(R.string.wifi_connect_fail));
            } else {
                BLog.d(TAG, "onWifiPswdError but config NULL");
            }

        }
    };

    /**
     * Checks run in this order: permission, location on API 23 and above, then the Wi-Fi card. The
     * first check that fails sets canScanWifi to false, shows its prompt panel and stops. When all
     * pass, a scan starts, and the scanning panel is shown only if checkCanScan is true.
     * wifiScanning calls back in with false, which stops the recursion.
     */
    private void checkCanScanWifi(boolean checkCanScan) {
        if (!WifiPermissionSupport.getInstance().checkPermission(getActivity(), CODE_PERMISSION1)) {
            canScanWifi = false;
            BLog.w(TAG, "checkCanScanWifi NO permission");
            wifiNoPermission();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isOpenGPS = WifiSupport.isOpenGps(getActivity());
            if (!isOpenGPS) {
                canScanWifi = false;
                BLog.w(TAG, "checkCanScanWifi Gps closed");
                wifiNoGps();
                return;
            }
        }
        if (!mWifiAdmin.isNetCardFriendly()) {
            canScanWifi = false;
            BLog.w(TAG, "checkCanScanWifi NetCard not Friendly");
            wifiDisable();
            return;
        }
        canScanWifi = true;
        mWifiAdmin.scan();
        if (checkCanScan) {
            wifiScanning();
        }
    }

    private void initData() {
        mWifiAdmin = new WifiAdmin(getActivity());
        // Binds each row from the scan entry and the admin's current state, and it is rebuilt on
        // every notifyDataSetChanged in wifiListChange.
        mAdapter = new SolidRVBaseAdapter<WifiScanResult>(getActivity(), mWifiScanResults) {
            @Override
            public int getItemLayoutID(int viewType) {
                return R.layout.wifi_item_wifi;
            }

            @Override
            protected void onBindDataToView(SolidCommonViewHolder holder, final WifiScanResult wifiScanResult, int position) {
                ScanResult scanResult = wifiScanResult.getScanResult();
                holder.setText(R.id.tv_name, scanResult.SSID);

                WifiConfiguration savedConfig = mWifiAdmin.getSavedConfig(scanResult.SSID);
                boolean locked = WifiAdmin.isLocked(scanResult.capabilities);
                ImageView iv_level = (ImageView) holder.getView(R.id.iv_level);
                // A lock icon means the network is secured and has no saved configuration; any
                // open or already-saved network gets the once-connected icon instead.
                if (savedConfig == null && locked) {
                    iv_level.setImageResource(R.drawable.wifi_list_item_lock);
                } else {
                    iv_level.setImageResource(R.drawable.wifi_list_item_once_connect);
                }
                // The tag icon opens the dialog for every row, including hotspot rows, whereas a
                // click on the row itself (onItemClick below) opens it only for rows without a
                // hotspot.
                holder.getView(R.id.iv_tag).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onListItemClick(wifiScanResult);
                    }
                });

                ImageView iv_share = (ImageView) holder.getView(R.id.iv_share);
                if (wifiScanResult.getHotspot() != null) {
                    iv_share.setVisibility(View.VISIBLE);
                } else {
                    iv_share.setVisibility(View.INVISIBLE);
                }
                WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();

                TextView iv_state_text = (TextView) holder.getView(R.id.iv_state_text);
                // The row counts as connected only when the connected flag is set and the scan
                // SSID equals the admin's SSID; in that case it overrides the icon chosen above
                // and is drawn bold in the linked colour.
                if (wifiInfo != null && connected && scanResult.SSID.equals(mWifiAdmin.getSSID())) {
                    iv_state_text.setVisibility(View.VISIBLE);
                    iv_level.setImageResource(R.drawable.wifi_list_item_connect);
                    ((TextView) holder.getView(R.id.tv_name)).setTextColor(getResources().getColor(R.color.wifi_detail_linked));
                    ((TextView) holder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    BLog.i(TAG, "onBindDataToView wifiInfo connected " + position + ", " + scanResult.SSID);
                } else {
                    // Colour and typeface are reset explicitly because recycled holders keep the
                    // bold styling of a row that was connected before.
                    iv_state_text.setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tv_name)).setTextColor(getResources().getColor(R.color.wifi_text_color));
                    ((TextView) holder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

            }

            @Override
            protected void onItemClick(int position, WifiScanResult item) {
                super.onItemClick(position, item);
                if (item.getHotspot() == null) {
                    onListItemClick(item);
                }
            }
        };

    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_wifi);
        mScanWifi = view.findViewById(R.id.scan_wifi);
        connecting_wifi = view.findViewById(R.id.connecting_wifi);
        mRefreshWifi = view.findViewById(R.id.refresh_wifi);
        mRefreshWifi.setOnClickListener(this);
        mRefreshWifiIng = view.findViewById(R.id.refresh_wifi_ing);
        wifi_tips_lottie = view.findViewById(R.id.wifi_tips_lottie);
        wifi_tips_lottie.setOnClickListener(this);
        wifi_toolbar_tips_lottie = view.findViewById(R.id.wifi_toolbar_tips_lottie);
        wifi_toolbar_tips_lottie.setOnClickListener(this);
        mWifiTitle = view.findViewById(R.id.wifi_title);
        wifi_toolbar_title = view.findViewById(R.id.wifi_toolbar_title);
        mWifiTips = view.findViewById(R.id.wifi_title_tip);
        wifi_toolbar_subtitle = view.findViewById(R.id.wifi_toolbar_subtitle);
        mIvSafety = view.findViewById(R.id.wifi_safe_test_icon);
        mIvSpeed = view.findViewById(R.id.wifi_speed_test_icon);
        connecting_wifi_init = view.findViewById(R.id.connecting_wifi_init);
        connecting_wifi_safe_check = view.findViewById(R.id.connecting_wifi_safe_check);
        connecting_wifi_get_ip = view.findViewById(R.id.connecting_wifi_get_ip);


        mWifiDisable = view.findViewById(R.id.layout_wifi_disable);
        mTvState = view.findViewById(R.id.tv_state);
        mBtnOpenWifi = view.findViewById(R.id.btn_open_wifi);
        mBtnOpenWifi.setOnClickListener(this);

        wifi_setting = view.findViewById(R.id.wifi_setting);
        wifi_setting.setOnClickListener(this);
        wifi_toolbar_setting = view.findViewById(R.id.wifi_toolbar_setting);
        wifi_toolbar_setting.setOnClickListener(this);
        wifi_connect_icon = view.findViewById(R.id.wifi_connect_icon);
        wifi_toolbar_content = view.findViewById(R.id.wifi_toolbar_content);
        wifi_collapsing_toolbar_main = view.findViewById(R.id.wifi_collapsing_toolbar_main);
        wifi_toolbar = view.findViewById(R.id.wifi_toolbar);
        wifi_app_bar = view.findViewById(R.id.wifi_app_bar);
        wifi_app_bar.addOnOffsetChangedListener(this);

    }

    /**
     * The dialog is told whether this row is the current connection; both SSID and BSSID must
     * match, so another access point with the same name counts as not connected.
     */
    private void onListItemClick(WifiScanResult item) {

        ScanResult scanResult = item.getScanResult();
        boolean clickItemConnected = connected &&
                scanResult.SSID.equals(mWifiAdmin.getSSID()) &&
                scanResult.BSSID.equals(mWifiAdmin.getBSSID());
        BLog.d(TAG, "onItemClick clickItemConnected : " + clickItemConnected);
        WifiDetailDialog dialog = new WifiDetailDialog(getActivity(),
                scanResult,
                clickItemConnected, mWifiAdmin, connectState
        );
        dialog.show(getFragmentManager());
    }


    /**
     * 申请尚未授予的权限
     */
    private void requestNeedPermissions() {
        // Runtime permissions only exist from API 23, so below that there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissions = WifiPermissionSupport.getInstance().getNoGrantPerm(getContext().getApplicationContext());
        if (permissions.length > 0) {
            BLog.e(TAG, "requestNeedPermissions");
            Consumer<Permission> consumer = new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    BLog.i(TAG, "requestNeedPermissions " + permission);
                    // A denial with no rationale to show means the system will not prompt again,
                    // so the tip animations are shown to lead the user elsewhere.
                    if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                        wifi_tips_lottie.setVisibility(View.VISIBLE);
                        wifi_toolbar_tips_lottie.setVisibility(View.VISIBLE);
                    }
                }
            };
            new RxPermissions(this.getActivity()).request(permissions).subscribe(consumer);
        } else {
            BLog.e(TAG, "requestNeedPermissions all granted");
        }
    }

    private void setListener() {
        // The listener is added every time the view is created and removed in onDestroyView,
        // keeping registration paired with the view's lifetime.
        WiFiConnectService.startService(getActivity());
        WiFiConnectService.addWiFiConnectListener(mWifiConnectListener);
        mIvSafety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSafeCheckActivity();
            }
        });
        mIvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWifiSpeedActivity();
            }
        });

    }

    /**
     * Sets the loading image and spins it; the linear interpolator keeps the rotation at a
     * constant speed rather than easing at each turn.
     */
    private Animation startRotateAnim(ImageView iv) {
        iv.setImageResource(R.drawable.wifi_connecting_loading);
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim
                .wifi_safe_check_item_loading_animation);
        rotateAnim.setInterpolator(new LinearInterpolator());
        iv.startAnimation(rotateAnim);
        return rotateAnim;
    }

    /**
     * The safety check opens only while Wi-Fi is enabled, and the SSID handed to it is read only
     * in that case.
     */
    private void startSafeCheckActivity() {
        String ssid = null;
        Context applicationContext = getContext().getApplicationContext();
        boolean wifiEnabled = WifiUtils.isWifiEnabled(applicationContext);
        if (wifiEnabled) {
            ssid = mWifiAdmin.getSSID();
        }

        if (wifiEnabled) {
            WifiSafeCheckActivity.launch(getActivity(), ssid);
        }
    }

    /**
     * Like the safety check, the speed test opens only while Wi-Fi is enabled; otherwise the tap
     * does nothing.
     */
    private void startWifiSpeedActivity() {
        Context applicationContext = getContext().getApplicationContext();
        boolean wifiEnabled = WifiUtils.isWifiEnabled(applicationContext);
        if (wifiEnabled) {
            WifiSpeedDetectActivity.launch(getActivity());
        }
    }

    /**
     * When the checks pass, this re-run also starts another scan, and the "no networks" panel is
     * shown with its button tagged for a rescan; when they fail, the check has already shown its
     * own panel.
     */
    private void wifiEmptyList() {
        checkCanScanWifi(false);

        if (canScanWifi) {
            // 附近没有网络
            mWifiDisable.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mScanWifi.setVisibility(View.GONE);
            connecting_wifi.setVisibility(View.GONE);
            wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_unconnected);
            mWifiTitle.setText(R.string.wifi_no_connect);
            mWifiTips.setText(R.string.wifi_list_empty_wifi);
            wifi_toolbar_title.setText(R.string.wifi_no_connect);
            wifi_toolbar_subtitle.setText(R.string.wifi_list_empty_wifi);
            mTvState.setText(R.string.wifi_list_empty_wifi);
            mBtnOpenWifi.setText(R.string.wifi_list_rescan_wifi);
            mBtnOpenWifi.setTag(R.id.wifi_btn_tag, BTN_STATE_NO_WIFI);
        } else {
            BLog.w(TAG, "wifiEmptyList NOT canScanWifi");
        }
        // The header still names the connected network even when the list is empty, overwriting
        // the "not connected" text set just above.
        if (connected) {
            mWifiAdmin.againGetWifiInfo();
            wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_connected);
            mWifiTitle.setText(R.string.wifi_connected);
            mWifiTips.setText(mWifiAdmin.getSSID());
            wifi_toolbar_title.setText(R.string.wifi_connected);
            wifi_toolbar_subtitle.setText(mWifiAdmin.getSSID());
        }
    }

    /**
     * connectType: 1 用户连接成功, -1 用户连接失败, 10 列表更新, 0 其他
     */
    private void wifiListChange(List<ScanResult> scanResultList, int connectType) {
        // An unusable card replaces the list with the Wi-Fi-off prompt before any list work is
        // done.
        if (!mWifiAdmin.isNetCardFriendly()) {
            wifiDisable();
            return;
        }
        mWifiAdmin.againGetWifiInfo();
        WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();
        String ssid = mWifiAdmin.getSSID();
        /**
         * 连接成功或"已连接中"的wifi需要顶置，标为"已连接"
         * 其他"连接失败"、"连接错误"、"未连接"等均标为"未连接"
         */
        List<ScanResult> showList = new ArrayList<>();

        // The header reads "not connected" when there is no connection, the user's attempt just
        // failed (-1), or no usable SSID is known, including the literal text "NULL"; in that case
        // the list stays in scan order.
        if (!connected
                || connectType == -1
                || wifiInfo == null || TextUtils.isEmpty(ssid)
                || "NULL".equals(ssid)) {
            showList.addAll(scanResultList);
            wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_unconnected);
            mWifiTitle.setText(R.string.wifi_no_connect);
            mWifiTips.setText(R.string.wifi_choose_wifi_connect);
            wifi_toolbar_title.setText(R.string.wifi_no_connect);
            wifi_toolbar_subtitle.setText(R.string.wifi_choose_wifi_connect);
        } else {
            showList.addAll(scanResultList);
            BLog.i(TAG, "wifiListChange = " + ssid + ",  connectType " + connectType);
            wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_connected);
            mWifiTitle.setText(R.string.wifi_connected);
            mWifiTips.setText(mWifiAdmin.getSSID());
            wifi_toolbar_title.setText(R.string.wifi_connected);
            wifi_toolbar_subtitle.setText(mWifiAdmin.getSSID());
            int i = 0;
            String ssidTmp;
            // WifiInfo may report the SSID wrapped in quotes, so the bare, fully quoted and
            // half-quoted forms are all compared; for example, scan SSID Home matches a WifiInfo
            // SSID of "Home" in quotes by the second form. After the loop, i is the first match or
            // showList.size() when nothing matched.
            for (ScanResult scanResult : showList) {
                ssidTmp = scanResult.SSID;
                String wifiInfoSsid = wifiInfo.getSSID();
                if (wifiInfoSsid.equals(ssidTmp) ||
                        wifiInfoSsid.equals("\"" + ssidTmp + "\"") ||
                        wifiInfoSsid.equals("\"" + ssidTmp) ||
                        wifiInfoSsid.equals(ssidTmp + "\"")) {
                    BLog.i(TAG, "wifiListChange connected matched i = " + i);
                    break;
                }
                i++;
            }
            // 已连接的wifi移到第一位
            if (i < showList.size()) {
                // For a match at i = 3 in five entries, entry 3 moves to index 0 and entries 0 to
                // 2 shift down one place, keeping their order; when nothing matched, i equals the
                // size and the list is unchanged.
                showList.add(0, showList.remove(i));
            }
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        mScanWifi.setVisibility(View.GONE);
        mWifiDisable.setVisibility(View.GONE);
        connecting_wifi.setVisibility(View.GONE);
        // The whole adapter is cleared and refilled, then fully redrawn, so the bound rows pick up
        // the latest connected flag.
        mAdapter.clearAllItems();
        mAdapter.addItems(WifiScanResult.transToMyScanResults(showList));
        mAdapter.notifyDataSetChanged();

        // Type 1 and -1 always toast; type 10 toasts only while a scan panel was pending and then
        // clears that, so a second list change stays silent.
        if (connectType == 1) {
            ToastUtils.showToast(getContext(), getString(R.string.wifi_connect_success));
        } else if (connectType == -1) {
            ToastUtils.showToast(getContext(), getString(R.string.wifi_connect_fail));
        } else if (connectType == 10 && scanningWifi) {
            ToastUtils.showToast(getContext(), getString(R.string.wifi_list_update));
            scanningWifi = false;
        }
    }

    /**
     * Location-off prompt; its button opens the system location settings through
     * CODE_OPEN_LOCATION.
     */
    private void wifiNoGps() {
        // 未打开GPS定位
        mWifiDisable.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mScanWifi.setVisibility(View.GONE);
        connecting_wifi.setVisibility(View.GONE);
        wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_unconnected);
        mWifiTitle.setText(R.string.wifi_no_connect);
        mWifiTips.setText(R.string.wifi_list_enable_gps_title);
        wifi_toolbar_title.setText(R.string.wifi_no_connect);
        wifi_toolbar_subtitle.setText(R.string.wifi_list_enable_gps_title);
        mTvState.setText(R.string.wifi_list_need_gps);
        mBtnOpenWifi.setText(R.string.wifi_list_enable_gps);
        mBtnOpenWifi.setTag(R.id.wifi_btn_tag, BTN_STATE_GPS_CLOSED);

    }

    /**
     * Missing-permission prompt; its button asks for the permission again or sends the user to
     * settings.
     */
    private void wifiNoPermission() {
        // 应用没有需要的权限
        mWifiDisable.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mScanWifi.setVisibility(View.GONE);
        connecting_wifi.setVisibility(View.GONE);
        wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_unconnected);
        mWifiTitle.setText(R.string.wifi_no_connect);
        mWifiTips.setText(R.string.wifi_list_enable_perm_title);
        wifi_toolbar_title.setText(R.string.wifi_no_connect);
        wifi_toolbar_subtitle.setText(R.string.wifi_list_enable_perm_title);
        mTvState.setText(R.string.wifi_list_need_perm);
        mBtnOpenWifi.setText(R.string.wifi_list_enable_perm);
        mBtnOpenWifi.setTag(R.id.wifi_btn_tag, BTN_STATE_NO_PERMISSION);
    }

    @Override
    public void setPresenter(WifiContract.Presenter presenter) {

    }

    @Override
    public void onWifiListLoaded(List<WifiScanResult> scanResults) {

    }

    @Override
    public void onLoadingFailed(String msg) {

    }

    @Override
    protected void dispatchMessage(Bundle message) {
        super.dispatchMessage(message);
    }

    @Override
    protected void fitSystemWindowTop(View decorView, int statusBarHeight) {
        super.fitSystemWindowTop(decorView, statusBarHeight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BLog.i(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Coming back from location settings re-runs the checks with true, so the scanning panel
        // appears if location is now on.
        if (requestCode == CODE_OPEN_LOCATION) {
            checkCanScanWifi(true);
        }

    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        BLog.i(TAG, "onClick");
        if (id == R.id.refresh_wifi) {
            checkCanScanWifi(true);
        } else if (id == R.id.wifi_setting || id == R.id.wifi_toolbar_setting) {
            ARouter.getInstance().build("/Setting/Main").navigation();
        } else if (id == R.id.btn_open_wifi) {
            // The tag was set by the last panel method that showed this button, and it decides
            // which of the four actions runs.
            int state = (Integer) v.getTag(R.id.wifi_btn_tag);
            if (state == BTN_STATE_NO_PERMISSION) {
                BLog.i(TAG, "onClick open permission");
                WifiPermissionSupport.getInstance().requestPermissionOrSetting(getActivity(), CODE_PERMISSION1);
            } else if (state == BTN_STATE_GPS_CLOSED) {
                BLog.i(TAG, "onClick open gps");
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, CODE_OPEN_LOCATION);
            } else if (state == BTN_STATE_WIFI_CLOSED) {
                BLog.i(TAG, "onClick open wifi");
                // After switching the card on, wifiScanning re-runs the checks, so the scanning
                // panel appears only if the card already reports as usable.
                mWifiAdmin.openNetCard();
                wifiScanning();
            } else if (state == BTN_STATE_NO_WIFI) {
                BLog.i(TAG, "onClick wifi empty");
                mWifiAdmin.scan();
                wifiScanning();
            }
        } else if (id == R.id.wifi_tips_lottie || id == R.id.wifi_toolbar_tips_lottie) {
            BLog.i(TAG, "onClick tips");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity(), WifiTipsActivity.class));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar through ImmersionBar when the fragment is created, before any
        // view exists.
        ImmersionBar.with(this)
                .statusBarColor(R.color.wifi_main_status_bar_color)
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is inflated once; initView still runs each time, rebinding fields and click
        // listeners onto the cached views.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.wifi_fragment_main, container, false);
        }
        initView(mRootView);
        return mRootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops service callbacks from updating views that no longer belong
        // to a live view hierarchy.
        WiFiConnectService.removeWiFiConnectListener(mWifiConnectListener);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports offsets from 0 when fully expanded to minus the total scroll range
        // when collapsed, so the absolute value is the distance scrolled.
        int totalScrollRange = Math.abs(verticalOffset);
        int maxTopRange = appBarLayout.getTotalScrollRange();
        Context context = getContext();
        if (null != context) {
            // With a toolbar height of 56 px and a range of 200, offset 0 gives -56, offset -100
            // gives -28 and offset -200 gives 0, so the collapsed content slides down into place
            // as the bar collapses; any positive result is clamped to 0.
            int distancetoTop = -(int) (context.getResources().getDimension(R.dimen.wifi_toolbar_height) *
                    ((float) verticalOffset / (float) maxTopRange + 1));
            int translation = distancetoTop > 0 ? 0 : distancetoTop;
            wifi_toolbar_content.setTranslationY(translation);
        }
        // The ratio drives a crossfade: at offset -100 of 200 it is 0.5, so the collapsed content
        // and the expanded header are each half opaque; values above 1 are capped.
        float ratio = (float) totalScrollRange / (float) maxTopRange;
        if (ratio > 1) {
            ratio = 1;
        }
        wifi_toolbar_content.setAlpha(ratio);
        wifi_collapsing_toolbar_main.setAlpha(1.0f - ratio);
        /*
            ratio<=0.4  hide, >0.4 show
         */
        if (totalScrollRange <= 0.4 * maxTopRange) {
            // With a range of 200, the toolbar stays hidden while no more than 80 px have been
            // scrolled.
            wifi_toolbar_content.setVisibility(View.GONE);
            wifi_toolbar.setVisibility(View.GONE);
        } else {
            wifi_toolbar_content.setVisibility(View.VISIBLE);
            wifi_toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment, for example from a settings screen, re-runs the checks
        // without forcing the scanning panel.
        checkCanScanWifi(false);
        String[] permissions = WifiPermissionSupport.getInstance().getNoGrantPerm(getContext().getApplicationContext());
        BLog.i(TAG, "onResume canScanWifi = " + canScanWifi + ", " + permissions.length);
        // The tip animations are hidden only once no permission is left ungranted.
        if (permissions.length == 0) {
            wifi_tips_lottie.setVisibility(View.GONE);
            wifi_toolbar_tips_lottie.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        super.onSelectedChanged(selected);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first, because setData attaches the adapter it builds and the listener
        // registered in setListener calls into mWifiAdmin.
        initData();
        setData();
        setListener();
        requestNeedPermissions();
    }


    protected void setData() {
        // Attaches the adapter built in initData to the recycler view bound in initView, so both
        // of those must have run first.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The three progress icons follow the connection: CONNECTING starts all three spinners,
     * AUTHENTICATING marks the first done, and OBTAINING_IPADDR marks the first two done. The
     * third keeps spinning until another callback replaces the panel; any other state leaves the
     * icons as they are.
     */
    public void wifiConnecting(String item, NetworkInfo.DetailedState state) {
        if (!mUserClickConnect) {
            BLog.i(TAG, "wifiConnecting not by user return");
            return;
        }
        wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_scan_connecting);
        mWifiTitle.setText(R.string.wifi_connecting);
        mWifiTips.setText(item);
        wifi_toolbar_title.setText(R.string.wifi_connecting);
        wifi_toolbar_subtitle.setText(item);
        mScanWifi.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mWifiDisable.setVisibility(View.GONE);
        connecting_wifi.setVisibility(View.VISIBLE);
        if (NetworkInfo.DetailedState.CONNECTING == state) {
            connecting_wifi_init.setImageResource(R.drawable.wifi_connecting_loading);
            connecting_wifi_safe_check.setImageResource(R.drawable.wifi_connecting_loading);

            connecting_wifi_get_ip.setImageResource(R.drawable.wifi_connecting_loading);
            startRotateAnim(connecting_wifi_init);
            startRotateAnim(connecting_wifi_safe_check);
            startRotateAnim(connecting_wifi_get_ip);
        } else if (NetworkInfo.DetailedState.AUTHENTICATING == state) {
            connecting_wifi_init.clearAnimation();
            connecting_wifi_init.setImageResource(R.drawable.wifi_connect_success);
        } else if (NetworkInfo.DetailedState.OBTAINING_IPADDR == state) {
            connecting_wifi_init.clearAnimation();
            connecting_wifi_init.setImageResource(R.drawable.wifi_connect_success);
            connecting_wifi_safe_check.clearAnimation();
            connecting_wifi_safe_check.setImageResource(R.drawable.wifi_connect_success);
        }
    }

    /**
     * Wi-Fi-off prompt; its button turns the card on and shows the scanning panel.
     */
    public void wifiDisable() {
        mWifiDisable.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mScanWifi.setVisibility(View.GONE);
        connecting_wifi.setVisibility(View.GONE);
        wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_unconnected);
        mWifiTitle.setText(R.string.wifi_no_connect);
        mWifiTips.setText(R.string.wifi_list_enable_wifi_title);
        wifi_toolbar_title.setText(R.string.wifi_no_connect);
        wifi_toolbar_subtitle.setText(R.string.wifi_list_enable_wifi_title);
        mTvState.setText(R.string.wifi_list_need_wifi);
        mBtnOpenWifi.setText(R.string.wifi_list_enable_wifi);
        mBtnOpenWifi.setTag(R.id.wifi_btn_tag, BTN_STATE_WIFI_CLOSED);
    }

    public void wifiScanning() {
        BLog.i(TAG, "wifiScanning");
        // The panel changes only when the checks pass; otherwise the panel of the failing check
        // stays on screen and scanningWifi is left unchanged.
        checkCanScanWifi(false);

        if (canScanWifi) {
            // This flag lets the next type-10 list change show the "list updated" toast.
            scanningWifi = true;
            mScanWifi.setVisibility(View.VISIBLE);
            mWifiDisable.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            connecting_wifi.setVisibility(View.GONE);
            mRefreshWifiIng.playAnimation();
            wifi_connect_icon.setImageResource(R.drawable.wifi_main_top_scan_connecting);
            mWifiTitle.setText(R.string.wifi_scanning_text);
            mWifiTips.setText(R.string.wifi_scan_near_wifi);
            wifi_toolbar_title.setText(R.string.wifi_scanning_text);
            wifi_toolbar_subtitle.setText(R.string.wifi_scan_near_wifi);
        }
    }

}
