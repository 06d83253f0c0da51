/*
 * Defines analytics event names, their parameter keys and coded parameter values as compile-time
 * String constants, grouped into nested interfaces per feature: base device and account data,
 * pages, tasks, welfare, login, app update, API errors, sign-in and ads. Most groups hold one NAME
 * or EVENT_NAME for the event itself plus the keys of its parameters, so a caller pairs the event
 * name with key-to-value entries. Groups share keys through interface inheritance: BASE_AD_EVENT
 * extends BASE_GAME_EVENT, and every interface inside AD extends BASE_AD_EVENT, so each ad event
 * exposes game_id, game_name, game_version and ad_id. There are no methods or state. Because the
 * values are constants, the compiler copies them into the classes that use them, so changing one
 * means recompiling those classes.
 */
package com.syvotia.task.constants;

/**
 * @desc : SDK事件id的统一管理
 */
public interface IStatEvent {

    /**
     * 渠道
     */
    interface CHANNEL {
    }

    /**
     * 基础数据
     */
    interface BASE_DATA {
        /**
         * 基础事件 设备信息
         */
        interface BASE_EVENT {
            /**
             * Event name for the device information event; the other constants in this group are
             * its parameter keys, and OPEN_SOURCE_* are the values of the open_source key.
             */
            String NAME = "base_event";

            /**
             * 开机打开渠道
             */
            String OPEN_SOURCE = "open_source";
            /**
             * Values for open_source are strings, not ints, so they are sent and compared as text;
             * OPEN_SOURCE_DEFAULT is the one non-numeric value.
             */
            String OPEN_SOURCE_DESKTOP = "0";//桌面上
            String OPEN_SOURCE_KEYGUARD = "1";//锁屏
            String OPEN_SOURCE_PUSH = "2";//push推送
            String OPEN_SOURCE_DEFAULT = "default";//默认

            /**
             * 开机打开时间
             */
            String OPEN_TIME = "open_time";
            /**
             * 设备型号 例如iphone x ,华为 ，小米
             */
            String DEVMODEL = "devModel";
            /**
             * Key for the device brand, sent next to devModel; both keys are camel case, unlike
             * the snake_case keys used in most other groups.
             */
            String DEVBRAND = "devBrand";
            /**
             * 唯一设备ID
             */
            String UUID = "uuid";
            /**
             * 游戏版本号
             */
            String VERSION = "version";
        }

        /**
         * 是否是老用户
         */
        String ACCOUNT_EVENT = "base_data_account";
        /**
         * Key that carries the account ID for the base_data_account event.
         */
        String ACCOUNT_ID = "accountID";

        /**
         * 账号id为空事件
         */
        String ACCOUNT_NULL_EVENT = "base_data_account_null";
        /**
         * Key of the base_data_account_null event that tells where the empty account ID came from;
         * its two values follow.
         */
        String ACCOUNT_NULL_TYPE = "account_null_type";
        String ACCOUNT_NULL_TYPE_1 = "1";//sdk返回的
        String ACCOUNT_NULL_TYPE_2 = "2";//游戏传过来的

        /**
         * The four-letter text "null", not a Java null reference; equals on this constant never
         * matches a reference that is actually null, so that case needs its own check.
         */
        String ACCOUNT_ID_NULL = "null";

        /**
         * 登录类型
         */
        String LOGIN_TYPE = "login_type";

        /**
         * 当前登录设备是否是账号最后登录设备
         */
        String IS_LOGINED_DEVICE = "is_logined_device";
        /**
         * Booleans here are encoded as the strings "1" and "0"; the same key and values are
         * repeated in SELF_LOGIN_FAIL, THIRD_LOGIN_FAIL and LOGIN_FAIL, so the receiver sees
         * identical text whichever constant a caller uses.
         */
        String IS_LOGINED_DEVICE_TRUE = "1";
        String IS_LOGINED_DEVICE_FALSE = "0";
    }

    /**
     * Home page events, each in its own nested interface so that every event name sits next to
     * just the keys it uses.
     */
    interface HOME {
        interface HOME_SHOW_NUM_EVENT {
            /**
             * Event name for counting home page displays; show_num is its only key.
             */
            String NAME = "home_page_num";
            /**
             * 页面展示频次
             */
            String SHOW_NUM = "show_num";
        }

