// Stand-in for com.norrinix.loader.ReaperAdSDK (norrinix "Reaper" ad loader, not served). init() loads the SDK
// wrapper by class name, as the loader loads its wrappers, and inits it with the app id; the load manager
// exists once init has run.
package com.norrinix.loader;

import android.content.Context;
import android.util.Log;

import com.norrinix.wrapper.RequestSDKWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReaperAdSDK {
    private static final String TAG = "ReaperAdSDK";
    static final String WRAPPER = "com.norrinix.wrapper.BaiduSDKWrapper";

    static Context context;
    static String configData;
    private static final Map<String, Object> configValues = new HashMap<>();
    private static volatile ReaperLoadManager loadManager;

    public static void initConfigValue(Map<String, Object> values) {
        configValues.putAll(values);
    }

    public static synchronized void init(Context ctx, String appId, String appKey) {
        context = ctx.getApplicationContext();
        RequestSDKWrapper wrapper;
        try {
            wrapper = (RequestSDKWrapper) Class.forName(WRAPPER).getConstructor(Context.class).newInstance(context);
            Map<String, Object> params = new HashMap<>(configValues);
            params.put("app_id", appId);
            params.put("app_key", appKey);
            wrapper.init(params);
        } catch (Exception e) {
            Log.e(TAG, "cannot load " + WRAPPER, e);
            wrapper = null;
        }
        loadManager = new ReaperLoadManager(wrapper);
    }

    public static boolean isInited() {
        return loadManager != null;
    }

    public static ReaperLoadManager getLoadManager() {
        return loadManager;
    }

    /** The cloud's ad config; the stand-in keeps it. */
    public static void updateReaperConfigData(Context ctx, String data) {
        configData = data;
    }
}
