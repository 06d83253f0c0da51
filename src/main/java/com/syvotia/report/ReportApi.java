/*
 * Reporting contract implemented by BReport: errors and events tagged with a module id, which
 * selects the backends per module, plus deprecated overloads without a module id that route by the
 * event id's text instead.
 */
package com.syvotia.report;

import android.content.Context;

import java.util.Map;

public interface ReportApi {
    void onError(Context context, int moduleId, String errorMsg);

    void onError(Context context, int moduleId, Throwable throwable);

    void onEvent(Context context, int moduleId, String eventId);

    void onEvent(Context context, int moduleId, BReport.Event event);

    void onEvent(Context context, int moduleId, String eventId, Map<String, String> attributes);

    @Deprecated
    void onEvent(Context context, String eventId);

    @Deprecated
    void onEvent(Context context, BReport.Event event);

    @Deprecated
    void onEvent(Context context, String eventId, Map<String, String> attributes);
}