        /**
         * Display duration is a separate event from the display count above, so count and duration
         * arrive as two events.
         */
        interface HOME_SHOW_TIME_EVENT {
            String NAME = "home_page_time";
            /**
             * 页面展示时间
             */
            String SHOW_TIME = "show_time";
        }

        interface HOME_PAGE_IS_SHOW {
            /**
             * This group names its event field EVENT_NAME rather than NAME as the two groups above
             * do, so callers must use the field name that matches each group.
             */
            String EVENT_NAME = "home_page_is_show";
            /**
             * 主页面是否显示
             */
            String IS_SHOW = "is_show";
            /**
             * Values for is_show are "1" for true and "0" for false, as strings.
             */
            String IS_SHOW_TRUE = "1";
            String IS_SHOW_FALSE = "0";
            /**
             * 网络异常页面是否显示
             */
            String IS_NET_WORK_OK = "is_net_work_ok";
            /**
             * Kept in the same event as is_show, so one event records both whether the main page
             * and whether the network error page appeared.
             */
            String IS_NET_WORK_OK_TRUE = "1";
            String IS_NET_WORK_OK_FALSE = "0";
        }
    }

    /**
     * 页面展示
     */
    interface PAGE_SHOW_ACTION {
        /**
         * All page views share the one event name "page"; EVENT_WITHDRAW below has the same text
         * as WELFARE_WITHDRAW_ACTION.EVENT_WELFARE_WITHDRAW, so the string alone does not show
         * which group it came from.
         */
        String EVENT_NAME = "page";
        /**
         * 打开页面方式
         */
        String EVENT_PAGE_FROM = "page_from";
        /**
         * 我的页面
         */
        String EVENT_MY = "my";
        /***
         * 页面停留时长
         */
        String ACTION_TIME = "time";

        /**
         * 签到页面
         */
        String EVENT_SIGN = "welfare_sign";
        /**
         * 提现页面
         */
        String EVENT_WITHDRAW = "welfare_withdraw";

        /**
         * 提现记录页面
         */
        String EVENT_WITHDRAW_RECORD = "welfare_withdraw_record";
        /**
         * 游戏页面
         */
        String EVENT_TASK_GAME = "task_game";

    }

    /**
     * 页面进入
     */
    interface PAGE_ENTER_ACTION extends BASE_NEW_USER {
        /**
         * 申请权限之前
         */
        String EVENT_MAIN_CREATE = "game_main_create";
        /**
         * 通过权限 之后八宝箱首页++
         */
        String EVENT_MAIN_NAME = "game_main_enter";
        /**
         * 游戏首页++
         */
        String EVENT_LIST_NAME = "game_list_enter";
        /**
         * 我的任务页面++
         */
        String EVENT_TASK_NAME = "game_task_enter";
        /**
         * 其他tab页面++ 游戏、搜索
         */
        String EVENT_LIB_FRAGMENT = "game_baoqu_enter";
    }

    /**
     * 新用户首次打开应用记录
     */
    interface BASE_NEW_USER {
        /**
         * 第一次打开游戏记录得是否玩过游戏
         */
        String IS_PLAYED_GAME = "is_played_game";
    }

    /**
     * 游戏引导
     * accountId  game_id
     */
    interface PAGE_GUIDE_ACTION extends BASE_NEW_USER {
        /**
         * 引导指示页面
         */
        String EVENT_GUIDE_NAME = "game_guide_enter";
        /**
         * 游戏页面去玩游戏
         */
        String EVENT_GUIDE_PAGE = "game_guide_page";
        /**
         * game id
         */
        String GAME_ID = "game_id";
        /**
         * The key text game_name is also used by USER_PROFILE_CARD_SHOW and BASE_GAME_EVENT, so
         * all three report the game name under one key.
         */
        String GAME_NAME = "game_name";
        /**
         * 开始游戏时长
         */
        String EVENT_START_GAME = "guide_start_game";
        /**
         * 引导计时结束
         */
        String EVENT_TIME_OUT = "guide_time_out";
    }

    /**
     * 去玩游戏任务上报
     * gameId
     */
    interface UPLOAD_TASK_ACTION {
        /**
         * 上报游戏时长结果
         */
        String EVENT_UPLOAD_TASK = "welfare_upload_task";
        /**
         * 上报是否成功
         */
        String EVENT_RESULT = "result";
        /**
         * task id ，去哪个游戏
         */
        String EVENT_TASKID = "taskId";
        /**
         * 进度
         */
        String EVENT_PROGRESS = "progress";
    }

