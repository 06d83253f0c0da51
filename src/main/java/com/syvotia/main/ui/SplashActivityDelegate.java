/*
 * Drives the splash screen for its host activity. It decides whether the user must first log in or
 * accept the license, requests a full-screen splash ad, initialises modules and finally opens
 * MainActivity. Leaving the splash needs two flags: module init sets mConfigLoaded, and the ad
 * path sets mSkipAd when the ad is skipped, dismissed, fails or cannot be requested. Whichever
 * finishes last triggers the navigation in startToMain. Login results return through
 * onActivityResult with request code 1000. An application-wide lifecycle callback, registered in
 * onCreate and removed in onDestroy, offers the license dialog on LoginActivity while it is still
 * needed.
 */
package com.syvotia.main.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.activate.TraceExecutor;
import com.syvotia.base.dialog.BaseDialog;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.ThreadPoolUtils;
import com.syvotia.config.base.AdConfig;
import com.syvotia.config.base.BaseConfigManager;
import com.syvotia.main.R;
import com.syvotia.main.ad.InteractionAdManager;
import com.syvotia.main.application.MainModuleInit;
import com.syvotia.main.init.ModuleInitializer;
import com.syvotia.main.product.Features;
import com.syvotia.report.BReport;
import com.syvotia.runtime.RuntimePermUtils;
import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.adspace.ReaperSplashAdSpace;
import com.norrinix.loader.listener.SplashViewListener;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Keep
public class SplashActivityDelegate implements ActivityLifecycleHooks {

  /**
   * Read from the store on every onCreate, defaulting to true when base_first_start has never been
   * written. Nothing in this class writes that key.
   */
  public static boolean IS_FIRST_START = false;
  /**
   * Static, so it lasts across splash instances in one process. The first report call logs a cold
   * launch and every later call logs a hot launch.
   */
  private static boolean isColdStart = true;
  private static final String TAG = "SplashActivity";

  private Context mContext;
  private Activity mActivity;
  private ViewGroup mAdContainer;
  private ViewGroup mAdViewGrop;

  private PermissionLicenseDialog mLicenseDialog;
  private Intent mStartIntent;
  /**
   * Taken from the start intent's hotStart extra and false when absent. When true, neither ad
   * success nor ad failure requests the main interstitial.
   */
  private boolean hotStart;
  /**
   * Bound to the looper of the thread that builds the delegate. onDestroy clears all of its
   * pending messages.
   */
  private Handler mHandler = new Handler();

  /**
   * isAdClicked and isAdDismiss make the next onResume leave the splash. isPaused stops
   * onSplashAdDismiss from navigating while the activity is in the background and leaves that step
   * to onResume.
   */
  private boolean isAdClicked = false;
  private boolean isAdDismiss = false;
  private boolean isPaused = false;
  // 标志是否正在请求展示开屏广告，开屏活动是否正在展示
  private volatile boolean mSplashAdShow = false;
  // 标志是否可以跳过广告
  private boolean mSkipAd;
  /**
   * startToMain navigates only when both this flag and mSkipAd are true. Module init is what sets
   * this one.
   */
  private boolean mConfigLoaded;

  /**
   * Static and written by requestAd before fetchAd is queued, so the pool thread and the ad
   * callbacks read the id chosen for the latest request.
   */
  private static String sOpenPosId;

  /**
   * Registered on the Application, so it sees every activity created while the splash exists, not
   * only its host.
   */
  Application.ActivityLifecycleCallbacks mActivityLifecycle = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(@NonNull Activity activity,
        @Nullable Bundle savedInstanceState) {
      //处于开屏页时，跳转登录页可展示协议弹窗
      if (activity.getClass().equals(LoginActivity.class) && showLicenseDialogIfNeed(activity)) {
      }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,
        @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
  };

