/*
 * Runs a five-row Wi-Fi safety check and hands the failed rows to WifiSafeCheckResultActivity.
 * initData registers this activity with the DNS, network and ARP subjects and shows a progress
 * dialog. It then polls for a Wi-Fi connection on a background handler thread and, once connected,
 * calls startSafeCheck on the main thread. Each row is a step: the step finishes its row, starts
 * the next row's animation and triggers the next step after a delay, so the order is network,
 * password, DNS, ARP, then row 5. Every step reports to checkSafeState, which collects failed
 * positions and opens the result screen after the fifth distinct position. The isDestory and
 * isWifiAvailable flags gate every step, and onDestroy cancels the tasks, removes the
 * registrations and quits the thread.
 */
package com.syvotia.wifi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.R;
import com.syvotia.wifi.connect.WiFiConnectService;
import com.syvotia.wifi.connect.WifiConnectListener;
import com.syvotia.wifi.listener.ArpObserver;
import com.syvotia.wifi.listener.ArpSubject;
import com.syvotia.wifi.listener.DnsObserver;
import com.syvotia.wifi.listener.DnsSubject;
import com.syvotia.wifi.listener.NetworkCheckObserver;
import com.syvotia.wifi.listener.NetworkCheckSubject;
import com.syvotia.wifi.task.ArpCheckTask;
import com.syvotia.wifi.task.DnsCheckTask;
import com.syvotia.wifi.task.NetworkCheckTask;
import com.syvotia.wifi.utils.CustomHandlerThread;
import com.syvotia.wifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiSafeCheckActivity extends WifiBaseActivity
    implements DnsObserver, NetworkCheckObserver, ArpObserver {

    private ImageView ivLoding1;
    private ImageView ivLoding2;
    private ImageView ivLoding3;
    private ImageView ivLoding4;
    private ImageView ivLoding5;
    private RelativeLayout rlBg;
    private LottieAnimationView ivCheckShape;
    /**
     * Each holds the rotating animation that startCheckFiveItem returned for the matching row;
     * only animation1 and animation3 get listeners, in finishAllAnimation.
     */
    private Animation animation1, animation2, animation3, animation4, animation5;

    /**
     * Set when row 1 or row 3 stops loading, either by the result callbacks or by the listeners in
     * finishAllAnimation.
     */
    private boolean isFinishIvLoading1;
    private boolean isFinishIvLoading3;

    private ProgressDialog progressDialog;
    private TextView tvWifiName;
    /**
     * Read by initData from the intent extra that launch sets.
     */
    private String mWifiName;
    private DnsCheckTask dnsCheckTask;
    private ArpCheckTask arpCheckTask;
    /**
     * Set true only in onNetworkAvailable; the polling thread in checkWifiSurfNet reads it to stop
     * retrying early.
     */
    private boolean isNetworkAvailable = false;

    /**
     * Starts as the same constant as CHECK_FINISH; startSafeCheck switches it to CHECK_START, and
     * the connection poll starts a check only while it still equals CHECK_FINISH.
     */
    private String checkFlag = "finish";
    private static final String CHECK_START = "start";
    private static final String CHECK_FINISH = "finish";
    /**
     * Set in onDestroy; every delayed step and result callback tests it, so work posted before
     * destruction does nothing afterwards.
     */
    private boolean isDestory = false;

    /**
     * Set by the connection poll and by onWifiConnected, cleared by onWifiDisconnected; every
     * check step is skipped while it is false.
     */
    private boolean isWifiAvailable = false;

    /**
     * Registered with WiFiConnectService at the end of initData and removed in onDestroy; only the
     * connect and disconnect callbacks change state.
     */
    private WifiConnectListener mWifiConnectListener = new WifiConnectListener() {
        @Override
        public void onWifiDisable() {
            Log.v("speedDetect", "onWifiDisable>>0");
        }

        @Override
        public void onWifiEnable() {
            Log.v("speedDetect", "onWifiEnable>>0");

        }

        @Override
        public void onWifiConnecting(NetworkInfo.DetailedState state) {
            Log.v("speedDetect", "onWifiConnecting>>0");
        }

        @Override
        public void onWifiConnected() {
            Log.v("speedDetect", "onWifiConnected>>0");
            isWifiAvailable = true;
        }

        @Override
        public void onWifiDisconnected() {
            // A drop mid-check clears isWifiAvailable so pending steps stop, then warns the user
            // and closes the screen.
            Log.v("speedDetect", "onWifiDisconnected>>0");
            isWifiAvailable = false;
            WifiUtils.showToast(getString(R.string.wifi_speed_detect_no_net),
                WifiSafeCheckActivity.this);
            finishActivity();
        }

        @Override
        public void onWifiListChange() {

        }

        @Override
        public void onWifiPswdError() {

        }

        @Override
        public void onWifiSignChange() {

        }

    };

    @Override
    public String getActivityTitle() {
        return getApplication().getResources()
            .getString(R.string.wifi_activity_safe_check_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wifi_safe_check_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAfterSetContentView() {
        enableMoreAction(false);
        // initView must run before initData, because initData writes to tvWifiName.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raised before anything else is torn down, so callbacks that are already queued see it
        // and return.
        isDestory = true;
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (dnsCheckTask != null) {
            dnsCheckTask.cancel(true);
        }
        if (arpCheckTask != null) {
            arpCheckTask.cancel(true);
        }
        // Removing the listener and the observers keeps the shared service and the singleton
        // subjects from calling back into this finished activity.
        WiFiConnectService.removeWiFiConnectListener(mWifiConnectListener);
        DnsSubject.getInstance().unregistObserver(this);
        NetworkCheckSubject.getInstance().unregistObserver(this);
        ArpSubject.getInstance().unregistObserver(this);
        // Null when postSafeDetectRunnable never ran.
        if (safeMainThread != null) {
            safeMainThread.quit();
        }
    }

    /**
     * Only runs posted Runnables: Handler runs a message's callback itself, so handleMessage only
     * reads the what code.
     */
    private static class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    private void initView() {
        ivCheckShape = findViewById(R.id.iv_shape);
        ivLoding1 = findViewById(R.id.iv_loding1);
        ivLoding2 = findViewById(R.id.iv_loding2);
        ivLoding3 = findViewById(R.id.iv_loding3);
        ivLoding4 = findViewById(R.id.iv_loding4);
        ivLoding5 = findViewById(R.id.iv_loding5);

        rlBg = findViewById(R.id.rl_bg);
        tvWifiName = findViewById(R.id.tv_wifi_name);
    }

    /**
     * The name travels in the intent, so a screen the system restores still has it.
     */
    public static void launch(Activity activity, String wifiName) {
        Intent intent = new Intent(activity, WifiSafeCheckActivity.class);
        intent.putExtra("wifiName", wifiName);
        activity.startActivity(intent);

    }

    private void initData() {
        mWifiName = getIntent().getStringExtra("wifiName");
        tvWifiName.setText(mWifiName);
        DnsSubject.getInstance().registObserver(this);
        NetworkCheckSubject.getInstance().registObserver(this);
        ArpSubject.getInstance().registObserver(this);
        progressDialog = new ProgressDialog(this,
            ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        // 设置setCanceledOnTouchOutside(Boolean)控制用户点击Dialog外部是否可以关闭Dialog，默认是true，即点击外部关闭Dialog。
        progressDialog.setMessage("正在初始化，请稍后.....");
        progressDialog.show();

        // Polls once a second on the background thread. count rises after each sleep, and the
        // give-up test comes before the connection test. Connectivity is therefore checked at 1,
        // 2, 3 and 4 s, and at 5 s the screen closes with a toast.
        postSafeDetectRunnable(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (true) {
                    SystemClock.sleep(1000);
                    count++;
                    if (5 == count) {
                        // View and dialog calls go through runOnUiThread because this runnable
                        // runs on the handler thread.
                        runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              WifiUtils
                                                  .showToast("WiFi连接失败，请手动连接WiFi",
                                                      WifiSafeCheckActivity
                                                          .this);
                                              finish();
                                              if (progressDialog != null && progressDialog.isShowing()) {
                                                  progressDialog.dismiss();
                                              }
                                          }
                                      }
                        );
                        break;
                    }

                    if (WifiUtils.isWifiConnected(getApplication())) {
                        isWifiAvailable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Starts the check only if startSafeCheck has not already switched
                                // checkFlag to CHECK_START.
                                if (checkFlag == CHECK_FINISH) {
                                    startSafeCheck();
                                }
                            }
                        });
                        break;
                    }
                }
            }
        });
        WiFiConnectService.addWiFiConnectListener(mWifiConnectListener);
    }

    /**
     * Shows the loading image on a row and spins it with a linear interpolator; the caller keeps
     * the returned animation.
     */
    private Animation startCheckFiveItem(ImageView imageView) {
        imageView.setImageResource(R.drawable.wifi_loading);
        Animation loadAnimation;
        loadAnimation = AnimationUtils
            .loadAnimation(getApplicationContext(),
                R.anim.wifi_safe_check_item_loading_animation);
        loadAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(loadAnimation);
        return loadAnimation;
    }

    /**
     * Resets the bookkeeping so checkSafeState counts from zero and the three checked flags accept
     * new results. It then animates row 1 and, after 1.5 s, starts the network probe if the screen
     * is still alive and on Wi-Fi.
     */
    private void startSafeCheck() {
        checkFlag = CHECK_START;
        mCheckFinishItems.clear();
        isWifiNetworkChecked = false;
        isWifiDnsChecked = false;
        isWifiArpChecked = false;
        animation1 = startCheckFiveItem(ivLoding1);

        ivLoding1.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isDestory && isWifiAvailable) {
                    checkWifiSurfNet();
                }
            }
        }, 1500);
    }

    /**
     * Holds one "checkedPos:N" entry per finished row; checkSafeState compares its size to 5.
     */
    private List<String> mCheckFinishItems = new ArrayList<>();
    /**
     * Failed positions joined by "&", for example "2&4&", read by the result screen.
     */
    private String checkFailItems = "";
    private SpannableString styleText;

    /**
     * Each of the three checked flags stops a repeated result callback from redrawing its row or
     * starting the next step twice.
     */
    private boolean isWifiNetworkChecked = false;

    private boolean isWifiDnsChecked = false;

    private boolean isWifiArpChecked = false;

    /**
     * Created by postSafeDetectRunnable on first use and quit in onDestroy; mHandler posts onto
     * its looper.
     */
    private HandlerThread safeMainThread;
    private WorkHandler mHandler;

    /**
     * Needs animation1 and animation3 to be set, so it only works after checkPasswordSafe has
     * started row 3.
     */
    private void finishAllAnimation() {
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isFinishIvLoading1 = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isFinishIvLoading3 = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // If row 3 has not finished yet, stops further DNS results from reaching this activity.
        if (!isFinishIvLoading3) {
            DnsSubject.getInstance().unregistObserver(this);
        }
    }

    @Override
    public void onDnsCheckResult(boolean success, boolean dnsAvailable) {
        // DnsSubject may deliver more than once; isWifiDnsChecked lets only the first result
        // through.
        if (!isDestory && isWifiAvailable && !isWifiDnsChecked) {
            ivLoding3.clearAnimation();
            isFinishIvLoading3 = true;
            if (success && dnsAvailable) {
                ivLoding3.setImageResource(R.drawable.wifi_right);
            } else {
                ivLoding3.setImageResource(R.drawable.wifi_wrong);
            }
            animation4 = startCheckFiveItem(ivLoding4);
            ivLoding4.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkArp();
                }
            }, 1000);
            // Row 3 counts as passed only when the check succeeded and DNS was available.
            checkSafeState(3, success && dnsAvailable);

            isWifiDnsChecked = true;

        }
    }

    /**
     * Row 5 runs no probe here: it always shows a pass and reports position 5 as secure.
     */
    private void checkFalseAp() {
        if (!isDestory && isWifiAvailable) {
            ivLoding5.clearAnimation();

            ivLoding5.setImageResource(R.drawable.wifi_right);
            checkSafeState(5, true);
        }

    }

    /**
     * The result arrives later through ArpSubject in onArpCheckResult.
     */
    private void checkArp() {
        if (!isDestory && isWifiAvailable) {
            // 开始检测局域网ARP
            arpCheckTask = new ArpCheckTask(getApplicationContext());
            arpCheckTask.execute();
        }

    }

    /**
     * The result arrives later through DnsSubject in onDnsCheckResult.
     */
    private void checkDns() {
        if (!isDestory && isWifiAvailable) {
            // 开始检测DNS劫持
            dnsCheckTask = new DnsCheckTask(getApplicationContext());
            dnsCheckTask.execute();
        }

    }

    /**
     * Runs on the main thread via postDelayed. startScan is asynchronous, so getScanResults
     * returns whatever results are already cached. The entry with the connected BSSID supplies the
     * capabilities. If none matches, or the connection has no BSSID, capabilities stays null when
     * it is passed on. Any security type other than 0 counts as a pass. DNS starts 500 ms later.
     */
    private void checkPasswordSafe() {
        WifiManager wm;
        wm = (WifiManager) getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);

        wm.startScan();
        List<ScanResult> wifiList = wm.getScanResults();

        String bssid = wm.getConnectionInfo().getBSSID();

        String capabilities = null;
        for (int i = 0; i < wifiList.size(); i++) {
            ScanResult scanResult = wifiList.get(i);
            if (null != bssid && bssid.equals(scanResult.BSSID)) {

                capabilities = scanResult.capabilities;
                break;
            }
        }
        Log.v("checkPasswordSafe", "checkPasswordSafe>>0:" + capabilities);
        boolean isPasswordSafe = false;
        int securityType = WifiUtils.getWifiSecurityType(capabilities);
        // Only a result of 0 from getWifiSecurityType marks row 2 as failed.
        if (securityType != 0) {
            isPasswordSafe = true;
        }
        ivLoding2.clearAnimation();
        if (isPasswordSafe) {
            ivLoding2.setImageResource(R.drawable.wifi_right);
        } else {
            ivLoding2.setImageResource(R.drawable.wifi_wrong);
        }
        // Hands off to row 3: its animation starts now and checkDns runs 500 ms later.
        animation3 = startCheckFiveItem(ivLoding3);
        ivLoding3.postDelayed(new Runnable() {

            @Override
            public void run() {
                checkDns();
            }
        }, 500);
        checkSafeState(2, isPasswordSafe);
    }

    /**
     * Runs on its own thread with up to 5 NetworkCheckTask attempts 2 s apart, so at most about 10
     * s. It stops early once isNetworkAvailable becomes true. The final state is then reported
     * through NetworkCheckSubject on the main thread.
     */
    private void checkWifiSurfNet() {
        if (!isDestory && isWifiAvailable) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 5;
                    // isNetworkAvailable becomes true only after onNetworkAvailable has run, so
                    // any attempt that reaches it ends the loop before the five tries run out.
                    while (!isNetworkAvailable && count > 0) {

                        NetworkCheckTask networkCheckTask = new NetworkCheckTask();
                        networkCheckTask.execute();

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        count--;
                        BLog.d(getClass().getSimpleName(),
                            "isNetworkAvailable = " + isNetworkAvailable);
                    }
                    // The outcome goes back through the main thread; this activity is registered
                    // with NetworkCheckSubject in initData.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (isNetworkAvailable) {
                                NetworkCheckSubject.getInstance()
                                    .notifyWifiNetworkAvailable();
                            } else {
                                NetworkCheckSubject.getInstance()
                                    .notifyWifiNetworkNotAvailable();
                            }
                        }
                    });
                }
            }).start();
        }

    }

    @Override
    public void onNetworkAvailable() {
        // The isWifiNetworkChecked guard ignores the repeated notice that checkWifiSurfNet still
        // posts after an earlier success.
        if (!isDestory && isWifiAvailable && !isWifiNetworkChecked) {
            isFinishIvLoading1 = true;
            ivLoding1.clearAnimation();
            isNetworkAvailable = true;
            ivLoding1.setImageResource(R.drawable.wifi_right);

            animation2 = startCheckFiveItem(ivLoding2);
            ivLoding2.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkPasswordSafe();
                }
            }, 1000);
            // Reports row 1 after row 2 has started, so the result screen is launched only from
            // the last step.
            checkSafeState(1, true);
            isWifiNetworkChecked = true;
        }
    }

    @Override
    public void onNetworkNotAvailable() {
        // Same chain as onNetworkAvailable, except isNetworkAvailable stays false and row 1 is
        // reported as failed.
        if (!isDestory && isWifiAvailable && !isWifiNetworkChecked) {
            isFinishIvLoading1 = true;
            ivLoding1.clearAnimation();
            ivLoding1.setImageResource(R.drawable.wifi_wrong);

            animation2 = startCheckFiveItem(ivLoding2);
            ivLoding2.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkPasswordSafe();
                }
            }, 1000);
            checkSafeState(1, false);
            isWifiNetworkChecked = true;
        }
    }

    /**
     * Duplicate positions are ignored. The fifth distinct position triggers the result screen, and
     * its failure is appended without a trailing "&". For example, if rows 2 and 4 fail and row 5
     * passes, checkFailItems becomes "2&" and then "2&4&"; if row 5 also failed, it would end as
     * "2&4&5".
     */
    private void checkSafeState(int pos, boolean isSecure) {
        if (!mCheckFinishItems.contains("checkedPos:" + pos)) {
            mCheckFinishItems.add("checkedPos:" + pos);
            if (mCheckFinishItems.size() >= 5) {
                if (!isSecure) {
                    checkFailItems += pos;
                }
                ivCheckShape.setVisibility(View.INVISIBLE);
                checkResult();
            } else {
                if (!isSecure) {
                    checkFailItems = checkFailItems + pos + "&";
                }
            }
        }
        Log.v("checkSafeState", "checkSafeState>>0:" + mCheckFinishItems.size());
    }

    /**
     * Passes the Wi-Fi name and the failure string on, then closes this screen.
     */
    private void checkResult() {
        WifiSafeCheckResultActivity.launch(this, mWifiName,
            checkFailItems);
        finishActivity();
    }

    /**
     * Creates and starts the thread on first use; getLooper waits until the thread's looper
     * exists, so mHandler is ready before the first post.
     */
    public void postSafeDetectRunnable(Runnable runnable) {
        if (safeMainThread == null) {
            safeMainThread = CustomHandlerThread.create("safe_check_main");
            safeMainThread.start();
            mHandler = new WorkHandler(safeMainThread.getLooper());
        }
        mHandler.post(runnable);
    }

    @Override
    public void onArpCheckResult(boolean arpSafe) {
        // isWifiArpChecked lets only the first ARP result through; row 5 follows 1.5 s later.
        if (!isDestory && isWifiAvailable && !isWifiArpChecked) {
            ivLoding4.clearAnimation();
            if (arpSafe) {
                ivLoding4.setImageResource(R.drawable.wifi_right);
            } else {
                ivLoding4.setImageResource(R.drawable.wifi_wrong);
            }
            animation5 = startCheckFiveItem(ivLoding5);
            ivLoding5.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkFalseAp();
                }
            }, 1500);
            checkSafeState(4, arpSafe);

            isWifiArpChecked = true;
        }
    }
}