    /**
     * 签到、提现
     * accountId coin_number
     */
    interface WELFARE_WITHDRAW_ACTION {
        /**
         * 签到提现结果
         */
        String EVENT_WELFARE_WITHDRAW = "welfare_withdraw";
        /**
         * 1. 签到 2.提现
         */
        String EVENT_TYPE = "type";
        /**
         * 金币数量
         */
        String EVENT_CONI_NUMBER = "coni_number";
        /**
         * 是否成功
         */
        String EVENT_RESULT = "result";
    }

    /**
     * Online video dialog events: the show event carries taskId, progress and tasktip, while the
     * click and close groups below define only their event names.
     */
    interface ONLINE_VIDEO_DIALOG_SHOW {
        String EVENT_NAME = "welfare_online_video_show";
        /**
         * taskid
         */
        String TASKID = "taskId";
        /**
         * 进度
         */
        String PROGRESS = "progress";
        /**
         * Extra key sent with the show event only; its text is all lower case with no separator,
         * unlike taskId.
         */
        String TASK_TIP = "tasktip";
    }


    interface ONLINE_VIDEO_DIALOG_CLICK {
        String EVENT_NAME = "welfare_online_video_click";
    }

    interface ONLINE_VIDEO_DIALOG_CLOSE {
        /**
         * Close event defines no keys of its own, like the click event above.
         */
        String EVENT_NAME = "welfare_online_video_close";
    }

    // 小视频上传结果
    interface UPLOAD_VIDEO_TASK_ACTION {
        /**
         * 认证视频任务
         */
        String EVENT_UPLOAD_TASK = "welfare_upload_video_task";
        /**
         * 上报是否成功
         */
        String EVENT_RESULT = "result";
        /**
         * task id
         */
        String EVENT_TASKID = "taskId";
        /**
         * 进度
         */
        String EVENT_PROGRESS = "progress";
    }

    /**
     * The key text type is reused by WELFARE_WITHDRAW_ACTION.EVENT_TYPE, PROFILE_EDT_SAVE.TYPE and
     * LOGIN_TYPE.LOGIN_TYPE with different value codes, so a type value only has meaning together
     * with the event name sent with it.
     */
    interface NEW_FUNCTION_ENTER {
        String EVENT_NAME = "new_function_enter";
        /**
         * from 1 八宝箱   2游戏
         */
        String FROM = "from";
        /**
         * type 1 vip进入    2 试玩进入
         */
        String TYPE = "type";
    }

    /**
     * Extending BASE_NEW_USER makes IS_PLAYED_GAME reachable here, as it is from PAGE_ENTER_ACTION
     * and PAGE_GUIDE_ACTION, so all three groups report it under the same is_played_game key.
     */
    interface NEW_PEOPLE_GIFT extends BASE_NEW_USER {
        String EVENT_NAME = "new_people_open_gift";
        /**
         * 打开掉出重要事件
         */
        String EVENT_EXIT = "new_people_gift_exit";
        /**
         * reason 原因 HOME_KEY、SHUTDOWN
         */
        String REASON = "reason";

        /**
         * Values of the reason key are lower-case text, not the upper-case words in the comment
         * above.
         */
        String REASON_HOMEKEY = "home_key";

        String REASON_SHUTDOWN = "shutdown";

        /**
         * 一键试玩的点击
         */
        String EVENT_START_CLICK = "gift_start_click";

        //弹窗关闭点击数
        String EVENT_CLOSE_CLICK = "gift_close_click";

        //非弹窗触摸关闭弹窗点击数
        String EVENT_OUT_TOUCH_CLICK = "gift_out_touch_click";

        //手机返回关闭弹窗点击数
        String EVENT_BACK_CLICK = "gift_back_click";

    }

    /**
     * 引流
     */
    interface PLAY_WITH_FRIEND_ENTER {
        /**
         * Group with an event name only and no parameter keys.
         */
        String EVENT_NAME = "play_with_friend_enter";
    }

    /**
     * 替换游戏的侧边栏展示
     */
    interface USER_PROFILE_CARD_SHOW {
        String EVENT_NAME = "user_profile_card_show";

        /**
         * The same source key and "1"/"2" codes are repeated in USER_PROFILE_CARD_ADD, so show and
         * add events can be matched by source.
         */
        String SOURCE = "source";
        String SOURCE_GAME = "1";   //进游戏替换功能展示出侧边栏
        String SOURCE_PLATFORM = "2";//平台进游戏的侧边栏
        /**
         * 游戏名称
         */
        String GAME_NAME = "game_name";
    }

