/*
 * Supplies the locale-specific URLs for the license pages. Most getters read an Android system
 * property through getSystemProperty and fall back to a default. That default is either a product
 * feature value fetched from ProductConfig when the class loads, or a fixed URL. The third-party
 * SDK getters skip the property lookup and return fixed URLs.
 */
package com.syvotia.main.license;

import android.text.TextUtils;

import com.syvotia.common.utils.BLog;
import com.syvotia.main.product.ProductConfig;

import java.lang.reflect.Method;

/**
 * Web url.
 */
public class LicenseUrls {


    /**
     * System property names, checked first. A non-empty property value replaces the matching
     * default.
     */
    private static final String privacyPolicyCnKey = "ro.qiku.privacy_policy_cn";
    private static final String privacyPolicyEnKey = "ro.qiku.privacy_policy_en";
    private static final String userExperienceCnKey = "ro.qiku.user_experience_cn";
    private static final String userExperienceEnKey = "ro.qiku.user_experience_en";
    private static final String userLicenseCnKey = "ro.qiku.user_license_cn";
    private static final String userLicenseEnKey = "ro.qiku.user_license_en";

    private static final String userLikeCnKey = "ro.qiku.user_like_cn";
    private static final String userLikeEnKey = "ro.qiku.user_like_en";

    private static final String userExperienceCnUrl = "http://www.vendor.example/os/gaijinjihua.html";
    private static final String userExperienceEnUrl = "http://www.vendor.example/os/gaijinjihua_en.html";
    private static final String thirdPartySdkCnUrl = "http://protocol.vendor.example/weather/third-party-sdk.html";
    private static final String thirdPartySdkEnUrl = "http://protocol.vendor.example/weather/third-party-sdk-en.html";

    /**
     * Read once when the class initializes, then used as the fallback whenever the matching
     * property is unset or empty.
     */
    private static final String userLicenseCn = ProductConfig.getFeatureConfig("UserLicenseCn");
    private static final String userLicenseEn = ProductConfig.getFeatureConfig("UserLicenseEn");

    private static final String privacyPolicyCn = ProductConfig.getFeatureConfig("PrivacyPolicyCn");
    private static final String privacyPolicyEn = ProductConfig.getFeatureConfig("PrivacyPolicyEn");

    private static final String adPolicyCn = ProductConfig.getFeatureConfig("AdPolicyCn");
    private static final String adPolicyEn = ProductConfig.getFeatureConfig("AdPolicyEn");



    public static String getPrivacyPolicyCn() {
       return getSystemProperty(privacyPolicyCnKey,privacyPolicyCn);
    }

    public static String getPrivacyPolicyEn() {
        return getSystemProperty(privacyPolicyEnKey,privacyPolicyEn);
    }

    /**
     * Overwritten on every isUserLicenseModified call, so it only holds the last result.
     */
    private static boolean licenseModified = false;
    //判断OEM用户协议是否修改过
    public static boolean isUserLicenseModified(){
        // Checks only the Chinese license. It returns true when the property holds anything other
        // than the product default, for example a device-specific URL. An unset or empty property
        // yields the default and so returns false.
        String os = getSystemProperty(userLicenseCnKey, userLicenseCn);
        if(os.equals(userLicenseCn)){
            licenseModified = false;
        }else{
            licenseModified = true;
        }
        return licenseModified;
    }

    public static String getUserExperienceCn() {
       return getSystemProperty(userExperienceCnKey,userExperienceCnUrl);
    }

    public static String getUserExperienceEn() {
        return getSystemProperty(userExperienceEnKey,userExperienceEnUrl);
    }

    public static String getUserLicenseCn() {
        return getSystemProperty(userLicenseCnKey,userLicenseCn);
    }

    public static String getUserLicenseEn() {
        return getSystemProperty(userLicenseEnKey,userLicenseEn);    }

    /**
     * Reads the user_like property keys but falls back to the ad policy defaults. LicenseNavigator
     * shows this URL at type 2.
     */
    public static String getUserLikeCn(){
        return getSystemProperty(userLikeCnKey,adPolicyCn);
    }
    public static String getUserLikeEn(){
        return getSystemProperty(userLikeEnKey,adPolicyEn);
    }


    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection. Because that method
     * is static, invoke ignores the class object passed as its receiver. An empty result, or any
     * exception from the lookup, the reflection or the call, returns defaultValue, which may
     * itself be null.
     */
    public static String getSystemProperty(String propName,String defaultValue) {

        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get",String.class);
            String value = (String) (getMethod.invoke(clz,propName));
            BLog.i("SystemProperty ","value = "+value);
            if (TextUtils.isEmpty(value)){
                return defaultValue;
            }else{
                return value;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }
    /**
     * Fixed URLs that no system property can override.
     */
    public static String getThirdPartySdkCn(){
        return thirdPartySdkCnUrl;
    }
    public static String getThirdPartySdkEn(){
        return thirdPartySdkEnUrl;
    }
}
