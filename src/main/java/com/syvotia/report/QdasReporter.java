/*
 * Thin wrapper over the Qdas statistics agent, called from BReport, which decides when to use it.
 * init configures device id, database name, app key, collection switches, version, tags and
 * channel before calling QHStatAgent.init, and BReport runs it from its own init. Events pass
 * through sendEvent, which adds common report parameters to the map before handing it to the
 * agent; errors go out as text.
 */
package com.syvotia.report;

import android.content.Context;

import com.syvotia.base.BuildConfig;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.report.parameter.ReportBean;
import com.qihoo.sdk.qhdeviceid.QHDevice;
import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.QHStatAgent;

import java.util.HashMap;
import java.util.Map;

class QdasReporter {
    private static final String TAG = "BReport_Qdas";

    private static class InstanceHolder {
        private static final QdasReporter INSTANCE = new QdasReporter();
    }

    public static QdasReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void sendEventWithoutParams(Context context, String eventId) {
        // A fresh map, so an event without attributes still carries the common parameters.
        Map<String, String> map = new HashMap<>();
        sendEvent(context, eventId, map);
    }

    private QdasReporter() {
    }

    @SuppressWarnings("unchecked")
    void sendEvent(Context context, String eventId, Map map) {
        // putAll writes into the map passed in, so a caller's map keeps the common parameters
        // afterwards; a null map skips the merge and reaches the agent as null.
        if (map != null) {
            ReportBean reportBean = ReportBean.getInstance(context);
            Map<String, String> commonParameters = reportBean.getCommonParameter();
            map.putAll(commonParameters);
        }
        BLog.d(TAG, "onEvent: eventId=" + eventId + ",maps=" + map);
        QHStatAgent.onEvent(context.getApplicationContext(), eventId, map, 1, QHStatAgent.DataUploadLevel.L9, QHStatAgent.SamplingPlan.B);
    }


    void sendError(Context context, String errorMsg) {
        QHStatAgent.onError(context, errorMsg);
    }

    void sendThrowable(Context context, Throwable throwable) {
        QHStatAgent.onError(context, throwable.toString());
    }

    /**
     * Every QHConfig setting comes before QHStatAgent.init; the base build's debug flag also turns
     * on agent logging.
     */
    protected static void init(Context context) {
        String QDASAppKey = AppSpec.getQDASAppKey();
        QHDevice.init(QDASAppKey, "SysQS", 0, BuildConfig.DEBUG);
        QHConfig.setDataBaseName("SysQS");//设置统计数据文件名
        QHConfig.setAppkey(context, QDASAppKey);
        long dataGatherSwitch = 0x33d7f;
        QHConfig.setDataGatherSwitch(context, dataGatherSwitch); //设置数据统计采集类型
        QHConfig.setVersionName(DeviceUtils.getVersionName(context));//设置版本号
        QHConfig.setFileNameUseAppkey(true);//设置统计数据文件名
        QHStatAgent.setLoggingEnabled(BuildConfig.DEBUG);
        QHStatAgent.setTags(context, com.dalrira.lib.xutils.stat.StatTags.getTags(context));
        QHStatAgent.setChannel(context, DeviceUtils.getDeviceChannel());
        QHStatAgent.init(context);
        BLog.d(TAG, "init m2=" + QHStatAgent.getM2(context));

    }

    /**
     * Does nothing; BReport.preInit still calls it next to the Umeng pre-init.
     */
    public static void preInit(Context context) {
    }

}
