/*
 * Runs a Wi-Fi speed test screen in three phases and passes the results to a result page. On setup
 * a spinner dialog stays up while a task on a lazily created worker thread polls for a Wi-Fi
 * connection once a second. A tap on the test button, with Wi-Fi up and no run in progress, builds
 * a SpeedManager. Its listener callbacks move detectFlag from DOWNLOAD to UPLOAD to DELAY and back
 * to FINISH, and each callback does its view work through runOnUiThread. A network failure or a
 * Wi-Fi drop resets every row and the flag. onDestroy tears down the dialog, manager, listener and
 * worker thread.
 */
package com.syvotia.wifi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.R;
import com.syvotia.wifi.connect.WiFiConnectService;
import com.syvotia.wifi.connect.WifiConnectListener;
import com.syvotia.wifi.utils.CustomHandlerThread;
import com.syvotia.wifi.utils.WifiUtils;
import com.tools.speedlib.views.PointerSpeedView;

import com.tools.speedlib.SpeedManager;
import com.tools.speedlib.listener.SpeedListener;

import java.io.IOException;

import okhttp3.Call;

public class WifiSpeedDetectActivity extends WifiBaseActivity {
    /**
     * detectFlag only ever holds one of these four constants, and every speed callback branches on
     * it to decide which row and which speed value it applies to.
     */
    private final static String DETECT_DOWNLOAD = "download";
    private final static String DETECT_UPLOAD = "up";
    private final static String DETECT_DELAY = "delay";
    private final static String DETECT_FINISH = "finish";

    private Button btnTest;
    private TextView tvDownload, tvUpload;
    private TextView tvDownloadSpeed, tvUploadSpeed, tvDelayTime;
    /**
     * Unit labels stay hidden until a phase finishes and fills them.
     */
    private TextView tvDonloadKb, tvUploadKb, tvDelaySec;
    private PointerSpeedView speedometerView;
    /**
     * Each row has a Lottie view that plays while its phase runs and a text view that shows the
     * result; the start and reset methods swap which one is visible.
     */
    private LottieAnimationView lvDownloadTab, lvUploadTab, lvDelayTab;
    private ProgressDialog progressDialog;
    private SpeedManager speedManager;
    /**
     * Phase of the current run. FINISH means idle, which is the only state in which onClick starts
     * a new run; resetSpeedDetect and the delay result put it back to FINISH.
     */
    private String detectFlag = DETECT_FINISH;
    /**
     * Each result is kept as value, '&', unit (for example "12&ms" for a 12 ms delay), the form
     * the result page splits; resetSpeedDetect does not clear them, and each phase overwrites only
     * its own.
     */
    private String downloadResult = "";
    private String uploadResult = "";
    private String delayResult = "";

    /**
     * The worker thread and its handler are created together on the first post and the thread is
     * quit in onDestroy; tasks on it run one at a time, in time order.
     */
    private HandlerThread speedMainThread;
    private WorkHandler mHandler;