    /**
     * 替换游戏，加替换的侧边栏点击
     */
    interface USER_PROFILE_CARD_ADD {
        /**
         * Add event keeps the source key and codes of USER_PROFILE_CARD_SHOW but has no game_name
         * key.
         */
        String EVENT_NAME = "user_profile_card_add";

        String SOURCE = "source";
        String SOURCE_GAME = "1";   //进游戏替换功能展示出侧边栏
        String SOURCE_PLATFORM = "2";//平台进游戏的侧边栏
    }


    /**
     * 应用更新、推送
     */
    interface APP_UPDATE {
        /**
         * 更新版本号
         */
        String UPDATE_VERSION = "update_version";
        /**
         * 0:非强制，1:强制
         */
        String IS_FORCE = "is_force";

        /**
         * 提示升级
         */
        interface APP_UPDATE_TIP extends APP_UPDATE {
            /**
             * Each update sub-interface extends APP_UPDATE, so it inherits UPDATE_VERSION and
             * IS_FORCE and differs from its siblings only in EVENT_NAME.
             */
            String EVENT_NAME = "app_update_tip";
        }

        /**
         * 开始更新
         */
        interface APP_UPDATE_AGREE extends APP_UPDATE {
            String EVENT_NAME = "app_update_agree";
        }

        /**
         * 非强制拒绝更新
         */
        interface APP_UPDATE_REJECT extends APP_UPDATE {
            String EVENT_NAME = "app_update_reject";
        }

        /**
         * 开始安装
         */
        interface APP_UPDATE_INS_AGREE extends APP_UPDATE {
            String EVENT_NAME = "app_update_ins_agree";
        }

        /**
         * 安装取消
         */
        interface APP_UPDATE_INS_REJECT extends APP_UPDATE {
            String EVENT_NAME = "app_update_ins_reject";
        }
    }

    /**
     * api异常相关
     */
    interface APP_ERROR {
        /**
         * api异常
         */
        interface API_ERROR {
            /**
             * Event for failed API calls; error_code, error_msg and api_url describe the failure.
             */
            String NAME = "api_error";
            /**
             * 错误码
             */
            String ERROR_CODE = "error_code";
            /**
             * Key for the error message text; the login failure groups below use the same key
             * text.
             */
            String ERROR_MSG = "error_msg";
            /**
             * 网络连接问题
             */
            String MSG_NETWORK_NOT_CONNECTED = "network_not_connected";
            /**
             * API接口地址
             */
            String API_URL = "api_url";
        }
    }


    /**
     * 用户登录
     */
    interface LOGIN_SUCCESS {
        /**
         * 登录成功
         */
        String EVENT_NAME = "login_success";
        /**
         * The text login_type equals both BASE_DATA.LOGIN_TYPE and the event name
         * LOGIN_TYPE.EVENT_NAME, so the string alone does not show whether it was meant as a key
         * or an event.
         */
        String LOGIN_TYPE = "login_type";
    }

    interface LOGIN_TYPE {
        String EVENT_NAME = "login_type";
        /**
         * The field shares its simple name with the enclosing interface; its key text is type, and
         * the provider codes below are the values sent under it.
         */
        String LOGIN_TYPE = "type";

        /**
         * Login method codes are the strings "1" to "5", one per provider.
         */
        String FACEBOOK_LOGIN_TYPE = "1";
        String GOOGLE_LOGIN_TYPE = "2";
        String VISITOR_LOGIN_TYPE = "3";
        String PHONE_LOGIN_TYPE = "4";
        String WECHAT_LOGIN_TYPE = "5";
    }

    interface NEW_USER_REGISTER {
        /**
         * Event name for a new registration; register_type is its only key.
         */
        String EVENT_NAME = "new_user_register";
        String REGISTER_TYPE = "register_type";
    }

    interface LOGIN_OUT_CLICK {
        /**
         * Event name only, with no parameter keys.
         */
        String EVENT_NAME = "login_out_click";
    }

    interface SELF_LOGIN_FAIL {
        /**
         * Has the same key set and value codes as THIRD_LOGIN_FAIL and differs from it only in the
         * event name.
         */
        String EVENT_NAME = "self_login_fail";

        String IS_LOGINED_DEVICE = "is_logined_device";
        String IS_LOGINED_DEVICE_TRUE = "1";
        String IS_LOGINED_DEVICE_FALSE = "0";

