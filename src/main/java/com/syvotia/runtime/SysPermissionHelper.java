package com.syvotia.runtime;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.syvotia.common.utils.BLog;

import io.reactivex.functions.Consumer;

/**
 * System permissions granted on a Settings screen (draw over other apps, modify system settings): checks
 * them, opens their screen and, when the activity is back, hands whether the user granted it.
 */
public class SysPermissionHelper {
    private static final String TAG = "RuntPerm-Sys";

    public SysPermissionHelper(Activity activity) {
    }

    public boolean hasPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(activity);
        }
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(activity);
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(final Activity activity, final String permission, final Consumer<Boolean> consumer) {
        String action = Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                : Manifest.permission.WRITE_SETTINGS.equals(permission) ? Settings.ACTION_MANAGE_WRITE_SETTINGS : null;
        if (action == null) {
            BLog.e(TAG, "not a system permission: " + permission);
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                if (consumer != null) {
                    try {
                        consumer.accept(hasPermission(activity, permission));
                    } catch (Exception e) {
                        BLog.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        activity.startActivity(new Intent(action, Uri.parse("package:" + activity.getPackageName())));
    }
}
