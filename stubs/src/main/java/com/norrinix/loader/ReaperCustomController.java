// Stand-in for com.norrinix.loader.ReaperCustomController (norrinix "Reaper" ad loader, not served): what the
// ad SDKs may use, as far as the app holds the permission for it.
package com.norrinix.loader;

import android.Manifest;
import android.content.pm.PackageManager;

public class ReaperCustomController {
    private static boolean granted(String permission) {
        return ReaperAdSDK.context != null
                && ReaperAdSDK.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCanUsePhoneState() {
        return granted(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isCanUseAppList() {
        return ReaperAdSDK.context != null;
    }

    public static boolean isCanUseLocation() {
        return granted(Manifest.permission.ACCESS_COARSE_LOCATION) || granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isCanUseWriteExternal() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
