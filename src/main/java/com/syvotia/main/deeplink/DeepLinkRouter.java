/*
 * Turns an incoming link intent into an ARouter navigation and reports the outcome to push
 * statistics. handleOpen logs the intent's action and extras, calls handleUri, and when
 * Features.isPushSupport allows it, reports "1" on success or "0" with "invalid params" otherwise.
 * handleUri accepts only a URI whose scheme is DeepLinkScheme.SCHEME and whose host is the app
 * package name. It looks the path up in routes, copies the query parameters and the data extra
 * onto the postcard, and navigates. The single instance is created lazily through SingletonHolder,
 * and its constructor fills routes.
 */
package com.syvotia.main.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.syvotia.common.utils.BLog;
import com.syvotia.main.product.Features;
import com.dalrira.pushnotification.PushHelper;

import java.util.HashMap;
import java.util.Map;

public final class DeepLinkRouter {
    private static final String TAG = "b";

    private final static String SCHEME = DeepLinkScheme.SCHEME;
    private final static String HOST = AppUtils.getAppPackageName();
    /**
     * Maps a URI path to an ARouter destination path; the map is static but is filled only by the
     * private constructor, which runs once.
     */
    private final static Map<String, String> routes = new HashMap<>();

    private void addRoute(String uri, String activityPath) {
        routes.put(uri, activityPath);
    }

    // scheme://host/path?arg1=xxx&arg2=xxx
    private boolean handleUri(Context context, Intent intent) {
        try {
            Uri uri = intent.getData();
            BLog.d(TAG, "open: " + uri);
            if (uri == null) return false;

            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();

            BLog.d(TAG, "scheme: " + scheme);
            BLog.d(TAG, "host: " + host);
            BLog.d(TAG, "path: " + path);

            // Scheme and host must match exactly. If either is missing or different, or the path has
            // no route, the method returns false, which handleOpen reports as "0".
            if (scheme == null || host == null || path == null
                    || !scheme.equals(SCHEME) || !host.equals(HOST)) {
                BLog.e(TAG, "illegal uri");
                return false;
            }

            Postcard postcard = ARouter.getInstance().build(routes.get(path));
            for (String name : uri.getQueryParameterNames()) {
                postcard.withString(name, uri.getQueryParameter(name));
            }
            // This is set after the query parameters, so an intent extra named data replaces a
            // query parameter of the same name.
            postcard.withString("data", intent.getStringExtra("data"));

            postcard.navigation();
            BLog.d(TAG, "start activity: " + postcard.getDestination());

            if (postcard.getExtras() != null) {
                BLog.d(TAG, "extras: " + postcard.getExtras());
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Only "/main" is routed; any other path gives routes.get a null destination.
     */
    private DeepLinkRouter() {
        addRoute("/main", "/app/Splash");
    }

    public void handleOpen(Context context, Intent intent) {
        String action = intent.getAction();
        BLog.d(TAG, "open action: " + action);
        // showAd, which defaults to 1, and data are only logged; msgId and taskId, which defaults
        // to 0, go into the report below.
        int showAd = intent.getIntExtra("isAdOnOpen", 1);
        String msgId = intent.getStringExtra("msgid");
        long taskId = intent.getLongExtra("taskid", 0);
        String data = intent.getStringExtra("data");
        BLog.d(TAG, "open, showAd=" + showAd + ",msgid=" + msgId + ",taskid=" + taskId + ",data=" + data);

        boolean success = handleUri(context, intent);

        // 上报统计
        if (Features.isPushSupport(context)) {
            if (success) {
                PushHelper.reportShow(context, taskId, msgId, "event_show_Open_Deeplink", "1", "");
            } else {
                PushHelper.reportShow(context, taskId, msgId, "event_show_Open_Deeplink", "0", "invalid params");
            }
        }
    }

    /**
     * The JVM initializes SingletonHolder on the first call, so the constructor and its addRoute
     * run exactly once.
     */
    public static DeepLinkRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final DeepLinkRouter INSTANCE = new DeepLinkRouter();
    }
}
