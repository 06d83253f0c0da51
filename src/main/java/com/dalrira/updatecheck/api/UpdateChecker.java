package com.dalrira.updatecheck.api;

import android.app.Application;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.report.ReportManager;
import com.dalrira.updatecheck.util.Logger;

public class UpdateChecker {

    public static void setDebugMode(boolean debug) {
        Logger.setDebugEnabled(debug);
    }

    public static void setReportListener(ReportListener listener) {
        ReportManager.getInstance().setListener(listener);
    }

    public static void init(Application application, String appId, String appKey, String channel, String extraInfo) {
        UpdateCheckController.getInstance().register(application, appId, appKey, channel, extraInfo);
    }

    /**
     * Called once the app's main screen is up: allows the automatic popup.
     */
    public static void setReady() {
        UpdateCheckController.getInstance().setReady();
    }
}