        /**
         * 错误码
         */
        String ERROR_CODE = "error_code";
        String ERROR_MSG = "error_msg";
        /**
         * 错误类型，1是自家服务器，2是第三方服务器
         */
        String ERROR_TYPE = "error_type";
    }

    interface THIRD_LOGIN_FAIL {
        /**
         * Same keys and codes as SELF_LOGIN_FAIL under a different event name.
         */
        String EVENT_NAME = "third_login_fail";

        String IS_LOGINED_DEVICE = "is_logined_device";
        String IS_LOGINED_DEVICE_TRUE = "1";
        String IS_LOGINED_DEVICE_FALSE = "0";

        /**
         * 错误码
         */
        String ERROR_CODE = "error_code";
        String ERROR_MSG = "error_msg";
        /**
         * 错误类型，1是自家服务器，2是第三方服务器
         */
        String ERROR_TYPE = "error_type";
    }

    interface RETRY_LOGIN {
        /**
         * Event name only, with no parameter keys.
         */
        String EVENT_NAME = "retry_login";
    }

    interface LOGIN_FAIL {
        /**
         * 登录失败
         */
        String EVENT_NAME = "login_fail";
        /**
         * Generic login failure with the same device key and codes as the two groups above.
         */
        String IS_LOGINED_DEVICE = "is_logined_device";
        String IS_LOGINED_DEVICE_TRUE = "1";
        String IS_LOGINED_DEVICE_FALSE = "0";

        /**
         * 错误码
         */
        String ERROR_CODE = "error_code";
        String ERROR_MSG = "error_msg";
        /**
         * This group defines a single value for its error type key, EROOR_TYPE_SELF.
         */
        String ERROR_TYPE = "error_type";
        /**
         * 自家业务错误
         */
        String EROOR_TYPE_SELF = "0";
    }

    interface PERSONAL_CENTER_ENTER {
        /**
         * Event for entering the personal center, with click as its key.
         */
        String EVENT_NAME = "personal_center_enter";
        String CLICK = "click";
    }

    interface PERSONAL_CENTER_SETTING_ENTER {
        /**
         * Settings counterpart of PERSONAL_CENTER_ENTER, using the same click key text.
         */
        String EVENT_NAME = "personal_center_setting_enter";
        String CLICK = "click";
    }

    /**
     * 修改成功时打点
     */
    interface PROFILE_EDT_SAVE {
        String EVENT_NAME = "profile_edt_save";

        /**
         * Its codes below are int constants, not strings like most codes in this interface, so a
         * caller that needs text must convert them.
         */
        String TYPE = "type";
        int TYPE_HEAD_EDT = 1;//修改头像 昵称
        int TYPE_OTHER_EDT = 2;//身份认证，其它修改
    }

    /**
     * 进入签到页面打点
     */
    interface SIGN_ACTION_EVENT {
        interface SIGN_ACTIVITY {
            /**
             * Mixes event names, the *_show, *_click and *_result values, with the parameter keys
             * sign_type and sign_code in one group.
             */
            String ACTIVITY_SHOW = "sign_activity_show";
            String SIGN_CLICK = "sign_activity_click";
            String SIGN_RESULT = "sign_activity_result";
            String SIGN_TYPE = "sign_type";
            String SIGN_CODE = "sign_code";
            String ADD_SIGN_RESULT = "add_sign_activity_result";
            String SIGN_ADD_CLICK = "add_sign_activity_click";
        }

        interface SIGN_DIALOG {
            /**
             * Sign-in dialog event names; sign_code has the same key text as in SIGN_ACTIVITY, so
             * results from both entry points can be compared by it.
             */
            String SHOULD_SHOW = "sign_dialog_should_show";
            String SERVER_CHECK_SHOW = "sign_server_check_show";
            String DIALOG_SHOW = "sign_dialog_show";
            String SIGN_CLICK = "sign_dialog_click";
            String SIGN_RESULT = "sign_dialog_result";
            //标识是从 签到点击还是什么入口点进去的。
            String SIGN_CODE = "sign_code";
        }

    }

    /***
     * 游戏基础事件参数
     */
    interface BASE_GAME_EVENT {
        /**
         * Keys shared by game events; BASE_AD_EVENT extends this group, so each ad event below
         * inherits game_id, game_name and game_version.
         */
        String GAME_ID = "game_id";
        /**
         * 上报游戏名称
         */
        String GAME_NAME = "game_name";
        /**
         * 上报游戏版本
         */
        String GAME_VERSION = "game_version";
    }

