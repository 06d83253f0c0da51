package com.syvotia.base.storage;

/**
 * 基础框架 key-value 配置的 key 表
 */
public interface ConfigKeys {
    // 配置保存时间
    String SAVE_TIME = "base_config_save_time";
    // 城市配置
    String CITY = "base_config_city";
    // oaid 配置
    String OAID = "base_config_oaid";
    // token 配置
    String TOKEN = "base_config_token";
    // visitor 配置
    String VISITOR = "base_config_visitor";
    // 新用户配置
    String NEW_USER = "base_config_newuser";
    // CHECK_LOGIN
    String CHECK_LOGIN = "base_config_checkLogin";
    // 模块 id
    String MODULE_IDS = "base_module_ids";
    /**
     * Stored values are found by these exact strings; changing one leaves data saved under the old
     * string unreachable.
     */
    String ACCOUNT_ID = "base_account_id";

    // 首次启动
    String FIRST_START = "base_first_start";
    /**
     * All keys share one namespace, so each string here must stay distinct from every other key.
     */
    String FIRST_LOGIN_START = "base_first_login_start";
    String LOGIN_AFTER_FIRST_START = "base_login_after_first_start";
    String SHOW_LICENSE = "base_show_license";
    String AD_SUGGEST_SWITCH = "base_ad_suggest_switch";

    // 激活上报 OAID
    String ACTIVATE_OAID = "base_activate_oaid";
    // 激活是否已上报
    String ACTIVATE_IS_REPORTED = "base_activate_is_reported";
    // 今天激活是否已上报
    String ACTIVATE_LAST_REPORTED_TODAY = "base_activate_last_reported_today";
    // 今天登录是否已上报
    String LOGIN_LAST_REPORTED_TODAY = "base_login_last_reported_today";
    // 配置版本号
    String CONFIG_VERSION = "base_config_version";
    // 主页广告配置
    String MAIN_AD_CONFIG = "main_ad_config";
}
