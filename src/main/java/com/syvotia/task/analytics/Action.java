/*
 * Defines the analytics events as enum constants, each holding an event name and a list of staged
 * attributes. Callers chain put() to stage attributes, then call anchor(). anchor() builds a
 * name-to-value map through attrs(), sends the event through BReport with or without that map, and
 * clears the staged list. The static flag set by disable() and enable() turns sending off or on
 * for every constant at once. Each constant is a single shared instance, so its staged attributes
 * are shared by all callers until the next anchor().
 */
package com.syvotia.task.analytics;

import android.content.Context;

import com.syvotia.report.BReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Action {

    CASH_PAGE_SHOW("welfare_cash_page_show"),
    MONEY_DISPLAY("welfare_money_display"),
    QIANDAO_DIALOG("welfare_qiandao_dialog"),
    QIANDAO_DIALOG_VIDEO("welfare_qiandao_dialog_video"),
    QIANDAO_VIDEO("welfare_qiandao_video"),
    SETTING_CLICK("welfare_setting_click"),
    NEW_TASK_REWARD_START("welfare_start_coin_reward_activity"),
    NEW_TASK_DISPLAY("welfare_new_task_display"),
    NORMAL_TASK_DISPLAY("welfare_normal_task_display"),
    NEW_TASK_CLICK("welfare_new_task_click"),
    NORMAL_TASK_CLICK("welfare_normal_task_click"),
    VIDEO_REWARD_AD_REQUEST("welfare_video_reward_ad_request"),
    VIDEO_REWARD_AD_LOAD("welfare_video_reward_ad_load"),
    VIDEO_REWARD_AD_DISPLAY("welfare_video_reward_ad_display"),
    VIDEO_REWARD_AD_CLICK("welfare_video_reward_ad_click"),
    VIDEO_REWARD_AD_CLOSE("welfare_video_reward_ad_close"),
    VIDEO_REWARD_AD_FAILED("welfare_video_reward_ad_failed"),
    VIDEO_REWARD_AD_VERIFY("welfare_video_reward_ad_verify"),
    INTERACTION_AD_REQUEST("welfare_interaction_ad_request"),
    INTERACTION_AD_LOAD("welfare_interaction_ad_load"),
    INTERACTION_AD_DISPLAY("welfare_interaction_ad_display"),
    INTERACTION_AD_CLICK("welfare_interaction_ad_click"),
    INTERACTION_AD_FAILED("welfare_interaction_ad_failed");


    /**
     * Shared by all constants; when false, anchor() still clears the staged attributes but reports
     * nothing.
     */
    private static boolean sEnabled = true;

    private String mAction;
    /**
     * One list per constant, so attributes staged from different places mix until anchor() runs.
     */
    private List<Attribute> attrs = new ArrayList<>();

    Action(String action) {
        mAction = action;
    }

    public static void disable() {
        sEnabled = false;
    }

    public static void enable() {
        sEnabled = true;
    }

    public String action() {
        return mAction;
    }

    public void anchor(Context context) {
        // A null context returns before the clear below, so staged attributes remain for the next
        // call.
        if (context == null) {
            return;
        }
        if (sEnabled) {
            Map<String, String> attrs = attrs();
            if (attrs.isEmpty()) {
                BReport.get().onEvent(context, action());
            } else {
                BReport.get().onEvent(context, action(), attrs);
            }
        }
        attrs.clear();
    }

    public void anchor(WeakReference<Context> contextRef) {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        anchor(contextRef.get());
    }

    /**
     * Keys by Attribute.attr() and reads each value at call time: staging SOURCE.with("a") then
     * SOURCE.with("b") yields the single entry source=b, because both list slots hold the same
     * constant.
     */
    public Map<String, String> attrs() {
        Map<String, String> attrs = new HashMap<>();
        for (Attribute a : this.attrs) {
            attrs.put(a.attr(), a.value());
        }
        return attrs;
    }

    public Action put(Attribute attribute) {
        attrs.add(attribute);
        return this;
    }

    public void pause(Context context, String line) {
    }

    public void resume(Context context, String line) {
    }

    public void signIn(Context context, String source, String userId) {
    }

    public void signOff(Context context) {
    }

}
