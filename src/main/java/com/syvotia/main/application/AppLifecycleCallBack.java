/*
 * Tracks whether the app is in the foreground by watching activity resume and stop events, and on
 * a warm return it may reopen a splash screen. A resume clears the background flag and runs the
 * foreground handler. Stopping the last resumed activity clears the current reference and
 * schedules a delayed check, which marks the app backgrounded and records the exit time. When the
 * app comes back, the time away is compared against an ad-config interval before routing to the
 * splash screen.
 */
package com.syvotia.main.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.base.AdConfig;
import com.syvotia.config.base.BaseConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLifecycleCallBack implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycleCallBack";

    /**
     * A weak reference to the last resumed activity, set to null once it stops, so it does not
     * stop the activity from being garbage collected.
     */
    public static WeakReference<Activity> currentActivityReference;

    /**
     * Starts true so that the very first resume is handled as entering the foreground.
     */
    private static final AtomicBoolean applicationBackgrounded = new AtomicBoolean(true);

    /**
     * 间隔多少毫秒
     */
    private static final long INTERVAL_BACKGROUND_STATE_CHANGE = 750;

    /**
     * Time of the last move to background, in milliseconds, and 0 until that first happens.
     */
    private static long lastExitAppTime = 0l;

    /**
     * Fallback warm-start interval of 30 000 ms, used when no ad config is found.
     */
    private static final long WARM_GAP_TIME = 30 * 1000;

    private String remainClassName;

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivityReference(activity);
        determineForegroundStatus(activity);
        // The simple class name of the last resumed activity, which onActivityStopped compares
        // against.
        remainClassName = activity.getClass().getSimpleName();
        BLog.d(TAG, "resumed:" + remainClassName);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String stopClassName = activity.getClass().getSimpleName();
        // When moving from A to B, B resumes before A stops, so remainClassName is already B and
        // A's stop is ignored. Only stopping the last resumed activity starts the background
        // check.
        if (!TextUtils.isEmpty(remainClassName)) {
            if (remainClassName.equals(stopClassName)) {
                BLog.d(TAG, "stopped:" + stopClassName);
                setCurrentActivityReference(null);
                determineBackgroundStatus(activity);
            }
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    private void determineBackgroundStatus(final Activity activity) {
        // The Handler uses the calling thread's looper. The 750 ms delay lets a resume that
        // follows set currentActivityReference again, and that cancels the move to background in
        // run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both conditions are checked again after the delay, so an app already
                // backgrounded, or an activity resumed in between, leads to nothing. The app also
                // stays foreground if the top activity is the excluded news browser class.
                if (!applicationBackgrounded.get() && currentActivityReference == null) {
                    String topActivity = getTopActivity(activity);
                    //忽略 NewsBrowserActivity页面类
                    if ("com.dalrira.news.views.NewsBrowserActivity".equals(topActivity)) {
                        return;
                    }
                    applicationBackgrounded.set(true);
                    onEnterBackground(activity);
                }
            }
        }, INTERVAL_BACKGROUND_STATE_CHANGE);

    }

    private void determineForegroundStatus(final Activity activity) {
        // Only the first resume after a move to background fires onEnterForeground, because later
        // resumes see the flag false.
        if (applicationBackgrounded.get()) {
            onEnterForeground(activity);
            applicationBackgrounded.set(false);
        }
    }


    private String getTopActivity(Context context) {
        String topActivityClassName = null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            // Returns an empty string when the task list is null, and null when the list is empty
            // or a SecurityException is caught.
            if (runningTaskInfos == null) {
                return "";
            }
            if (runningTaskInfos != null) {
                if (runningTaskInfos.size() > 0) {
                    topActivityClassName = runningTaskInfos.get(0).topActivity.getClassName();
                }
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return topActivityClassName;
    }

    /**
     * 进入后台
     */
    private static void onEnterBackground(Activity activity) {
        BLog.d(TAG, "onEnterBackground = " + activity.getClass().getSimpleName());
        // Clearing isColdLaunch here makes every later foreground entry a warm start.
        MainModuleInit.isColdLaunch = false;
        //更新退出App 的 退出时刻，用于后台开屏广告做间隔判断是否需要展示
        lastExitAppTime = System.currentTimeMillis();
    }

    /**
     * 进入前台
     * 1.冷启动：应用启动的时，不做处理
     * 2.热启动：需要满足后台开屏广告的展示的间隔时长，但应该处于 mainActivity 中
     */
    private static void onEnterForeground(Activity activity) {
        BLog.d(TAG, "onEnterForeground = " + activity.getClass().getSimpleName());
        if (MainModuleInit.isColdLaunch) {
            //冷启动 ， 应用启动
            BLog.d(TAG, "cold start");
        } else {
            //热启动
            BLog.d(TAG, "warm start");
            //热启动下，必须为mainActivity
            String mainClassName = activity.getClass().getSimpleName();
            long gapTime = System.currentTimeMillis() - lastExitAppTime;
            BLog.d(TAG, "gapTime:" + gapTime);
            // The config interval is in seconds and is converted to milliseconds, so an interval
            // of 60 gives 60 000 ms.
            AdConfig adConfig = BaseConfigManager.getAdConfig("0_openapp_adv_401");
            long openAdInterval;
            if (adConfig != null) {
                openAdInterval = adConfig.getInterval() * 1000;
            } else {
                openAdInterval = WARM_GAP_TIME;
            }
            BLog.d(TAG, "openAdInterval:" + openAdInterval);
            //当热启动的时长大于 指定间隔时间并且是mainActivity,进入开屏逻辑
            if ("MainActivity".equals(mainClassName)) {
                // Example: 45 s away with a 60 s interval gives 45 000 < 60 000, so no splash
                // opens. With a 30 s fallback, 45 000 >= 30 000 opens the splash route with
                // hotStart true and the NEW_TASK and CLEAR_TOP flags.
                if (gapTime >= openAdInterval) {
                    ARouter.getInstance().build("/app/Splash")
                        .withBoolean("hotStart",true)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
                }
            }
        }
    }

    private static void setCurrentActivityReference(Activity activity) {
        if (activity == null) {
            currentActivityReference = null;
            return;
        }
        currentActivityReference = new WeakReference<>(activity);
    }
}
