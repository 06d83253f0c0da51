/*
 * Thin wrapper over the Umeng analytics agent for BReport. preInit passes the app key and channel
 * to AnalyticsConfig, and init, run from BReport.init only when Umeng reporting is on, finishes
 * setup with logging tied to debug mode and automatic page collection. Events get common report
 * parameters merged into their map before going to MobclickAgent.
 */
package com.syvotia.report;

import android.content.Context;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.report.parameter.ReportBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import main.analytics.config.AnalyticsConfig;

class UmengReporter {
    private static final String TAG = "BReport_Umeng";

    private static class InstanceHolder {
        private static final UmengReporter INSTANCE = new UmengReporter();
    }

    public static UmengReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void sendEventWithoutParams(Context context, String eventId) {
        // An empty map, so the common parameters are still attached.
        Map<String, String> map = new HashMap<>();
        sendEvent(context, eventId, map);
    }

    private UmengReporter() {
    }

    public static void preInit(Context context) {
        AnalyticsConfig.preInit(context, AppSpec.getUMengAppKey(), AppSpec.getAppChannel());
    }

    @SuppressWarnings("unchecked")
    void sendEvent(Context context, String eventId, Map map) {
        BLog.d(TAG, "onEvent: eventId=" + eventId + ",maps=" + map);
        // Same merge as the Qdas side: the given map itself changes, and when both backends get
        // one map, it already holds the parameters from the first.
        if (map != null) {
            ReportBean reportBean = ReportBean.getInstance(context);
            Map<String, String> commonParameters = reportBean.getCommonParameter();
            map.putAll(commonParameters);
        }
        MobclickAgent.onEvent(context.getApplicationContext(), eventId, map);
    }

    void sendError(Context context, String errorMsg) {
        MobclickAgent.reportError(context, errorMsg);
    }

    void sendThrowable(Context context, Throwable throwable) {
        // Unlike the Qdas side, the Throwable itself is passed rather than its text.
        MobclickAgent.reportError(context, throwable);
    }

    public static void init(Context context) {
        AnalyticsConfig.init(context, AppSpec.getUMengAppKey(), AppSpec.getAppChannel(), 1, "");
        AnalyticsConfig.setLogEnabled(CommonUtils.isLogDebugMode());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        AnalyticsConfig.setReportEnabled(true);
        BLog.d(TAG, "init: ");
    }
}
