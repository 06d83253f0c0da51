/*
 * Sets up the main module at app start and feeds it remote configuration. onInitAhead runs its
 * setup in a fixed sequence: report pre-init, third-party SDKs, the HTTP client, the foreground
 * tracker, the LoadSir state pages, the other modules, and finally the saved ad configs.
 * thirdSdkInit stops early until the user has accepted the license, and sets up update checking
 * and push registration only in the process whose name equals the package name. onInit and
 * onConfigUpdateChanged both pass non-null config data to BaseConfigManager.
 */
package com.syvotia.main.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.syvotia.base.BuildConfig;
import com.syvotia.base.loadsir.EmptyCallback;
import com.syvotia.base.loadsir.ErrorCallback;
import com.syvotia.base.loadsir.LoadingCallback;
import com.syvotia.base.loadsir.TimeoutCallback;
import com.syvotia.common.IBaseInit;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.common.utils.ThreadPoolUtils;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.base.BaseConfigManager;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.converter.GsonDiskConverter;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.main.init2.AppInitializer;
import com.syvotia.main.product.Features;
import com.syvotia.main.ui.SplashActivityDelegate;
import com.syvotia.report.BReport;
import com.google.gson.JsonElement;
import com.kingja.loadsir.core.LoadSir;
import com.dalrira.pushnotification.PushHelper;
import com.dalrira.pushnotification.callback.PushCallBack;
import com.dalrira.updatecheck.api.ReportListener;
import com.dalrira.updatecheck.api.UpdateChecker;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MainModuleInit implements IBaseInit, IModuleInit, ConfigManager.ConfigListener {
    private static final String TAG = "MainModuleInit";
    //冷启动
    public static boolean isColdLaunch;

    @Override
    public int getModuleId() {
        return ConfigData.ModuleId.MAIN;
    }

    @Override
    public boolean onInitLow(Application application) {
        return false;
    }

    @Override
    public boolean onInitAhead(final Application application) {
        BReport.preInit(application);
        thirdSdkInit(application);
        EasyHttp.init(application);
        if (CommonUtils.isLogDebugMode()) {
            EasyHttp.getInstance().debug("easyhttp", true);
        }
        // isColdLaunch is set before the lifecycle callback is registered, so the first activity
        // resume is already treated as a cold launch. AppLifecycleCallBack clears it on the first
        // move to background.
        isColdLaunch = true;
        // 注册activity生命周期监听
        application.registerActivityLifecycleCallbacks(new AppLifecycleCallBack());
        // Every request uses a 15 s read, write and connect timeout, up to 2 retries and no
        // response caching. HTTP logging is on in debug builds or when BLog.LOG_SWITCH is set.
        EasyHttp.getInstance().setBaseUrl(ConfigManager.REQUEST_BASE_URL)
                .setReadTimeOut(15 * 1000)
                .setWriteTimeOut(15 * 1000)
                .setConnectTimeout(15 * 1000)
                .setRetryCount(2)
                .debug("D_Bricks_http", BuildConfig.DEBUG || BLog.LOG_SWITCH)
                .setCacheDiskConverter(new GsonDiskConverter())
                .setCacheMode(CacheMode.NO_CACHE);

        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())//添加各种状态页
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new TimeoutCallback())
                .setDefaultCallback(LoadingCallback.class)//设置默认状态页
                .commit();
        //module init
        ModuleInitDispatch.dispatchModuleInit(application);
        //map restore
        BaseConfigManager.restoreAdConfigs();
        BLog.i("main组件初始化完成 -- onInitAhead");
        return false;
    }

    @Override
    public void onInitSub(Context context, String subName) {

    }

    @Override
    public void onInit(Context context, JsonElement configData) {
        BLog.d(TAG, "onInit, configData=" + configData);
        // A null config is ignored and BaseConfigManager is not called.
        if (configData != null) {
            BaseConfigManager.setBaseConfig(configData);
        }
    }

    @Override
    public void onConfigUpdateChanged(Context context, JsonElement configData) {
        BLog.d(TAG, "onConfigUpdateChanged, configData=" + configData);
        // Same rule as onInit: updates with null data are dropped.
        if (configData != null) {
            BaseConfigManager.setBaseConfig(configData);
        }
    }

    public static void thirdSdkInit(final Application application) {
        //用户尚未同意协议时直接返回
        if (SplashActivityDelegate.needUserAllowedLicense(application)) {
            return;
        }
        DeviceUtils.initOAID(application);
        initX5Web(application);
        BReport.init(application);
        AppInitializer.getInstance().init(application);

        //升级模块，处理组件化的上报实例
        UpdateChecker.setDebugMode(CommonUtils.isLogDebugMode());
        UpdateChecker.setReportListener(new ReportListener() {
            @Override
            public void onEvent(Context context, String eventId, Map<String, String> map) {
                // Event ids from the update checker are prefixed, so "check" is reported as
                // "main_check".
                BReport.get().onEvent(context, 0, "main_" + eventId, map);
            }
        });
        // Update and push setup run only when the package name equals ProcessUtils.getCurrentProcessName().
        if (application.getPackageName().equals(ProcessUtils.getCurrentProcessName())) {
            UpdateChecker.init(application, AppSpec.getUpdateAppId(),
                    AppSpec.getUpdateAppKey(), AppSpec.getAppChannel(), "");
            if (Features.isPushSupport(application)) {
                // Push registration is passed to ThreadPoolUtils as a Runnable instead of running
                // inline.
                ThreadPoolUtils.execute(0, new Runnable() {
                    @Override
                    public void run() {
                        int versionCode = AppUtils.getAppVersionCode();
                        int policy = SPStaticUtils.getInt("app_notification_p");
                        // A stored policy of 0 is replaced by the current version code, so with
                        // version 223 the policy passed to PushHelper is 223.
                        if (policy == 0) {
                            policy = versionCode;
                        }
                        PushHelper.register(application,
                                AppSpec.getPushAppId(),
                                versionCode, policy,
                                AppSpec.getAppChannel(), "", new PushCallBack() {
                                    public void receiver(Intent intent) {

                                    }
                                });
                    }
                });
            }
        }
    }

    private static void initX5Web(Context context) {

        // This callback only logs whether the X5 core was loaded, and onCoreInitFinished is empty.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5内核初始化完成的回调
                BLog.d(TAG, " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);
        // Turns on two TBS settings, the speedy class loader and the dex loader service, after the
        // environment init call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }
}
