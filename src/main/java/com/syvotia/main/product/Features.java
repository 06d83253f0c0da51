/*
 * Answers product feature questions by looking up string values through ProductConfig and falling
 * back to the constants below when a value is missing or empty. Boolean flags go through
 * Boolean.parseBoolean, so only a case-insensitive "true" turns a flag on, and any other non-empty
 * text such as "yes" reads as false. The login checks also ask TaskManager whether the user is
 * already logged in. Every lookup takes a Context, but the shared helper ignores it and reads the
 * process-wide ProductConfig.
 */
package com.syvotia.main.product;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvotia.task.common.TaskManager;

/**
 * 产品功能配置
 */
@Keep
public class Features {


    public static final String DEFAULT_SELECTED_MODULE_PATH = "";

    public static final boolean SHOW_PERMISSION_STATEMENT = true;

    /**
     * 在APP刚开始启动的时候是否需要先登陆，默认值为TRUE
     */
    public static final boolean LOGIN_FIRST_WHEN_INIT = true;

    /**
     * 在APP的初始化界面加载成功以后，是否需要登陆（登陆页为弹出页）。
     * 默认值为false
     */
    public static final boolean LOGIN_AFTER_INIT = false;

    /**
     * 用来设置没有配置config的模块是否展示出来
     * 默认值为false
     */
    public static final boolean MODULE_VISIBLE_WITHOUT_CONFIG = false;

    /**
     * 是否需要顶部的Guide布局
     */
    public static final boolean ENABLE_GUIDE = false;

    public static int getOffScreenPageLimit(int size) {
        // Unlike the string lookups, this uses the int overload, and the caller's size is the
        // fallback when DEFAULT_OFFSCREEN_PAGES is not configured.
        return ProductConfig.getFeatureConfig("DEFAULT_OFFSCREEN_PAGES", size);
    }

    public static String getDefaultSelectedModulePath(Context context) {
        String value = getValueFromProductConfig(context, "DEFAULT_SELECTED_MODULE_PATH");
        return !TextUtils.isEmpty(value) ? value : DEFAULT_SELECTED_MODULE_PATH;
    }

    public static boolean isPushSupport(Context context) {
        String value = getValueFromProductConfig(context, "PUSH_SUPPORT");
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : false;
    }

    public static boolean needLoginFeature(Context context) {
        // Login is needed if either flag is on. With LOGIN_FIRST_WHEN_INIT set to "false" and
        // LOGIN_AFTER_INIT set to "true", the result is true. With neither set, the
        // LOGIN_FIRST_WHEN_INIT default makes it true. Unlike the two show methods below, this
        // ignores the current login state.
        String value = getValueFromProductConfig(context, "LOGIN_FIRST_WHEN_INIT");
        boolean needLogin = !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : LOGIN_FIRST_WHEN_INIT;
        if (!needLogin) {
            value = getValueFromProductConfig(context, "LOGIN_AFTER_INIT");
            needLogin = !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : LOGIN_AFTER_INIT;
        }
        return needLogin;
    }

    public static boolean showLoginAfterInit(Context context) {
        // An already logged-in user never gets the login page, whatever the configured flag says.
        if (TaskManager.isLogin(context)) {
            return false;
        }

        String value = getValueFromProductConfig(context, "LOGIN_AFTER_INIT");
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : LOGIN_AFTER_INIT;
    }

    public static boolean showLoginFirst(Context context) {
        if (TaskManager.isLogin(context)) {
            return false;
        }

        String value = getValueFromProductConfig(context, "LOGIN_FIRST_WHEN_INIT");
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : LOGIN_FIRST_WHEN_INIT;
    }

    @Keep
    public static boolean showPermissionStatement(Context context) {
        String value = getValueFromProductConfig(context, "SHOW_PERMISSION_STATEMENT");
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : SHOW_PERMISSION_STATEMENT;
    }

    public static boolean visibleWithoutConfig(Context context) {
        String value = getValueFromProductConfig(context, "MODULE_VISIBLE_WITHOUT_CONFIG");
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : MODULE_VISIBLE_WITHOUT_CONFIG;
    }

    private static String getValueFromProductConfig(Context context, String key) {
        return ProductConfig.getFeatureConfig(key);
    }

}
