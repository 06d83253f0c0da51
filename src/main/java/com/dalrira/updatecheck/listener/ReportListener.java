package com.dalrira.updatecheck.listener;

import android.content.Context;

import java.util.Map;

public interface ReportListener {
    void onEvent(Context context, String eventId, Map<String, String> params);
}
