// Stand-in for com.anyun.immo.EventReporter (ad SDK helper, not served): ad events go to the log (ad servers are not rebuilt).
package com.anyun.immo;

import android.content.Context;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, AdEvent event) {
        LogUtils.debug("EventReporter", "report " + event);
    }
}
