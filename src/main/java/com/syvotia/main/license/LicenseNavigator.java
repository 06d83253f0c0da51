/*
 * Opens one of four legal pages in the in-app web view route, or returns its URL, picking the
 * Chinese or English table from the default locale. The type argument indexes parallel tables of
 * URLs and title resources: 0 user license, 1 privacy policy, 2 the user-like URL and 3 the
 * third-party SDK page. The URLs come from LicenseUrls once, when this class is initialized, so
 * later system property changes are not seen.
 */
package com.syvotia.main.license;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.common.utils.BLog;
import com.syvotia.main.R;

import java.util.Locale;

/**
 * 跳转License和政策详情
 * 
 */
public class LicenseNavigator {
    private static final String logTag = "UserLicenseAndPolicy";

    /**
     * Type codes are array indexes into the four-entry URL and title tables below.
     */
    public static int typeUserLicense = 0;
    public static int typePrivacyPolicy = 1;
    public static int typeAdPolicy = 2;
    public static int typeThirdParty = 3;

    public static int typeUserExperience = 5;
    public static final int typeFirst = 0;
    public static final int typeSecond= 1;
    public static final int typeThird = 2;

    private static final int [] titleResIds= new int[]{
            R.string.main_user_license_agreement,
            R.string.main_user_license_privacy_policy_title,
            R.string.main_user_license_setting_persionalied_ad_content_priva,
            R.string.main_user_license_setting_persionalied_ad_content_priv
    };
    private static final int [] titleResIdsEn = new int[]{
            R.string.main_user_license_agreement,
            R.string.main_user_license_privacy_policy_title,
            R.string.main_user_license_setting_persionalied_ad_content_priva,
            R.string.main_user_license_setting_persionalied_ad_content_priv
    };


    /**
     * True for zh_CN itself, for any locale whose string form contains zh_CN or zh-CN (such as
     * zh_CN_#Hans), and for bare zh. Locales such as zh_TW or en_US fall through to the English
     * tables.
     */
    public static boolean isChineseLocale(){
        return Locale.getDefault().equals(Locale.CHINA)
                || Locale.getDefault().toString().contains("zh_CN")
                || Locale.getDefault().toString().contains("zh-CN")
                || Locale.getDefault().equals(Locale.CHINESE);
    }

    /**
     * Built once at class load, so each entry is whatever property or product default was current
     * then. The entry order must match the type codes.
     */
    private static final String[] urlsCn = new String[]{
            LicenseUrls.getUserLicenseCn(),
            LicenseUrls.getPrivacyPolicyCn(),
            LicenseUrls.getUserLikeCn(),
            LicenseUrls.getThirdPartySdkCn()
    };

    private static final String[] urlsEn = new String[]{
            LicenseUrls.getUserLicenseEn(),
            LicenseUrls.getPrivacyPolicyEn(),
            LicenseUrls.getUserLikeEn(),
            LicenseUrls.getThirdPartySdkEn()
    };

    /**
     * Picks the URL and title for type from the locale's tables and starts the /main/WebView
     * route, passing them as the webViewInfo and title extras. A null or empty URL is logged and
     * nothing opens. It behaves like viewLicenseOrPolicy except that it does not log the chosen
     * URL.
     */
    public static void openLicenseOrPolicy(Context context, int type){
        String path;
        String title;
        if(isChineseLocale()){
            path = urlsCn[type];
            title = context.getString(titleResIds[type]);
        }else{
            path = urlsEn[type];
            title = context.getString(titleResIdsEn[type]);
        }

        if(TextUtils.isEmpty(path)) {
            BLog.e(logTag, "view License Or Policy path is null");
            return;
        }
        ARouter.getInstance().build("/main/WebView").withString("webViewInfo", path)
                .withString("title",title).navigation();
    }

    /**
     * Used by LicenseView's links. It logs the chosen URL before routing.
     */
    public static void viewLicenseOrPolicy(Context context, int type){
        String path;
        String title;
        if(isChineseLocale()){
            path = urlsCn[type];
            title = context.getString(titleResIds[type]);
        }else{
            path = urlsEn[type];
            title = context.getString(titleResIdsEn[type]);
        }

        if(TextUtils.isEmpty(path)) {
            BLog.e(logTag, "view License Or Policy path is null");
            return;
        }
        BLog.i(logTag,"viewLicenseOrPolicy path = "+path);
        ARouter.getInstance().build("/main/WebView").withString("webViewInfo",
                path).withString("title",title).navigation();
    }


    /**
     * Unlike the two open methods, this returns the URL without checking it, so callers may get
     * null or an empty string.
     */
    public static String getLicenseUrl(int type){
        String path;
        if(isChineseLocale()){
            path = urlsCn[type];
        }else{
            path = urlsEn[type];
        }
        BLog.i(logTag,"getLicenceUrl path = "+path);
        return path;
    }

    public LicenseNavigator() {
    }
}
