/*
 * Starts a Weixin login: launchWxLogin first checks that the Weixin client package is installed,
 * then creates one shared WxAuthManager and asks it to request authorization. Callback
 * registration is passed to the UacReqHelper singleton, which later delivers user info to the
 * registered LoginCallbacks. The auth manager sits in a static field for the life of the process,
 * so its init runs only on the first launch that finds the client installed.
 */
package com.os.uac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.os.uac.config.GlobalConfig;
import com.os.uac.model.WxUserInfo;
import com.os.uac.wxapi.WxAuthManager;

import java.util.List;

public class UacHelper {

    private static final String TAG = "UacHelper";

    /**
     * Created only by initManager, so authorize must run after initManager or it throws
     * NullPointerException.
     */
    private static WxAuthManager authManager;

    public static void registerCallback(Context context, UacReqHelper.LoginCallback callback) {
        UacReqHelper.getInstance(context).registorLoginCallback(callback);
    }

    public static void unregisterCallback(Context context, UacReqHelper.LoginCallback callback) {
        UacReqHelper.getInstance(context).unRegistoreCallback(callback);
    }

    private static void authorize(Context context) {
        authManager.requestAuth(context);
    }

    /**
     * 自有活动登录，然后调起微信登录
     *
     * @param activity
     * @param data
     */
    public static void launchWxLogin(final Activity activity, final Intent data) {
        // The data intent is not used; when the package is absent the call only logs and no
        // callback fires.
        if (isWeixinInstalled(activity)) {
            initManager(activity);
            authorize(activity);
        } else {
            Log.e(TAG, "isWeixin not Avilible");
        }
    }

    private static boolean isWeixinInstalled(Context context) {
        // GlobalConfig.enabled is set to true on every check, whatever the result; WxLoginActivity
        // reads this flag after a successful login.
        GlobalConfig.enabled = true;
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only; the loop returns on the first exact
        // package-name match, and a null list counts as not installed.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    private static void initManager(Context context) {
        if (authManager == null) {
            authManager = new WxAuthManager();
            authManager.init(context);
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * <p>
     * This listener can be used to listening the result of auth operation.
     */
    public static interface UacListener {
        void onError(int errorCode, String msg);

        void onUserInfo(WxUserInfo info);
    }

}
