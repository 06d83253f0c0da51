// Stand-in for the maker's push library PushHelper (not served by any registry): keeps the
// registration and logs and keeps each show report.
package com.dalrira.pushnotification;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dalrira.pushnotification.callback.PushCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushHelper {
    private static final String TAG = "Push";
    /** Every show report, oldest first, as logged. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    public static String appId;
    public static PushCallBack callBack;

    public static void register(Application application, String pushAppId, int versionCode, int policy,
                                String channel, String extra, PushCallBack callBack) {
        appId = pushAppId;
        PushHelper.callBack = callBack;
        Log.i(TAG, "register appId=" + pushAppId + " version=" + versionCode + " policy=" + policy
                + " channel=" + channel);
    }

    public static void reportShow(Context context, long taskId, String msgId, String event, String result,
                                  String reason) {
        String line = "reportShow " + event + " task=" + taskId + " msg=" + msgId + " result=" + result
                + " reason=" + reason;
        SENT.add(line);
        Log.i(TAG, line);
    }
}