    /**
     * Adds ad_id to the game keys; every interface inside AD extends this one.
     */
    interface BASE_AD_EVENT extends BASE_GAME_EVENT {
        String AD_ID = "ad_id";
    }

    /***
     * 广告事件
     */
    interface AD {
        /***
         * banner 广告
         */
        interface BANNER_REQUEST extends BASE_AD_EVENT {
            /**
             * Banner, interstitial, native interstitial, native and express ads each define
             * request, fail, load, show, click and close groups, and each format's NAME values
             * share one prefix.
             */
            String NAME = "banner_ad_request";
            /**
             * 0无网,1wifi,2其他
             */
            String NET_TYPE = "net_type";
        }

        interface BANNER_FAIL extends BASE_AD_EVENT {
            String NAME = "banner_ad_fail";
            /**
             * Every fail event in AD uses this same reason key text.
             */
            String REASON = "reason";
        }

        interface BANNER_LOAD extends BASE_AD_EVENT {

            /**
             * Of all load events, only the banner load carries times besides load_time.
             */
            String NAME = "banner_ad_load";
            /**
             * 上传广告加载耗时
             */
            String LOAD_TIME = "load_time";
            /**
             * 上报广告加载请求总次数 times
             */
            String TIMES = "times";
        }

        interface BANNER_SHOW extends BASE_AD_EVENT {

            String NAME = "banner_ad_show";
        }

        interface BANNER_CLICK extends BASE_AD_EVENT {
            String NAME = "banner_ad_click";
        }

        interface BANNER_CLOSE extends BASE_AD_EVENT {

            String NAME = "banner_ad_close";
        }

        /***
         * 视频广告
         */
        interface REWARDED_VIDEO_REQUEST extends BASE_AD_EVENT {

            /**
             * Rewarded video defines more lifecycle events than the other formats: cached, show
             * error, reward, skip, show, show and click, reload show and fail, left, completed and
             * close.
             */
            String NAME = "rewarded_ad_request";
            /**
             * 0无网,1wifi,2其他
             */
            String NET_TYPE = "net_type";
        }

        interface REWARDED_VIDEO_FAIL extends BASE_AD_EVENT {

            String NAME = "rewarded_ad_fail";
            String REASON = "reason";
        }

        interface REWARDED_VIDEO_LOAD extends BASE_AD_EVENT {

            String NAME = "rewarded_ad_load";

            /**
             * 上报广告加载耗时
             */
            String LOAD_TIME = "load_time";
        }

        interface REWARDED_VIDEO_CLICK_SHOW extends BASE_AD_EVENT {

            /**
             * The field is named REASON, but its key text is status, not the reason text used by
             * the fail events.
             */
            String NAME = "rewarded_ad_click_show";
            /**
             * 1点击、展示、奖励、关闭成功 0：关闭失败
             */
            String REASON = "status";
        }

        interface REWARDED_VIDEO_CACHED extends BASE_AD_EVENT {
            /**
             * 缓存成功
             */
            String NAME = "rewarded_ad_cached";
        }

        interface REWARDED_VIDEO_ERROR extends BASE_AD_EVENT {
            String NAME = "rewarded_ad_show_error";
        }

        interface REWARDED_VIDEO_REWARD extends BASE_AD_EVENT {

            String NAME = "rewarded_ad_show_reward";
        }

        interface REWARDED_VIDEO_SKIPPED extends BASE_AD_EVENT {

            String NAME = "rewarded_ad_show_skip";
        }

        interface REWARDED_VIDEO_CLICKED extends BASE_AD_EVENT {

            String NAME = "rewarded_ad_show_and_clicked";
        }

        interface REWARDED_VIDEO_SHOW extends BASE_AD_EVENT {

            String NAME = "rewarded_ad_show";
        }

        interface REWARDED_VIDEO_RELOAD_SHOW extends BASE_AD_EVENT {
            String NAME = "rewarded_ad_reload_show";
        }

        interface REWARDED_VIDEO_RELOAD_FAIL extends BASE_AD_EVENT {
            String NAME = "rewarded_ad_reload_fail";
        }

        interface REWARDED_VIDEO_LEFT extends BASE_AD_EVENT {
            String NAME = "rewarded_ad_left";
        }

