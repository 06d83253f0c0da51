/*
 * Starts the ad SDK only in the app's main process and its ":browser" process. On Android P and
 * above it first gives WebView in any other-named process its own data directory suffix. A single
 * instance is made lazily through the holder class.
 */
package com.syvotia.main.init2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.ProcessUtils;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.config.ConfigManager;
import com.syvotia.main.product.Features;
import com.norrinix.loader.ExtendParamSetter;
import com.norrinix.loader.ReaperAdSDK;

import java.util.HashMap;

/**
 * 广告SDK初始化
 */
public class AppInitializer {

    //浏览器进程名后缀
    private final String browserProcessSuffix;

    private AppInitializer() {
        browserProcessSuffix = ":browser";
    }



    /**
     * 静态内部类单例
     */
    private static final class SingletonHolder {
        private static final AppInitializer instance = new AppInitializer();
    }

    /**
     * 返回单例实例
     *
     * @return 单例
     */
    public static AppInitializer getInstance() {
        return AppInitializer.SingletonHolder.instance;
    }

    /**
     * 获取进程名称
     *
     * @param context 上下文
     * @return 进程名称
     */
    private String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName();
    }

    /**
     * 初始化广告SDK
     *
     * @param context
     */
    private void initAdSdk(Context context) {
        // The extension params are set before init; the second one only when the login feature is
        // on.
        ExtendParamSetter.setExt1(AppSpec.getAppChannel());
        // 有账号体系的项目需要接入
        if (Features.needLoginFeature(context)) { // 账号系统
            // 传递账号ID参数
            ExtendParamSetter.setExt2(String.valueOf(ConfigManager.getAccountId(context)));
        }
        //广告SDK测试环境
        boolean serverTest = CommonUtils.requestTestServer();
        HashMap<String, Object> configValues = new HashMap<>();
        configValues.put("SERVER_TEST", serverTest);
        // Called before init, with SERVER_TEST taken from the app's test-server switch.
        ReaperAdSDK.initConfigValue(configValues);
        ReaperAdSDK.init(context, String.valueOf(AppSpec.getAppId()), AppSpec.getAppKey());
    }

    public void init(Context context) {
        // 避免多WebView兼容问题，限制app中所有WebView的window data directory.Android Pie才能添加后缀.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            String packageName = context.getPackageName();
            // A process named differently from the package is a secondary process; it gets a
            // WebView data directory suffixed with its own name, because processes cannot share
            // one directory.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        String process = getProcessName(context);
        // Example: for package "p", only processes "p" and "p:browser" start the SDK; any other
        // process skips it.
        if (TextUtils.equals(context.getPackageName(), process) || TextUtils.equals(context.getPackageName() + browserProcessSuffix, process)) {
            //主进程和浏览器进程接入Ad
            initAdSdk(context);
        }
    }
}
