/*
 * Holds shared int and String constants for the task SDK: list and task type codes, sign-in
 * progress and task status codes, ad type strings for the sign-in, task and task-end pages, and
 * broadcast action names. There are no methods or state; the values are compile-time constants
 * copied into the classes that use them.
 */
package com.syvotia.task.constants;

public class SDKConstants {

    /**
     * 用于判断广告为签到还是任务
     */
    public static final String VIDEO_AD_FROM = "video_ad_from";

    public static final int COMMON_LIST_TYPE = 2;
    public static final int NEW_LIST_TYPE = 1;

    public static final int TASK_TYPE_DAY_READ_NEWS = 2; //日常阅读新闻

    /**
     * Progress codes 0, 1 and 2 overlap the STATUS_TASK_* codes below, so an int alone does not
     * show which status set it belongs to.
     */
    public static final int STATUS_PROGRESS_UNSIGN = 0;
    public static final int STATUS_PROGRESS_HASSIGN = 1;
    public static final int STATUS_PROGRESS_HASREWARD = 2;

    /**
     * Task type codes are not declared in numeric order; the values used are 1, 2, 3, 4, 7 and 10,
     * and no two are equal.
     */
    public static final int TASK_TYPE_FINISH_SCRAATCH = 4;  //完成刮刮卡任务
    public static final int TASK_TYPE_FINISH_WITHDRAW = 3;  //完成提现任务
    public static final int TASK_TYPE_SIGN_REMIND = 10;  //签到提醒
    public static final int TASK_TYPE_WATCH_REWARD_VIDEO = 7;  //观看视频任务
    public static final int TASK_TYPE_WATCH_VSAMLL_VIDEO = 1;  //观看小视频任务
    //签到领取金币广告类型
    public static final String AD_SIGN_SCREEN_TYPE = "2_insert_adv_201";

    /**
     * Each ad type string joins a page prefix, a kind and a code; sign-in uses prefix 2 and the
     * task sets prefix 3, and the task-end set differs from the task set only in the last digit of
     * the code, 2 instead of 1.
     */
    public static final String AD_SIGN_ORIGINAL_TYPE = "2_original_adv_301";

    public static final String AD_SIGN_REWARD_TYPE = "2_video_adv_101";

    //任务页事件广告类型
    public static final String AD_TASK_SCREEN_TYPE = "3_insert_adv_201";

    public static final String AD_TASK_ORIGINAL_TYPE = "3_original_adv_301";

    public static final String AD_TASK_REWARD_TYPE = "3_video_adv_101";

    //任务结束页事件广告类型
    public static final String AD_TASK_BOX_SCREEN_TYPE = "3_insert_adv_202";

    public static final String AD_TASK_BOX_ORIGINAL_TYPE = "3_original_adv_302";

    public static final String AD_TASK_BOX_REWARD_TYPE = "3_video_adv_102";

    //任务可领取
    public static final int STATUS_TASK_COIN_AVAILABLE = 1;
    //任务完成
    public static final int STATUS_TASK_COMPLETE = 2;
    //任务初始化
    public static final int STATUS_TASK_INIT = 0;
    //浮窗广播
    public static final String BROADCAST_ACTION_VIDEO_MASK_ACTION = "BROADCAST_ACTION_VIDEO_MASK_ACTION";
    //浮窗类型
    public static final String VIDEO_MASK_STATUS = "video_mask_status";
    //任务页中间自定义区域
    public static final String BROADCAST_ACTION_INTERACTION_ACTION = "BROADCAST_ACTION_INTERACTION_ACTION";
    //签到提醒广播
    public static final String BROADCAST_ACTION_SIGN_REMIND_ACTION = "BROADCAST_ACTION_SIGN_REMIND_ACTION";
    //登陆成功
    public static final String BROADCAST_ACCOUNT_LOGIN_SUCC_ACTION = "BROADCAST_ACCOUNT_LOGIN_SUCC_ACTION";

}
