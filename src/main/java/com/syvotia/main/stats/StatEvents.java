/*
 * Defines the string names of analytics events and of their parameters as interface constants.
 * Values starting with main_ are event names, while plain values such as reason, time or moduleId
 * are parameter keys.
 */
package com.syvotia.main.stats;

/**
 * Ad-related names sit in the nested AdStatEvents. Both levels define reasonKey with the same
 * value, "reason".
 */
public interface StatEvents {
    // 广告统计
    interface AdStatEvents {
        // 广告请求
        String adRequest = "main_ad_req";

        // 广告请求结果
        String adRequestResult = "main_ad_req_result";

        // 广告渲染
        String adRender = "main_ad_render";

        // 广告显示
        String adShow = "main_ad_show";
        
        // 广告位显示
        String adPosShow = "main_ad_pos_show";

        // 广告请求结果状态不合法
        String adInvalid = "main_ad_invalid";

        // 广告点击
        String adClick = "main_ad_click";

        // 广告位标识
        String posidKey = "posid";

        // 广告请求失败原因
        String reasonKey = "reason";

        // 广告请求成功
        String resultKey = "result";
        /**
         * Value paired with resultKey when an ad request succeeds.
         */
        String okValue = "ok";

        // 广告请求失败
        String failValue = "fail";
        /**
         * timeoutValue has no comment of its own and sits next to failValue among the result
         * values.
         */
        String timeoutValue = "timeout";
    }

    // 退出弹窗 展示
    String exitDialogShow = "main_exit_dlg_show";

    // 退出弹窗 点击
    String exitDialogClick = "main_exit_dlg_clk";

    // 下一页点击
    String exitDialogNext = "main_exit_dlg_next";

    /**
     * putChKey holds a plain parameter key, not an event name.
     */
    String putChKey = "putCh";

    // 页面or广告内容获取失败
    String reasonKey = "reason";

    // 错误码
    String errorCodeKey = "errorcode";

    // 主页面创建
    String mActivityCreate = "main_mactivity_create";

    /**
     * Parameter key, not an event name.
     */
    String timeKey = "time";

    // 主页面激活时长统计
    String maTime = "main_ma_time";

    // 展示事件前缀
    String showPrefix = "main_show_";

    // 模块id
    String moduleIdKey = "moduleId";

    // 路径
    String pathKey = "path";

    /**
     * Event name for a navigation click.
     */
    String navClick = "main_nav_click";

    // 设置点击
    String settingClick = "main_setting_click";

    // 登出点击
    String logoutClick = "main_logout_click";

    // 关闭个性化推荐点击
    String closePersonalized = "main_close_personalized";

    // 登录异常
    String loginError = "main_login_error";

    // 登录失败
    String loginFail = "main_login_fail";

    // 登录成功
    String loginSuccess = "main_login_success";

    // 闪电提现展示
    String flashWithdrawShow = "main_flash_withdraw_show";

    // 闪电提现点击
    String flashWithdrawClick = "main_flash_withdraw_click";

    // 弹出隐私协议框
    String licenseShow = "main_license_show";

    // 同意隐私协议
    String licenseAgree = "main_license_agree";

    // 不同意隐私协议
    String licenseDisagree = "main_license_disagree";

    // 冷启动、热启动
    String launchCold = "main_launch_cold";
    /**
     * Hot-launch event, paired with launchCold under the shared comment above.
     */
    String launchHot = "main_launch_hot";

    // 插屏广告展示
    String interstitialShow = "main_inter_show";
    /**
     * Event name with the main_ prefix, like the other events here.
     */
    String tabAdNeedShow = "main_tabad_needshow";
}
