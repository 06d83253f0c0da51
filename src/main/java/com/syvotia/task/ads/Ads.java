/*
 * Process-wide singleton that holds an application Context for analytics calls and hands out the
 * ad SDK's load manager; getContext returns null until setContext is called.
 */
package com.syvotia.task.ads;

import android.content.Context;

import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.ReaperLoadManager;

public class Ads {
    private Context mContext;

    /**
     * Holder idiom: the instance is built on the first get() call, and class initialization
     * guarantees it is created once.
     */
    private static final class SingletonHelper {
        private static final Ads sINSTANCE = new Ads();
    }

    public static Ads get() {
        return SingletonHelper.sINSTANCE;
    }

    private Ads() {
    }

    public Context getContext() {
        return mContext;
    }

    public ReaperLoadManager getReaperApi() {
        return ReaperAdSDK.getLoadManager();
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