        interface REWARDED_VIDEO_COMPLETED extends BASE_AD_EVENT {
            String NAME = "rewarded_ad_completed";
        }

        interface REWARDED_VIDEO_CLOSE extends BASE_AD_EVENT {

            /**
             * Among the rewarded groups, only the close event has a completion flag key.
             */
            String NAME = "rewarded_ad_close";
            /**
             * true为播放完成，false为未播放完成
             */
            String REWARDED = "rewarded";
        }

        /***
         *插屏广告
         */
        interface INTERSTITIAL_REQUEST extends BASE_AD_EVENT {

            String NAME = "interstitial_ad_request";
            /**
             * 0无网,1wifi,2其他
             */
            String NET_TYPE = "net_type";
        }

        interface INTERSTITIAL_FAIL extends BASE_AD_EVENT {

            String NAME = "interstitial_ad_fail";
            String REASON = "reason";
        }

        interface INTERSTITIAL_LOAD extends BASE_AD_EVENT {

            String NAME = "interstitial_ad_load";

            /**
             * 上报广告加载耗时
             */
            String LOAD_TIME = "load_time";
        }

        interface INTERSTITIAL_SHOW extends BASE_AD_EVENT {

            String NAME = "interstitial_ad_show";
        }

        interface INTERSTITIAL_CLICK extends BASE_AD_EVENT {
            String NAME = "interstitial_ad_click";
        }

        interface INTERSTITIAL_CLOSE extends BASE_AD_EVENT {

            String NAME = "interstitial_ad_close";
        }

        /***
         * 原生插屏广告
         */
        interface NATIVE_INTERSTITIAL_REQUEST extends BASE_AD_EVENT {

            /**
             * Native interstitial names start with native_interstitial_ad_, which keeps them apart
             * from the native_ad_ names below.
             */
            String NAME = "native_interstitial_ad_request";
            /**
             * 0无网,1wifi,2其他
             */
            String NET_TYPE = "net_type";
        }

        interface NATIVE_INTERSTITIAL_FAIL extends BASE_AD_EVENT {

            String NAME = "native_interstitial_ad_fail";
            String REASON = "reason";
        }

        interface NATIVE_INTERSTITIAL_LOAD extends BASE_AD_EVENT {

            String NAME = "native_interstitial_ad_load";

            /**
             * 上报广告加载耗时
             */
            String LOAD_TIME = "load_time";
        }

        interface NATIVE_INTERSTITIAL_SHOW extends BASE_AD_EVENT {

            String NAME = "native_interstitial_ad_show";
        }

        interface NATIVE_INTERSTITIAL_CLICK extends BASE_AD_EVENT {
            String NAME = "native_interstitial_ad_click";
        }

        interface NATIVE_INTERSTITIAL_CLOSE extends BASE_AD_EVENT {

            String NAME = "native_interstitial_ad_close";
        }

        /**
         * 原生广告
         */

        interface NATIVE_REQUEST extends BASE_AD_EVENT {

            String NAME = "native_ad_request";
            /**
             * 0无网,1wifi,2其他
             */
            String NET_TYPE = "net_type";
        }

        interface NATIVE_FAIL extends BASE_AD_EVENT {

            String NAME = "native_ad_fail";
            String REASON = "reason";
        }

        interface NATIVE_LOAD extends BASE_AD_EVENT {
            /**
             * Declared before NAME here, which has no effect because interface constants are read
             * by name.
             */
            String LOAD_TIME = "load_time";

            String NAME = "native_ad_load";
        }

        interface NATIVE_SHOW extends BASE_AD_EVENT {
            String NAME = "native_ad_show";
        }

        interface NATIVE_CLICK extends BASE_AD_EVENT {
            String NAME = "native_ad_click";
        }

        interface NATIVE_CLOSE extends BASE_AD_EVENT {
            String NAME = "native_ad_close";
        }

        /***
         * 原生模板广告
         */
        interface EXPRESS_REQUEST extends BASE_AD_EVENT {

            /**
             * Unlike the other request events, the express request has no net_type key.
             */
            String NAME = "native_express_request";
        }

        interface EXPRESS_FAIL extends BASE_AD_EVENT {

            String NAME = "native_express_fail";
            String REASON = "reason";
        }

        interface EXPRESS_LOAD extends BASE_AD_EVENT {

            /**
             * Express load has no load_time key, unlike the other load events.
             */
            String NAME = "native_express_load";
        }