    /**
     * Shows a spinner that a touch outside cannot dismiss, then starts a connection poll on the
     * worker thread that closes the dialog as soon as Wi-Fi is found.
     */
    private void initData() {
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e.....");
        progressDialog.show();

        postSpeedDetectRunnable(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (true) {
                    SystemClock.sleep(1000);
                    count++;
                    // count == 5 is tested before the connection check, so checks happen after 1,
                    // 2, 3 and 4 seconds, and the fifth tick gives up without checking.
                    if (count == 5) {
                        // The toast and the dialog are UI work, so they are handed back to the
                        // main thread rather than run on the sleeping worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WifiUtils.showToast("WiFi\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u8fde\u63a5WiFi", WifiSpeedDetectActivity.this);
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        break;
                    } else if (WifiUtils.isWifiConnected(getApplicationContext())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    /**
     * Must run before setListener and before any callback, since the later methods use these
     * fields without null checks.
     */
    private void initView() {
        speedometerView = (PointerSpeedView) findViewById(R.id.speedometer);
        btnTest = findViewById(R.id.btn_speed_test);
        tvDownload = findViewById(R.id.tv_download);
        tvUpload = findViewById(R.id.tv_upload);
        tvDownloadSpeed = findViewById(R.id.tv_download_speed);
        tvUploadSpeed = findViewById(R.id.tv_upload_speed);
        tvDonloadKb = findViewById(R.id.tv_download_kb);
        tvUploadKb = findViewById(R.id.tv_upload_kb);
        tvDelayTime = findViewById(R.id.tv_delay_time);
        tvDelaySec = findViewById(R.id.tv_delay_s);
        lvDownloadTab = findViewById(R.id.lv_download_tab);
        lvUploadTab = findViewById(R.id.lv_upload_tab);
        lvDelayTab = findViewById(R.id.lv_delay_tab);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WifiSpeedDetectActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Called after a network failure and when Wi-Fi is lost. It clears the three result rows,
     * returns the gauge to the reading formatted for 0, restores the idle button look and lets a
     * new run start.
     */
    private void resetSpeedDetect() {
        // speedManager stays null until the first run builds it, for example when Wi-Fi drops
        // before any tap.
        if (speedManager != null) {
            speedManager.finishSpeed();
        }

        detectFlag = DETECT_FINISH;
        resetTestDownloadSpeed();
        resetTestUploadSpeed();
        resetTestDelayTime();

        // Formatting 0 the same way as live readings keeps the gauge's value and unit in the usual
        // form, and the needle percent is taken for 0 as well.
        String[] resetDownResult = com.tools.speedlib.utils.ConverUtil.fomartSpeed(0L);
        setSpeedView(0, resetDownResult);

        btnTest.setBackground(getDrawable(R.drawable.wifi_speed_detect_btn_bg));
        btnTest.setTextColor(getResources().getColor(R.color.wifi_speed_bg_color));
        btnTest.setText(getString(R.string.wifi_btn_speed_detect_start));
    }

    /**
     * Puts the delay row back to idle: the "- -" placeholder is shown, the unit and animation are
     * hidden, and a running animation is cancelled. The other two reset methods do the same for
     * their rows.
     */
    private void resetTestDelayTime() {
        tvDelayTime.setText("- -");
        lvDelayTab.setVisibility(View.GONE);
        tvDelaySec.setVisibility(View.GONE);
        tvDelayTime.setVisibility(View.VISIBLE);
        if (lvDelayTab.isAnimating()) {
            lvDelayTab.cancelAnimation();
        }
        lvDelayTab.setVisibility(View.GONE);
    }

    private void resetTestDownloadSpeed() {
        tvDownloadSpeed.setText("- -");
        tvDonloadKb.setVisibility(View.GONE);
        lvDownloadTab.setVisibility(View.GONE);
        tvDownloadSpeed.setVisibility(View.VISIBLE);
        if (lvDownloadTab.isAnimating()) {
            lvDownloadTab.cancelAnimation();
        }
        lvDownloadTab.setVisibility(View.GONE);
    }

    private void resetTestUploadSpeed() {
        tvUploadSpeed.setText("- -");
        tvUploadKb.setVisibility(View.GONE);
        lvUploadTab.setVisibility(View.GONE);
        tvUploadSpeed.setVisibility(View.VISIBLE);
        if (lvUploadTab.isAnimating()) {
            lvUploadTab.cancelAnimation();
        }
        lvUploadTab.setVisibility(View.GONE);
    }

    /**
     * The Wi-Fi listener registered here is removed again in onDestroy; button clicks arrive at
     * onClick.
     */
    private void setListener() {
        btnTest.setOnClickListener(this);
        WiFiConnectService.addWiFiConnectListener(mWifiConnectListener);
    }

    /**
     * Updates the gauge only for a two-element [value, unit] array; null or any other length
     * leaves it as it was. The needle percent comes from the raw value in download, not from the
     * formatted text, so callers pass both.
     */
    private void setSpeedView(long download, String[] result) {
        if (null != result) {
            if (2 == result.length) {
                speedometerView.setCurrentSpeed(result[0]);
                speedometerView.setUnit(result[1]);
                speedometerView.speedPercentTo(com.tools.speedlib.utils.ConverUtil.getSpeedPercent(download));
            }
        }
    }

    /**
     * Builds a new SpeedManager for each run and starts the download phase. The phases chain
     * through the callbacks: finishSpeed in DOWNLOAD schedules the upload phase, finishSpeed in
     * UPLOAD schedules the delay phase, and the delay result ends the run.
     */
    private void speedDetect() {
        BLog.v("speedDetect", "speedDetect>>0");

        speedManager = new SpeedManager.Builder()
                .setSpeedListener(new SpeedListener() {
                    // Called at the end of a speed phase with both final values; the flag picks
                    // which value is used. DOWNLOAD records finalDownSpeed and moves to UPLOAD,
                    // UPLOAD records finalUpSpeed and moves to DELAY, and in any other phase only
                    // the gauge is zeroed.
                    @Override
                    public void finishSpeed(final long finalDownSpeed, final long finalUpSpeed) {
                        BLog.v("speedDetect", "speedDetect end finalUpSpeed>>2:"+finalDownSpeed+"***finalUpSpeed:"+finalUpSpeed);
                        final String[] resetDownResult = com.tools.speedlib.utils.ConverUtil.fomartSpeed(0L);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The gauge is zeroed and the manager's finishSpeed is called
                                // before branching, whichever phase just ended.
                                setSpeedView(0, resetDownResult);
                                speedManager.finishSpeed();
                                if(detectFlag.equals(DETECT_DOWNLOAD)) {
                                    String[] finalDownResult = com.tools.speedlib.utils.ConverUtil.fomartSpeed(finalDownSpeed);
                                    tvDownload.setSelected(false);
                                    lvDownloadTab.cancelAnimation();
                                    lvDownloadTab.setVisibility(View.INVISIBLE);
                                    tvDownloadSpeed.setVisibility(View.VISIBLE);
                                    tvDonloadKb.setVisibility(View.VISIBLE);
                                    tvDownloadSpeed.setText(finalDownResult[0]);
                                    tvDonloadKb.setText(finalDownResult[1]);
                                    // Saved as value&unit for WifiSpeedDetectResultActivity, which
                                    // splits it at '&'.
                                    downloadResult = finalDownResult[0] + "&" + finalDownResult[1];
                                    detectFlag = DETECT_UPLOAD;
                                    // This delay goes through the view's message queue, so the
                                    // second d() call runs on the UI thread 2000 ms later, not on
                                    // the worker thread.
                                    lvUploadTab.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            speedManager.d();
                                        }
                                    }, 2000);
                                } else if(detectFlag.equals(DETECT_UPLOAD)) {
                                    String[] finalUpResult = com.tools.speedlib.utils.ConverUtil.fomartSpeed(finalUpSpeed);
                                    tvUpload.setSelected(false);
                                    lvUploadTab.cancelAnimation();
                                    lvUploadTab.setVisibility(View.INVISIBLE);
                                    tvUploadSpeed.setVisibility(View.VISIBLE);
                                    tvUploadKb.setVisibility(View.VISIBLE);
                                    tvUploadSpeed.setText(finalUpResult[0]);
                                    tvUploadKb.setText(finalUpResult[1]);
                                    uploadResult = finalUpResult[0] + "&" + finalUpResult[1];
                                    // The flag becomes DELAY before the delay animation starts, so
                                    // any late speeding callback no longer moves the gauge.
                                    detectFlag = DETECT_DELAY;
                                    startTestDelayTime();
                                    // c() is posted to the worker thread to run after 3000 ms; if
                                    // onDestroy quits that thread first, the pending task is
                                    // dropped.
                                    postSpeedDetectRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            speedManager.c();
                                        }
                                    }, 3000);
                                }
                            }
                        });
                    }

                    // Any failure, in any phase, ends the whole run: rows, gauge, button and flag
                    // go back to idle and a network error toast is shown.
                    @Override
                    public void onFail(Call call, IOException e) {
                        BLog.v("speedDetect", "speedDetect end onFail>>2:");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetSpeedDetect();
                                WifiUtils.showToast(
                                        getString(R.string.wifi_speed_detect_net_error),
                                        getApplicationContext());
                            }
                        });
                    }

                    // Only the upload phase reacts here. The download row's animation is started
                    // directly by speedDetect right after it posts the first task.
                    @Override
                    public void onStart() {
                        BLog.v("speedDetect", "speedDetect start downSpeed>>0:"+detectFlag);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(detectFlag.equals(DETECT_UPLOAD)) {
                                    startTestUploadSpeed();
                                }
                            }
                        });
                    }

                    // Live readings: the flag chooses downSpeed or upSpeed for the gauge, and in
                    // DELAY or FINISH the readings are ignored.
                    @Override
                    public void speeding(final long downSpeed, final long upSpeed) {
                        Log.v("speedDetect", "speedDetect start downSpeed>>1:"+downSpeed+"***upSpeed:"+upSpeed);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (detectFlag.equals(DETECT_DOWNLOAD)) {
                                    String[] formatDown = com.tools.speedlib.utils.ConverUtil.fomartSpeed(downSpeed);
                                    setSpeedView(downSpeed, formatDown);
                                } else if (detectFlag.equals(DETECT_UPLOAD)) {
                                    String[] formatUp = com.tools.speedlib.utils.ConverUtil.fomartSpeed(upSpeed);
                                    setSpeedView(upSpeed, formatUp);
                                }
                            }
                        });
                    }
                })
                .setNetDelayListener(new com.tools.speedlib.listener.NetDelayListener() {
                    // Final callback of a run. It stops the delay animation, fills the delay row,
                    // returns the flag and button to idle, opens the result page with all three
                    // strings and calls finishActivity.
                    @Override
                    public void result(final String netDelay ) {
                        BLog.v("speedDetect", "speedDetect start netDelay>>3:"+netDelay);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lvDelayTab.cancelAnimation();
                                lvDelayTab.setVisibility(View.INVISIBLE);
                                tvDelayTime.setVisibility(View.VISIBLE);
                                // An empty netDelay hides the unit and leaves delayResult empty,
                                // so the result page keeps its layout text for that row.
                                if(!TextUtils.isEmpty(netDelay)) {
                                    tvDelaySec.setVisibility(View.VISIBLE);
                                    // A non-empty value is parsed as a double and shown with 0
                                    // decimal places; text that is not a number makes
                                    // Double.valueOf throw NumberFormatException here on the UI
                                    // thread.
                                    String formatDelay = WifiUtils.formatDouble(Double.valueOf(netDelay), 0);
                                    tvDelayTime.setText(formatDelay);
                                    delayResult = formatDelay + "&" + "ms";
                                } else {
                                    tvDelaySec.setVisibility(View.GONE);
                                    delayResult = "";
                                }
                                detectFlag = DETECT_FINISH;
                                btnTest.setBackground(getDrawable(R.drawable.wifi_speed_detect_btn_bg));
                                btnTest.setTextColor(getResources().getColor(R.color.wifi_speed_bg_color));
                                btnTest.setText(getString(R.string.wifi_btn_speed_detect_start));
                                WifiSpeedDetectResultActivity.launch(WifiSpeedDetectActivity.this,
                                        downloadResult, uploadResult, delayResult);
                                finishActivity();
                            }
                        });
                    }
                })
                .builder();

        // The flag is set here on the UI thread, so the first callbacks already see DOWNLOAD and a
        // second tap starts no run. If the worker is still busy with the startup poll, this task
        // waits behind it.
        detectFlag = DETECT_DOWNLOAD;
        postSpeedDetectRunnable(new Runnable() {
            @Override
            public void run() {
                speedManager.d();
            }
        });
        // The download animation starts at once on the UI thread, even while the task above may
        // still be waiting in the worker queue.
        startTestDownloadSpeed();
    }

    /**
     * Shows the delay row's animation in place of its text and unit, and the result callback
     * reverses this. The download and upload start methods below do the same for their rows.
     */
    private void startTestDelayTime() {
        lvDelayTab.setVisibility(View.VISIBLE);
        tvDelayTime.setVisibility(View.GONE);
        tvDelaySec.setVisibility(View.GONE);
        lvDelayTab.playAnimation();
    }

    private void startTestDownloadSpeed() {
        lvDownloadTab.setVisibility(View.VISIBLE);
        tvDownloadSpeed.setVisibility(View.GONE);
        tvDonloadKb.setVisibility(View.GONE);
        lvDownloadTab.playAnimation();
    }

    private void startTestUploadSpeed() {
        lvUploadTab.setVisibility(View.VISIBLE);
        tvUploadSpeed.setVisibility(View.GONE);
        tvUploadKb.setVisibility(View.GONE);
        lvUploadTab.playAnimation();
    }

    @Override
    public String getActivityTitle() {
        return getApplication().getResources().getString(R.string.wifi_activity_wifi_speed_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wifi_speed_detect;
    }

    /**
     * Views are looked up before the dialog and poll start and before the button and Wi-Fi
     * listeners are attached.
     */
    @Override
    protected void initAfterSetContentView() {
        super.enableMoreAction(false);
        initView();
        initData();
        setListener();
    }

    /**
     * With Wi-Fi connected, the button always switches to its detecting look, but a run starts
     * only when detectFlag is FINISH, so a tap during a run changes nothing else. Without Wi-Fi
     * only a toast is shown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        if(viewId == R.id.btn_speed_test) {
            if (WifiUtils.isWifiConnected(getApplicationContext())) {
                btnTest.setBackground(getDrawable(R.drawable.wifi_speed_detecting_btn_bg));
                btnTest.setTextColor(getResources().getColor(R.color.wifi_white));
                btnTest.setText(getString(R.string.wifi_btn_speed_detecting));
                if (detectFlag == DETECT_FINISH) {
                    speedDetect();
                }
            } else {
                WifiUtils.showToast(getString(R.string.wifi_speed_detect_no_net),this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the dialog, then calls a() on the manager, removes the Wi-Fi listener and quits the
     * worker thread. quit() drops queued and delayed tasks, but a task already running, such as
     * the startup poll loop, keeps going until it breaks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (speedManager != null){
            speedManager.a();
        }

        WiFiConnectService.removeWiFiConnectListener(mWifiConnectListener);
        if (speedMainThread != null) {
            speedMainThread.quit();
        }
    }

    /**
     * Only a disconnect does anything: it resets the run and shows the no-network toast. The other
     * events are logged or ignored.
     */
    private WifiConnectListener mWifiConnectListener = new WifiConnectListener() {
        @Override
        public void onWifiConnected() {
            BLog.v("speedDetect", "onWifiConnected>>0");
        }

        @Override
        public void onWifiDisconnected() {
            BLog.v("speedDetect", "onWifiDisconnected>>0");
            resetSpeedDetect();
            WifiUtils.showToast(getString(R.string.wifi_speed_detect_no_net),WifiSpeedDetectActivity.this);
        }

        @Override
        public void onWifiConnecting(NetworkInfo.DetailedState detailedState) {
            BLog.v("speedDetect", "onWifiConnecting>>0");
        }

        @Override
        public void onWifiDisable() {
            BLog.v("speedDetect", "onWifiDisable>>0");
        }

        @Override
        public void onWifiEnable() {
            BLog.v("speedDetect", "onWifiEnable>>0");
        }

        @Override
        public void onWifiSignChange() {

        }

        @Override
        public void onWifiPswdError() {

        }

        @Override
        public void onWifiListChange() {

        }
    };

    /**
     * Runs the given task on the speed detect worker thread, creating it on first use.
     */
    public void postSpeedDetectRunnable(Runnable runnable) {
        // The thread and handler are created together, so a null thread means mHandler is null
        // too.
        if (speedMainThread == null) {
            speedMainThread = CustomHandlerThread.create("speed_detect_main");
            speedMainThread.start();
            mHandler = new WorkHandler(speedMainThread.getLooper());
        }
        mHandler.post(runnable);
    }

    /**
     * Same lazy setup as the overload above. The delay counts from this call, and the task still
     * waits behind whatever the worker is running.
     */
    public void postSpeedDetectRunnable(Runnable runnable, long delayMillis) {
        if (speedMainThread == null) {
            speedMainThread = CustomHandlerThread.create("speed_detect_main");
            speedMainThread.start();
            mHandler = new WorkHandler(speedMainThread.getLooper());
        }
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Only posted Runnables are used. Handler runs a message's callback directly without calling
     * handleMessage, so handleMessage only sees messages sent with a what code, and it does
     * nothing with them.
     */
    private static class WorkHandler extends Handler {
        public WorkHandler(Looper workLooper) {
            super(workLooper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
        }
    }
}
