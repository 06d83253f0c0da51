// Stand-in for com.baidu.mobads.AdView (Baidu mobads SDK, not served): holds the app id the ads are requested for.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    static String appSid;

    public static void setAppSid(Context context, String appId) {
        appSid = appId;
    }
}
