/*
 * Compile-time settings for the app: package id, release build type, distribution channel,
 * version, and links to the agreement, privacy and ad pages, each with an English variant. The
 * array fields are plain strings that other code reads.
 */
package com.syvotia.mvvmcomponent;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.syvotia.fast.wifi";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "shangjia";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.1";
    public static final String PERSONALIZED_AD_URL = "http://protocol.example/wifi-helper-ad/personalized-ad.html";
    public static final String PERSONALIZED_AD_URL_EN = "http://protocol.example/wifi-helper-ad/personalized-ad-en.html";
    public static final String PRIVACY_POLICY_URL = "http://protocol.example/fast-wifi/privacy-policy.html";
    public static final String PRIVACY_POLICY_URL_EN = "http://protocol.example/fast-wifi/privacy-policy-en.html";
    public static final String USER_AGREEMENT_URL = "http://protocol.example/fast-wifi/user-agreement.html";
    public static final String USER_AGREEMENT_URL_EN = "http://protocol.example/fast-wifi/user-agreement-en.html";
    public static final String[] MODULES = new String[]{
            "wifi",
    };
    /**
     * Entries use KEY=value form; here both values are boolean switches.
     */
    public static final String[] MODULE_FLAGS = new String[]{
            "LOGIN_FIRST_WHEN_INIT=false",
            "MODULE_VISIBLE_WITHOUT_CONFIG=true",
    };
    /**
     * Each entry pairs a permission key before the equals sign with the explanation text shown for
     * it after the sign.
     */
    public static final String[] PERMISSION_DESCRIPTIONS = new String[] {
            "LOCATION=搜寻附近的可用WiFi网络",
            "PHONE_STATE=提供读取手机的设备标识信息",
    };
}
