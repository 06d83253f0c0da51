package com.syvotia.wifi.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the Wi-Fi tab needs: location to scan, phone state for the tips.
 */
public class WifiPermissionSupport {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] NEED = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private static WifiPermissionSupport sInstance;

    public static synchronized WifiPermissionSupport getInstance() {
        if (sInstance == null) {
            sInstance = new WifiPermissionSupport();
        }
        return sInstance;
    }

    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether scanning is allowed (location granted). It never prompts.
     */
    public boolean checkPermission(Activity activity, int requestCode) {
        return checkLocation(activity);
    }

    public String[] getNoGrantPerm(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : NEED) {
            if (!granted(context, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Asks again while the system still may; after a permanent denial opens the app's settings.
     */
    public void requestPermissionOrSetting(Activity activity, int requestCode) {
        for (String permission : LOCATION) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                requestRuntPermission(activity, LOCATION, requestCode);
                return;
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean checkReadPhone(Activity activity) {
        return granted(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean checkLocation(Activity activity) {
        return granted(activity, LOCATION);
    }

    public void requestRuntPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