  public SplashActivityDelegate(Activity activity, ViewGroup adContainer) {
    mActivity = activity;
    // The application context is used for reports and resources. The activity is used for ad
    // loading, dialogs and navigation.
    mContext = activity.getApplicationContext();
    mAdContainer = adContainer;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The callback is registered before any navigation, so a LoginActivity opened by the
    // login-first branch below is already observed.
    mActivity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycle);
    IS_FIRST_START = KeyValueStore.getInstance().getStore().decodeBool("base_first_start", true);
    // In login-first mode, the login route opens for result 1000, and both the ad and module init
    // wait for onActivityResult.
    if (Features.showLoginFirst(mActivity)) {
      ARouter.getInstance().build("/user/Login")
          .withTransition(0, 0).navigation(mActivity, 1000);
    } else {
      // While the license dialog is open, startup stops here. The dialog's agree callback resumes
      // the flow later without requesting an ad.
      if (showLicenseDialogIfNeed(mActivity)) {
        return;
      }
      mStartIntent = mActivity.getIntent();
      if (mStartIntent != null) {
        hotStart = mStartIntent.getBooleanExtra("hotStart", false);
      }
      //添加请求开屏广告代码
      requestAd();
      // With needLogin false and an ad on its way, mSkipAd stays false, so this call only records
      // mConfigLoaded and waits for the ad to end. If requestAd already set mSkipAd and modules
      // are ready, navigation happens right here.
      moduleInitAndStartToMain(mContext, false);
      report(mActivity);
    }
  }

  @Override
  public void onDestroy() {
    // Pending handler work is dropped, and the application-wide callback is unregistered so the
    // Application no longer holds this delegate.
    mHandler.removeCallbacksAndMessages(null);
    mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycle);
  }

  @Override
  public void onPause() {
    //如果是走开屏广告的点击逻辑，开屏Activity被点击切换到后台，也会走onPause
    isPaused = true;
  }

  @Override
  public void onResume() {
    // Returning after an ad click, or after a dismissal that arrived while paused, is the point at
    // which the splash is left.
    if (isAdClicked || isAdDismiss) {
      skipAdToNext();
    }
    // Cleared after the check. onSplashAdDismiss reads this flag to choose between navigating at
    // once and waiting for this method.
    isPaused = false;
  }

  @Override
  public void onBackPressed() {
    
  }

  @Override
  public void onStop() {
    
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // 1000 is the request code the login route uses in onCreate.
    if (requestCode == 1000) {
      if (resultCode == Activity.RESULT_OK) {
        // needLogin true forces mSkipAd, so no splash ad is waited for after login and the main
        // screen opens as soon as init completes.
        moduleInitAndStartToMain(mContext, true);
        TraceExecutor.report(mActivity);
      } else {
        // Any other result, including a cancelled login, closes the splash.
        mActivity.finish();
      }
    }
  }

  private void report(Context context) {
    if (isColdStart) {
      isColdStart = false;
      //T1操作数据埋点
      BReport.get().onEvent(context, 0, "main_launch_cold");
    } else {
      BReport.get().onEvent(context, 0, "main_launch_hot");
    }
  }

  private void requestAd() {
    // Without an initialised ad SDK, the ad step counts as already skipped and module init alone
    // decides when to navigate.
    if (!ReaperAdSDK.isInited()) {
      BLog.e(TAG, "ReaperAdSDK is not init");
      mSkipAd = true;
      return;
    }
    // 优先使用配置下发的开屏广告位
    AdConfig config = BaseConfigManager.getAdConfig("0_openapp_adv_401");
    // The built-in id from AppSpec is the fallback. A non-null config entry for 0_openapp_adv_401
    // replaces it.
    sOpenPosId = AppSpec.getSplashAdId();
    if (config != null) {
      sOpenPosId = String.valueOf(config.getAdvPositionId());
    }
    // An empty id skips the ad in the same way as an uninitialised SDK.
    if (TextUtils.isEmpty(sOpenPosId)) {
      BLog.e(TAG, "open posid is null");
      mSkipAd = true;
      return;
    }
    // Loading is handed to ThreadPoolUtils, so requestAd returns at once and module init in
    // onCreate starts without waiting for the ad.
    ThreadPoolUtils.execute(0, new Runnable() {
      @Override
      public void run() {
        fetchAd(mAdContainer);
      }
    });
  }

  /**
   * Inflates the loading layout and centres it in the ad container. It is used only on the
   * needLogin path while modules are still initialising.
   */
  private void addLoading(Context context) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    ViewGroup loadingView = (ViewGroup) layoutInflater.inflate(R.layout.main_loading_layout, null);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    mAdContainer.addView(loadingView,
            params);
  }

  /**
   * Full display height in pixels, used as the splash ad view height.
   */
  public static int getScreenHeight(Context context) {
    // 获取屏幕高度
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getScreenWidth(Context context) {
    // 获取屏幕宽度
    return context.getResources().getDisplayMetrics().widthPixels;
  }


  /**
   * Both branches set mConfigLoaded and then call startToMain. They differ only in whether
   * ModuleInitializer must run first.
   */
  private void moduleInitAndStartToMain(Context context, boolean needLogin) {
    // 如果未模块初始化未结束的情况，开始初始化并且在初始化回调中进行跳转
    if (!ModuleInitializer.getInstance().isSucceeded()) {
      // Cleared so that an ad-driven startToMain during init waits for the init callback instead
      // of navigating early.
      mConfigLoaded = false;

      if (needLogin) {
        // Only the post-login or post-license path shows the loading view, because no ad covers
        // the wait there.
        addLoading(context);
      }

      ModuleInitializer.getInstance()
          .initModules(context, success -> {
            // With needLogin, the callback also forces the ad skip, so this startToMain opens the
            // main screen immediately.
            mConfigLoaded = true;
            if (needLogin) {
              mSkipAd = true;
            }

            startToMain();
          });
    } else {
      // 已经完成初始化，直接进行跳转
      mConfigLoaded = true;

      if (needLogin) {
        mSkipAd = true;
      }
      startToMain();
    }
  }

  // 启动到首页
  private boolean startToMain() {
    BLog.d(TAG, "startToMain, skipAd=" + mSkipAd + ",mConfigLoaded=" + mConfigLoaded);
    // Example: if init finishes while the ad is still showing (mSkipAd false), this returns false
    // and the splash stays. A later dismissal sets mSkipAd, and the next call opens MainActivity
    // with the original start intent.
    if (mSkipAd && mConfigLoaded) {
      MainActivity.start(mActivity, mStartIntent);
      mActivity.finish();
      // Zero transition animations make the switch to the main screen immediate.
      mActivity.overridePendingTransition(0, 0);
      return true;
    }

    if (!mConfigLoaded) {
      BLog.d(TAG, "startToMain, loading");
    }
    return false;
  }

  /**
   * 跳过广告直接进入主页面
   */
  private void skipAdToNext() {
    BLog.d(TAG, "skipAdToNext");
    // mSkipAd is set before the call, so an init callback that arrives later can still navigate if
    // config is not loaded yet.
    mSplashAdShow = false;
    mSkipAd = true;
    startToMain();
  }

  void fetchAd(ViewGroup container) {
    // The id is copied once for loading. The listener callbacks read the static field again when
    // they fire.
    String openPosId = sOpenPosId;
    mSplashAdShow = true;

    ReaperAdSDK.getLoadManager().reportPV(openPosId);

    ReaperSplashAdSpace space = new ReaperSplashAdSpace(openPosId);
    // The ad is sized to the full display in pixels, taken from the activity's resources.
    space.setAdViewHeight(getScreenHeight(mActivity));
    space.setAdViewWidth(getScreenWidth(mActivity));
    // 设置开屏广告渲染倒计时可跳过的时间
    space.setSkipTime(5);

    // The SDK renders into the container and reports back through this listener. Only jump,
    // dismiss and failure move the splash on directly, while a click waits for the next onResume.
    ReaperAdSDK.getLoadManager()
        .loadSplashAd(space, mActivity, container,
            new SplashViewListener() {
              @Override
              public void onAdInfo(JSONObject jsonObject) {
                  BLog.i(TAG, "onAdInfo. jsonObject=" + jsonObject.toString());
              }

              @Override
              public void onJumpClicked() {
                BLog.i(TAG, "onJumpClicked");
                skipAdToNext();
              }

              @Override
              public void onSplashAdClick() {
                BLog.i(TAG, "onSplashAdClick");
                isAdClicked = true;
                //T1点击数据上报
                HashMap<String, String> params = new HashMap<>();
                params.put("posid", sOpenPosId);
                BReport.get().onEvent(mContext, 0, "main_ad_click", params);
              }

              @Override
              public void onSplashAdDismiss() {
                isAdDismiss = true;
                BLog.i(TAG, "onSplashAdDismiss ");
                // When paused, for example because an ad click opened another screen, isAdDismiss
                // is already set and onResume performs the skip.
                if (isPaused) {
                  BLog.i(TAG, "onSplashAdDismiss return");
                  return;
                }
                //不管广告是不是可以关闭， 只要广告关闭，均跳转到首页
                skipAdToNext();
              }

              @Override
              public void onSplashAdFailed(String errorMsg) {
                BLog.i(TAG, "onSplashAdFailed reason:" + errorMsg + ", hotStart = " + hotStart);
                // The main-screen interstitial is requested only when the start intent did not
                // mark a hot start. The same check guards onSplashAdPresent.
                if (!hotStart) {
                  InteractionAdManager.getInstance().requestMainInterAd(mActivity);
                }
                // Navigation starts before the failure report, so the report is sent while the
                // activity is finishing.
                skipAdToNext();

                //开屏广告有失败的可能，要记录失败的原因
                HashMap<String, String> params = new HashMap<>();
                params.put("posid", sOpenPosId);
                params.put("result", "fail");
                params.put("reason", errorMsg);
                BReport.get().onEvent(mContext, 0, "main_ad_req_result", params);
              }

              @Override
              public void onSplashAdPresent() {
                BLog.i(TAG, "onSplashAdPresent, hotStart = " + hotStart);
                if (!hotStart) {
                  InteractionAdManager.getInstance().requestMainInterAd(mActivity);
                }
                //T1请求结果上报
                HashMap<String, String> params = new HashMap<>();
                params.put("posid", sOpenPosId);
                params.put("result", "ok");
                BReport.get().onEvent(mContext, 0, "main_ad_req_result", params);
              }

              @Override
              public void onSplashAdShow() {
                BLog.i(TAG, "onSplashAdShow");
                //T1展示数据上报
                HashMap<String, String> params = new HashMap<>();
                params.put("posid", sOpenPosId);
                BReport.get().onEvent(mContext, 0, "main_ad_show", params);
              }

            });
    //T1请求点数上报
    HashMap<String, String> params = new HashMap<>();
    // This request event is sent after loadSplashAd has been called, independent of which listener
    // result follows.
    params.put("posid", sOpenPosId);
    BReport.get().onEvent(mContext, 0, "main_ad_req", params);
  }

  /**
   * Returns true when the dialog is shown, telling callers to stop their own startup. From then
   * on, the user's answer drives the flow through the dialog callback.
   */
  private boolean showLicenseDialogIfNeed(Activity activity) {
    if (needUserAllowedLicense(activity.getApplicationContext())) {
      //显示用户条款同意界面

      HashMap<String, String> params = new HashMap<>();
      params.put("putCh", AppSpec.getAppChannel());
      BReport.get().onEvent(mContext, 0,
          "main_license_show", params);

      mLicenseDialog = new PermissionLicenseDialog(activity, R.style.BaseDialogTheme,
          userAllowed -> {
            if (userAllowed) {
              // Writing false makes needUserAllowedLicense return false from now on, so the dialog
              // stops appearing after the first agreement.
              KeyValueStore.getInstance().getStore().encode("base_show_license", false);
              // 同意用户协议后做sdk初始化
              MainModuleInit.thirdSdkInit(activity.getApplication());

              BReport.get().onEvent(mContext, 0,
                  "main_license_agree", params);
              mLicenseDialog.dismiss();
              // In login-first mode, the phone-state permission is requested, and its result is
              // only logged here.
              if (Features.showLoginFirst(activity)) {
                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.READ_PHONE_STATE);

                RuntimePermUtils.requestRuntimePerm(activity,
                    permissionList,
                    1000,
                    new Consumer<Permission>() {
                      @Override
                      public void accept(Permission permission) throws Exception {
                        BLog.d(TAG, "perission name = " + permission.name + ", allow = "
                                + permission.granted);
                      }
                    });
              } else {
                // Otherwise the splash continues as after a login: needLogin true forces the ad
                // skip and shows the loading view while modules initialise.
                TraceExecutor.report(mActivity);
                moduleInitAndStartToMain(mContext, true);
              }
            } else {
              // Declining opens a confirmation. Its negative button closes the activity and
              // reports the disagreement, and its positive button's listener is empty.
              BaseDialog.Builder builder = new BaseDialog.Builder();
              builder
                  .setContent(
                      mContext.getResources()
                          .getString(R.string.main_user_license_disagree_confirm_cotent))
                  .setNegativeButton(
                      mContext.getResources()
                          .getString(R.string.main_user_license_disagree_confirm_cancel),
                      v -> {
                        activity.finish();
                        BReport.get().onEvent(mContext, 0,
                            "main_license_disagree", params);
                      })
                  .setPositiveButton(
                      mContext.getResources()
                          .getString(R.string.main_user_license_disagree_confirm_ok),
                      v -> {
                      });
              builder.create(activity).show();
            }
          });
      mLicenseDialog.show();
      return true;
    }
    return false;
  }

  // 如果没有展示过隐私政策，就需要展示
  public static boolean needUserAllowedLicense(Context context) {
    // Both conditions must hold: the product feature asks for a statement, and base_show_license
    // is still true, which is its default before any agreement.
    boolean showPermissionStatement = Features.showPermissionStatement(context);
    boolean showLicense = KeyValueStore.getInstance().getStore().decodeBool("base_show_license", true);
    return showPermissionStatement && showLicense;
  }
}