        interface EXPRESS_SHOW extends BASE_AD_EVENT {

            String NAME = "native_express_show";
        }


        interface EXPRESS_CLICK extends BASE_AD_EVENT {

            String NAME = "native_express_click";
        }

        interface EXPRESS_CLOSE extends BASE_AD_EVENT {

            String NAME = "native_express_close";
        }

        /**
         * 游戏页面数弹窗
         */

        interface DIALOG_EXPRESS_ENTER extends BASE_AD_EVENT {
            /**
             * Its event name lacks the native_dialog_ prefix of the dialog groups below, and it
             * defines no from key, so filtering dialog events by that prefix leaves it out.
             */
            String NAME = "welfare_online_incomplete_show";
        }

        interface DIALOG_EXPRESS_REQUEST extends BASE_AD_EVENT {
            /**
             * Every dialog group after the enter event adds a from key to the inherited game and
             * ad keys.
             */
            String FROM = "from";
            String NAME = "native_dialog_request";
        }

        interface DIALOG_EXPRESS_FAIL extends BASE_AD_EVENT {
            String FROM = "from";
            String NAME = "native_dialog_fail";
            String REASON = "reason";
        }

        interface DIALOG_EXPRESS_LOAD extends BASE_AD_EVENT {
            String FROM = "from";

            String NAME = "native_dialog_load";
        }


        interface DIALOG_EXPRESS_SHOW extends BASE_AD_EVENT {
            String FROM = "from";

            String NAME = "native_dialog_show";
        }


        interface DIALOG_EXPRESS_CLICK extends BASE_AD_EVENT {
            String FROM = "from";

            String NAME = "native_dialog_click";
        }

        interface DIALOG_EXPRESS_BUTTON_CLICK extends BASE_AD_EVENT {
            String FROM = "from";

            /**
             * Button clicks get their own event, apart from the general dialog click above.
             */
            String NAME = "native_dialog_button_click";
        }

        interface DIALOG_EXPRESS_CLOSE extends BASE_AD_EVENT {
            String FROM = "from";

            String NAME = "native_dialog_close";
        }

        //在线应用
        interface ONLINE_APP_CLICKED extends BASE_AD_EVENT {
            /**
             * Online app events reuse the inherited ad keys; only the show event adds show_type
             * and time_type.
             */
            String NAME = "online_app_click";
        }

        //在线应用
        interface ONLINE_APP_FAIL extends BASE_AD_EVENT {
            String NAME = "online_app_fail";
            String REASON = "reason";
        }

        //在线应用
        interface ONLINE_APP_SHOW extends BASE_AD_EVENT {
            String NAME = "online_app_show";

            /**
             * 1游戏完整在线时长次数  2游戏页面弹窗次数
             */
            String SHOW_TYPE = "show_type";

            /**
             * 0完成游戏之前   1完成游戏之后
             */
            String TIME_TYPE = "time_type";
        }

        //在线应用
        interface ONLINE_APP_COMPLETE extends BASE_AD_EVENT {

            String NAME = "online_app_complete";

        }

        /**
         * 开屏广告
         */
        interface SPLASH_REQUEST extends BASE_AD_EVENT {
            /**
             * Splash response and download events share the splash_code and reason keys, while
             * show, click, skip and time-over carry only the inherited keys.
             */
            String NAME = "splash_ad_request";
            /**
             * 0无网,1wifi,2其他
             */
            String NET_TYPE = "net_type";
        }

        interface SPLASH_RESPONSE extends BASE_AD_EVENT {
            String NAME = "splash_ad_response";
            String CODE = "splash_code";
            String REASON = "reason";
        }

        interface SPLASH_SHOW extends BASE_AD_EVENT {
            String NAME = "splash_ad_show";
        }

        interface SPLASH_CLICK extends BASE_AD_EVENT {
            String NAME = "splash_ad_click";
        }

        interface SPLASH_SKIP extends BASE_AD_EVENT {
            String NAME = "splash_ad_skip";
        }

        interface SPLASH_TIME_OVER extends BASE_AD_EVENT {
            String NAME = "splash_ad_time_over";
        }


        /**
         * The event text ends in download, but the interface is spelled SPLASH_DOWNLOA, and
         * callers must use that spelling.
         */
        interface SPLASH_DOWNLOA extends BASE_AD_EVENT {
            String NAME = "splash_ad_download";
            String CODE = "splash_code";
            String REASON = "reason";
        }


    }
}
