/*
 * Static helpers for the update flow: they look up package versions and signatures, query
 * connectivity, check an APK file's MD5 and build the install intent. The network helpers read the
 * active NetworkInfo from ConnectivityManager. A missing manager or an unconnected network counts
 * as no network. Signature and file hashes come from MD5Encoder as lowercase hex, so any value
 * compared against them must use that format.
 */
package com.dalrira.updatecheck.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class CommonUtil {

    /**
     * Returns 0 when the package is not installed, because getPackageInfo maps that case to null;
     * isNewerVersion relies on this.
     */
    public static int getVersionCode(PackageManager packageManager, String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageManager, packageName, 0);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    /**
     * Returns 0 when not connected, 1 for Wi-Fi, 2 for any other connection.
     */
    public static int getNetworkType(Context context) {
        // A missing ConnectivityManager or an inactive network both give 0 before the type is
        // looked at.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return 0;
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True only for a connected active network of TYPE_WIFI; ReportManager sends this as
     * "osuupmod_wifi".
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Only NameNotFoundException is caught, logged and turned into null; other exceptions reach
     * the caller.
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flags) {
        try {
            return packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException("CommonUtil", e);
            return null;
        }
    }

    /**
     * Null when the package is missing; otherwise getSignature's hash of the legacy signatures
     * array requested with GET_SIGNATURES.
     */
    public static String getApkSignature(Context context, String packageName) {
        try {
            return getSignature(context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the intent from getInstallIntent, whose NEW_TASK flag lets an application context
     * start it.
     */
    public static void installApk(Context context, File file) {
        context.startActivity(getInstallIntent(context, file));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the first signature is hashed, so a package with several signers is identified by the
     * first alone; null or empty signatures give null.
     */
    public static String getSignature(PackageInfo packageInfo) {
        Signature[] signatures;
        if (packageInfo == null || (signatures = packageInfo.signatures) == null || signatures.length == 0) {
            return null;
        }
        return MD5Encoder.getBytesMd5(signatures[0].toByteArray());
    }

    /**
     * Returns 1 for Wi-Fi, 2 to 5 for the mobile network generation, 0 otherwise.
     */
    public static int getNetworkGeneration(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return 0;
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.getConnectionInfo();
            }
            return 1;
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String subtypeName = activeNetworkInfo.getSubtypeName();
            Log.e("cocos2d-x", "Network getSubtypeName : " + subtypeName);
            // Maps the mobile subtype to a generation: GPRS/EDGE/CDMA/1xRTT/iDEN give 2,
            // EVDO/HSPA/UMTS/eHRPD give 3, LTE gives 4 and NR gives 5.
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                default:
                    // An unlisted subtype falls back to its name: "TD-SCDMA", "WCDMA" or
                    // "CDMA2000", in any case, gives 3, anything else 0.
                    return (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) ? 3 : 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * False for an empty expected hash or a null file. getFileMd5 returns null for a non-regular
     * file, so equals fails there too. IO errors are logged and give false. The comparison is
     * case-sensitive against 32-character lowercase hex.
     */
    public static boolean verifyFileMd5(File file, String md5) {
        if (TextUtils.isEmpty(md5) || file == null) {
            return false;
        }
        try {
            String fileMd5 = MD5Encoder.getFileMd5(file);
            return md5.equals(fileMd5);
        }catch (Exception e){
            Logger.logException("CommonUtil", e);
        }
        return false;
    }

    public static Intent getInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        // Needed because startActivity from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * True only when versionCode is strictly greater than the installed one; a missing package
     * counts as 0, so any positive code is newer, and an empty name gives false.
     */
    public static boolean isNewerVersion(Context context, String packageName, int versionCode) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return versionCode > getVersionCode(context.getPackageManager(), packageName);
    }
}
