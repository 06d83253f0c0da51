/*
 * Holds one process-wide controller that registers UpdateCheckReceiver instances for package-added
 * and connectivity broadcasts, and schedules request and popup alarms aimed at the same receiver
 * class. A non-null receiver field means that receiver is registered, so a register call takes
 * effect only once and an unregister call resets the field. Request alarms read and refresh the
 * next-request time stored in UpdateCheckCache.
 */
package com.dalrira.updatecheck.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalrira.updatecheck.component.UpdateCheckReceiver;

/**
 * 接受广播的控制器。
 */
public class ReceiverController {

    private static final ReceiverController INSTANCE = new ReceiverController();
    private UpdateCheckReceiver packageReceiver = null;
    private UpdateCheckReceiver connectivityReceiver;

    public static ReceiverController getInstance() {
        return INSTANCE;
    }

    /**
     * 保证Receiver唯一。
     */
    public void registerPackageReceiver(Context context) {
        if (packageReceiver == null) {
            packageReceiver = new UpdateCheckReceiver();
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // ACTION_PACKAGE_ADDED intents carry a package: URI, so the filter needs the "package"
            // data scheme to match them.
            packageFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, packageFilter);
        }
    }

    public void scheduleNextRequest(Context ctx) {
        long nextTime = UpdateCheckCache.getInstance().getLong(UpdateCheckCache.KEY_NEXT_REQUEST_TIME);
        setRequestAlarm(ctx, nextTime);
    }

    public void unregisterConnectivityReceiver(Context ctx) {

        try {
            if (connectivityReceiver != null) {
                ctx.unregisterReceiver(connectivityReceiver);
                // Clearing the field lets a later registerConnectivityReceiver register again; if
                // unregistering throws, the field is kept and the error is only printed.
                connectivityReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unregisterPackageReceiver(Context ctx) {
        try {
            if (packageReceiver != null) {
                ctx.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void registerConnectivityReceiver(Context ctx) {
        Logger.logDebug("ReceiverController", "registerConnectivity=" + connectivityReceiver);
        if (connectivityReceiver == null) {
            connectivityReceiver = new UpdateCheckReceiver();
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ctx.registerReceiver(connectivityReceiver, connectivityFilter);
        }
    }

    @SuppressLint("MissingPermission")
    public void setRequestAlarm(Context ctx, long timemillis) {
        // A zero or past time is replaced by now plus the stored request interval and persisted;
        // with no interval stored, the alarm fires six hours from now.
        if (timemillis <= System.currentTimeMillis()) {
            timemillis = UpdateCheckCache.getInstance().nextRequestTime();
            UpdateCheckCache.getInstance().put(UpdateCheckCache.KEY_NEXT_REQUEST_TIME, timemillis);
        }
        String action = ctx.getPackageName() + ".updatecheck.request";
        setAlarm(ctx, timemillis, action);
    }

    /**
     * 设置弹窗定时器。
     */
    public void setPopupAlarm(Context ctx, long timemillis) {
        String action = ctx.getPackageName() + ".updatecheck.popup";
        setAlarm(ctx, timemillis, action);
    }

    @SuppressLint("MissingPermission")
    public void setAlarm(Context ctx, long timemillis, String action) {
        // Zero or past times are dropped, so setPopupAlarm with such a time schedules nothing.
        if (timemillis == 0 || timemillis < System.currentTimeMillis()) {
            return;
        }
        Logger.logDebug("ReceiverController", action + " set alarm=" + DateUtil.formatTime(timemillis));
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action);
        // The explicit component routes the broadcast only to this app's UpdateCheckReceiver.
        intent.setComponent(new ComponentName(ctx.getPackageName(), UpdateCheckReceiver.class.getName()));
        // Request code 0 with distinct actions keeps the request and popup PendingIntents apart,
        // while setting the same action again replaces its earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC uses wall-clock time and does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, timemillis, pendingIntent);

    }


}
