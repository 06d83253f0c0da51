/*
 * Receives system and app broadcasts and forwards them to the UpdateCheckController singleton.
 * Each broadcast with a non-empty action is handed to the controller's EXECUTOR, so the work runs
 * off the main thread after onReceive returns. A connectivity change triggers onNetworkConnected
 * only when a network is up. The custom request and popup actions, named after the app's package,
 * trigger a silent update check or a scheduled foreground dialog. An added package is reported by
 * name through onInstallResult.
 */
package com.dalrira.updatecheck.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.Logger;

public class UpdateCheckReceiver extends BroadcastReceiver {

    /**
     * Custom actions are built from the package name of the context, so each app that embeds this
     * receiver listens on its own action strings.
     */
    private void dispatchAction(final Context context, final Intent intent, final String action) {
        UpdateCheckController.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A connectivity broadcast is also sent on disconnect, so the connection is
                // checked again before the controller is notified.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    //network connect or up
                    if (CommonUtil.isNetworkConnected(context)) {
                        UpdateCheckController.getInstance().onNetworkConnected();
                    }
                } else if ((context.getPackageName() + ".updatecheck.request").equals(action)) {
                    //request update
                    UpdateCheckController.getInstance().checkUpdate(null,false);
                } else if ((context.getPackageName() + ".updatecheck.popup").equals(action)) {
                    // show dialog
                    UpdateCheckController.getInstance().scheduleShowOnForeground();
                } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // after apk install
                    if (intent.getData() != null) {
                        // For a package URI such as "package:a.b.c", the scheme-specific part is
                        // the bare name "a.b.c".
                        String packageName = intent.getData().getSchemeSpecificPart();
                        Logger.logDebug("UpdateCheckReceiver", "package install:" + packageName);
                        if (!TextUtils.isEmpty(packageName)) {
                            UpdateCheckController.getInstance().onInstallResult(packageName);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.logWarn("UpdateCheckReceiver", "intent is null");
            return;
        }

        String action = intent.getAction();
        Logger.logWarn("UpdateCheckReceiver", "action=" + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // The application context is passed because the runnable may outlive this receiver call
        // and the context handed to onReceive.
        dispatchAction(context.getApplicationContext(), intent, action);
    }
}
