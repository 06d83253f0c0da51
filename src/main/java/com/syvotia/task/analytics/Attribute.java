/*
 * Lists the attribute keys that Action events carry, each constant holding its key name and a
 * current value. with() sets the value and returns the constant, so the result can go straight
 * into Action.put(). value() renders the value as text for the event map. Each constant is one
 * shared instance, so the last with() call wins everywhere that constant is staged.
 */
package com.syvotia.task.analytics;

public enum Attribute {
    SOURCE("source"),
    TYPE("type"),
    MSG("msg"),
    TITLE("title"),
    METHOD("method"),
    LOGIN_STATUS("login_status"),
    FAILED_REASON("failed_reason"),
    BUTTON_NAME("button_name"),
    TAP_NAME("tap_name"),
    CHECK_IN_SHOW("check_in_show"),     // 用户签到
    STATUS("status"),
    LEVEL("level"),
    DATE("date"),
    NEW_USER_MISSION_STATUS("new_user_missioin_status"),
    DAILY_MISSION_STATUS("daily_mission_status"),
    DOWNLOAD_MISSION_STATUS("download_mission_status"),
    UNFINISHED_MISSION_STATUS("unfinished_mission_status"),
    MISSION_TYPE("mission_type"),
    PAGE_TYPE("page_type"),
    REFRESH_STATUS("refresh_status"),
    LOCATION("location"),
    HOT_WORD("hot_word"),
    SEARCH_WORD("search_word"),
    SHARE_TYPE("share_type"),
    CLICK_AMOUNT("click_amount"),
    REAL_AMOUNT("real_amount"),
    RESULT("result"),
    USER_ID("user_id"),
    USER_WX_ID("user_wx_id"),
    CATEGORY("category"),
    RED_ENVELOPE_STATUS("red_envelope_status"),
    APP_DOWNLOAD("app_download"),
    CLICK_STATUS("click_status"),
    ATTR("attr"),
    PKG("pkg"),
    POSID("posid"),
    CASH("cash"),

    SCRATCH_CARD_ID("scratch_card_id"),                     //刮刮卡ID
    SCRATCH_REQUEST_FAILED_REASON("scratch_request_failed_reason"), //刮刮卡获取失败原因
    SCRATCH_CARD_TYPE("scratch_card_type"),   //刮刮卡奖励的类型
    SCRATCH_COIN_TYPE("scratch_coin_type"),     //刮刮卡奖励类型后代表的数值
    SCRATCH_AD_ID("scratch_ad_id"),         //刮刮卡广告ID
    ;

    public static final int RED_ENVELOPE_LOGIN = 1;    // 通过登录领取红包
    public static final int RED_ENVELOPE_SKIP = 2;     // 通过跳过领取红包
    public static final int RED_ENVELOPE_BACK = 3;     // 通过返回领取红包
    public static final String CATEGORY_NEWS = "normal news";   // 普通新闻
    public static final String CATEGORY_VIDEO = "video news";   // 视频

    private String mAttr;
    /**
     * Stays null until with() is first called; until then value() returns an empty string.
     */
    private Object mValue;

    Attribute(String attr) {
        mAttr = attr;
    }

    public String attr() {
        return mAttr;
    }

    public String value() {
        return mValue != null ? mValue.toString() : "";
    }

    public Attribute with(Object value) {
        // A null argument is stored as the text "null", so value() never returns an empty string
        // after any with() call.
        mValue = value != null ? value : "null";
        return this;
    }
}
