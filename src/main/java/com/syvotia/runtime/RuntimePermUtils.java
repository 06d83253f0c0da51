/*
 * Decides whether and how to ask for Android permissions. Only permissions that are declared in
 * the manifest and not yet granted are kept. These are either requested at once, or first
 * explained in RuntPermPreDlg when PermissionItemBuilder flags one of them and the reflectively
 * read statement switch is on. Closing the dialog stores the time under a key built from the
 * sorted names, in SharedPreferences named after the package plus "RuntPerm". Dialogs not started
 * by the user then stay hidden for 48 hours. Both static caches fill on first use and persist for
 * the process.
 */
package com.syvotia.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvotia.base.R;
import com.syvotia.base.bridge.UiBridge;
import com.syvotia.common.utils.BLog;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Android 权限相关工具类
 */
@Keep
public class RuntimePermUtils {

  private static final String TAG = "RuntPerm-Utils";

  /**
   * Cached after the first successful lookup; later calls return it even for a different package
   * name.
   */
  private static List<String> declaredPermissions;// android-manifest.xml中声明的权限集合
  /**
   * -1 means not read yet, 1 means show the explanation dialog, and 0 means skip it.
   */
  private static int showPermissionStatement = -1;// 是否展示权限声明

  private static List<String> getDeclaredPermissions(Context context, String packageName) {
    try {
      // On NameNotFoundException nothing is cached, and null is returned unless an earlier lookup
      // succeeded.
      if (declaredPermissions == null) {
        declaredPermissions = Arrays
            .asList(context.getPackageManager().getPackageInfo(packageName,
                PackageManager.GET_PERMISSIONS).requestedPermissions);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return declaredPermissions;
  }

  /**
   * Builds the throttle key. When a name contains "android.permission.", its first 19 characters
   * (that prefix's length) are dropped, and every name is followed by "-". For example, sorted
   * CAMERA and RECORD_AUDIO give "CAMERA-RECORD_AUDIO-".
   */
  private static String getKeyByPermi(ArrayList<String> items) {
    StringBuilder sb = new StringBuilder();
    for (String str : items) {
      if (str.contains("android.permission.")) {
        str = str.substring(19);
      }
      sb.append(str);
      sb.append("-");
    }
    return sb.toString();
  }

  /**
   * 获取一个权限的分组类型
   */
  public static String getPermissionGroup(Context context, String permission) {
    try {
      PermissionInfo info = context.getPackageManager()
          .getPermissionInfo(permission, PackageManager.GET_META_DATA);
      // group can itself be null for a permission without a group; null is also returned for an
      // unknown permission.
      return info.group;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 读取SDK开关选项
   */
  private static boolean getPermissionStatement(Context context) {
    // Calls the static showPermissionStatement(Context) of that class by reflection. A missing
    // class or method, a null result, or any other exception falls back to true, so the dialog is
    // shown by default.
    try {
      Class<?> clazz = Class.forName("com.syvotia.main.product.Features");
      Method method = clazz.getMethod("showPermissionStatement", new Class[]{Context.class});
      Object result = method.invoke(null, new Object[]{context});
      return ((Boolean) result).booleanValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  public static void removePermissionWarning(String keyName) {
    // Uses the same bridge entry as setPermissionWarning, with an empty key, no runnable, 1 where
    // that method passes 0, and keyName in the last slot.
    UiBridge.getInstance().setUiCallback(0, "", null, 1, keyName);
  }

  /**
   * 检查并请求权限。需要manifest当中声明，否则不弹出权限申请
   *
   * @param sActivity 调起当前Activity
   * @param requestByUser 主动行为请求权限时传true, 被动行为时传false
   */
  public static boolean requestPermissions(Activity sActivity, List<String> permissions,
      int requestCode, boolean requestByUser,
      Consumer<com.tbruyelle.rxpermissions2.Permission> consumer) {
    BLog.i(TAG,
        "requestPermissions begin requestCode = " + requestCode + ", requestByUser = " + requestByUser);
    // Null or empty input, or a null activity, returns false without any request.
    if ((permissions == null) || permissions.isEmpty() || (sActivity == null)) {
      BLog.e(TAG,
          "return because inValid permissions = " + permissions + ", or NULL activity = " + sActivity);
      return false;
    }

    //真正的动态权限申请
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      // Before API 23, permissions are granted at install time, so there is nothing to request.
      BLog.e(TAG, "below 23, no need show");
      return false;
    }
    //里面可能存在的合法的权限
    ArrayList<String> permNeed = new ArrayList<>();
    // Keeps each declared, not-yet-granted permission once; for example, [CAMERA, CAMERA,
    // undeclared X] with CAMERA denied gives [CAMERA].
    List<String> declaredPermissions = getDeclaredPermissions(sActivity,
        sActivity.getPackageName());
    for (String perm : permissions) {
      if (declaredPermissions.contains(perm)
          && PackageManager.PERMISSION_GRANTED != ContextCompat
          .checkSelfPermission(sActivity, perm)) {
        if (!permNeed.contains(perm)) {
          permNeed.add(perm);
        }
      }
    }
    //没有可以申请的权限
    if (permNeed.size() == 0) {
      return false;
    }
    //查找是否存在需要阐述弹窗的权限
    boolean hasSystemAlert = false;
    // Stops at the first permission that PermissionItemBuilder says needs the explanation dialog.
    for (String str : permNeed) {
      hasSystemAlert = PermissionItemBuilder.needsPreDialog(str);
      if (hasSystemAlert) {
        break;
      }
    }
    //如果只有普通权限则这里直接弹出权限
    if (!hasSystemAlert) {
      // No permission needs explaining, so the request starts but false is returned. A true result
      // therefore always means the explanation path was taken.
      requestRuntimePerm(sActivity, permNeed, requestCode, consumer);
      return false;
    } else {
      //读取一下当前PermissionStatement的值
      final boolean show = showPermissionStatement(sActivity.getApplicationContext());
      // 如果没有PermissionStatement直接申请权限
      if (!show) {
        // With the switch off, everything is requested at once with no dialog.
        requestRuntimePerm(sActivity, permNeed, requestCode, consumer);
        return true;
      }
      // 需要展示阐述弹窗
      RuntPermPreDlg.PreDlgListener preDlg = new RuntPermPreDlg.PreDlgListener() {
        @Override
        public void onConfirm() {
          // Requests every permission in permNeed with the caller's requestCode and consumer,
          // including the ones that need no explanation.
          requestRuntimePerm(sActivity, permNeed, requestCode, consumer);
        }

        @Override
        public void onClose() {
          // Sorting makes the key independent of the caller's order; the dialog already holds its
          // own copy, so its rows are unaffected.
          sortList(permNeed);
          String key = getKeyByPermi(permNeed);
          if (TextUtils.isEmpty(key)) {
            BLog.e(TAG, "key is NULL, onClose no save time");
            return;
          }
          long currTime = System.currentTimeMillis();
          BLog.i(TAG, "onClose key = " + key + ", currTime = " + currTime);
          SharedPreferences sp = sActivity
              .getSharedPreferences(sActivity.getPackageName() + "RuntPerm",
                  Context.MODE_PRIVATE);
          // Only a close writes a time, so the 48-hour gap below counts from the last close, not
          // from a confirm.
          sp.edit().putLong(key, currTime).apply();
        }
      };
      // A user-initiated request shows the dialog every time and ignores any recorded close.
      if (requestByUser) {
        // 如果是用户主动请求权限
        showPreDlg(sActivity, permNeed, requestCode, preDlg);
        return true;
      }
      sortList(permNeed);
      String key = getKeyByPermi(permNeed);
      if (TextUtils.isEmpty(key)) {
        BLog.e(TAG, "key is NULL, not show Dialog");
        return false;
      }
      BLog.i(TAG, "key = " + key);
      SharedPreferences sp = sActivity
          .getSharedPreferences(sActivity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
      long time = sp.getLong(key, 0L);
      long currTime = System.currentTimeMillis();
      // The window is 48*60*60*1000 = 172,800,000 ms, and 0 means never closed. For example, after
      // a close at T, a passive call at T+10h returns false, while one at T+49h shows the dialog.
      // abs also holds the dialog back when the stored time is less than 48 hours ahead of the
      // clock.
      if (Math.abs(time - currTime) < (48L * 60 * 60 * 1000) //48小时
          && time != 0L) {
        BLog.e(TAG, "less 48 hours, not show Dialog");
        return false;
      }
      showPreDlg(sActivity, permNeed, requestCode, preDlg);
      return true;
    }
  }

  /**
   * Final step of requestPermissions. With a consumer, RxPermissions emits one Permission result
   * per name to it and requestCode is unused. Without one, ActivityCompat delivers the result to
   * the activity's onRequestPermissionsResult under requestCode.
   */
  public static void requestRuntimePerm(Activity sActivity, List<String> permNeed, int requestCode,
      Consumer<com.tbruyelle.rxpermissions2.Permission> consumer) {
    BLog.e(TAG, "requestRuntimePerm consumer = " + consumer);
    BLog.e(TAG, "requestRuntimePerm permNeed = " + permNeed);
    if (consumer != null) {
      com.tbruyelle.rxpermissions2.RxPermissions rxPermission = new com.tbruyelle.rxpermissions2.RxPermissions(sActivity);
      rxPermission.requestEach(permNeed.toArray(new String[permNeed.size()])).subscribe(consumer);
    } else {
      ActivityCompat.requestPermissions(sActivity, permNeed.toArray(new String[permNeed.size()]), requestCode);
    }
  }

  /**
   * @param sActivity 调起当前Activity
   * @param requestByUser 主动行为请求权限时传true, 被动行为时传false
   */
  @Deprecated
  public static boolean requestSettingPermission(Activity sActivity, String settingPermi,
      boolean requestByUser, Consumer<Boolean> consumer) {
    // Same throttled dialog flow for a single permission, but the statement switch is ignored and
    // nothing is requested here: confirm only passes true to the consumer.
    BLog.i(TAG, "requestSettingPermission begin requestByUser = " + requestByUser);
    //真正的动态权限申请
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      BLog.e(TAG, "below 23, no need show");
      return false;
    }
    //检查是否声明了当前权限
    List<String> declaredPermissions = getDeclaredPermissions(sActivity,
        sActivity.getPackageName());
    if (!declaredPermissions.contains(settingPermi)) {
      return false;
    }
    //检查当前权限
    SysPermissionHelper helper = new SysPermissionHelper(sActivity);
    if (helper.hasPermission(sActivity, settingPermi)) {
      return false;
    }
    //里面可能存在的合法的权限
    ArrayList<String> permNeed = new ArrayList<>();
    permNeed.add(settingPermi);
    // 需要展示阐述弹窗
    RuntPermPreDlg.PreDlgListener preDlg = new RuntPermPreDlg.PreDlgListener() {
      @Override
      public void onConfirm() {
        if (consumer != null) {
          try {
            consumer.accept(true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onClose() {
        sortList(permNeed);
        String key = getKeyByPermi(permNeed);
        if (TextUtils.isEmpty(key)) {
          BLog.e(TAG, "key is NULL, onClose no save time");
          return;
        }
        long currTime = System.currentTimeMillis();
        BLog.i(TAG, "onClose key = " + key + ", currTime = " + currTime);
        SharedPreferences sp = sActivity
            .getSharedPreferences(sActivity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
        sp.edit().putLong(key, currTime).apply();
      }
    };
    // User-initiated: the dialog shows regardless of the last close, and the requestCode 0 goes
    // unused in showPreDlg.
    if (requestByUser) {
      // 如果是用户主动请求权限
      showPreDlg(sActivity, permNeed, 0, preDlg);
      return true;
    }
    sortList(permNeed);
    String key = getKeyByPermi(permNeed);
    if (TextUtils.isEmpty(key)) {
      BLog.e(TAG, "key is NULL, not show Dialog");
      return false;
    }
    BLog.i(TAG, "key = " + key);
    SharedPreferences sp = sActivity
        .getSharedPreferences(sActivity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
    long time = sp.getLong(key, 0L);
    long currTime = System.currentTimeMillis();
    if (Math.abs(time - currTime) < (48L * 60 * 60 * 1000) //48小时
        && time != 0L) {
      BLog.e(TAG, "less 48 hours, not show Dialog");
      return false;
    }
    showPreDlg(sActivity, permNeed, 0, preDlg);
    return true;
  }

  /**
   * @param sActivity 调起当前Activity
   * @param requestByUser 主动行为请求权限时传true, 被动行为时传false
   */
  public static boolean requestSysPermission(Activity sActivity, String sysPermi,
      boolean requestByUser, Consumer<Boolean> consumer) {
    // Single-permission variant that respects the statement switch. When the switch is off,
    // SysPermissionHelper requests at once and true is returned. Otherwise the throttled dialog
    // runs, and confirm hands the request to the helper.
    BLog.i(TAG, "requestSettingPermission begin requestByUser = " + requestByUser);
    //真正的动态权限申请
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      BLog.e(TAG, "below 23, no need show");
      return false;
    }
    //检查是否声明了当前权限
    List<String> declaredPermissions = getDeclaredPermissions(sActivity,
        sActivity.getPackageName());
    if (!declaredPermissions.contains(sysPermi)) {
      return false;
    }
    //检查当前权限
    SysPermissionHelper helper = new SysPermissionHelper(sActivity);
    // A permission the helper reports as held returns false and shows no dialog.
    if (helper.hasPermission(sActivity, sysPermi)) {
      return false;
    }
    //读取一下当前PermissionStatement的值
    final boolean show = showPermissionStatement(sActivity.getApplicationContext());
    // 如果没有PermissionStatement直接申请权限
    if (!show) {
      helper.requestPermission(sActivity, sysPermi, consumer);
      return true;
    }

    //里面可能存在的合法的权限
    ArrayList<String> permNeed = new ArrayList<>();
    permNeed.add(sysPermi);
    // 需要展示阐述弹窗
    RuntPermPreDlg.PreDlgListener preDlg = new RuntPermPreDlg.PreDlgListener() {
      @Override
      public void onConfirm() {
        helper.requestPermission(sActivity, sysPermi, consumer);
      }

      @Override
      public void onClose() {
        sortList(permNeed);
        String key = getKeyByPermi(permNeed);
        if (TextUtils.isEmpty(key)) {
          BLog.e(TAG, "key is NULL, onClose no save time");
          return;
        }
        long currTime = System.currentTimeMillis();
        BLog.i(TAG, "onClose key = " + key + ", currTime = " + currTime);
        SharedPreferences sp = sActivity
            .getSharedPreferences(sActivity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
        sp.edit().putLong(key, currTime).apply();
      }
    };
    if (requestByUser) {
      // 如果是用户主动请求权限
      showPreDlg(sActivity, permNeed, 0, preDlg);
      return true;
    }
    sortList(permNeed);
    String key = getKeyByPermi(permNeed);
    if (TextUtils.isEmpty(key)) {
      BLog.e(TAG, "key is NULL, not show Dialog");
      return false;
    }
    BLog.i(TAG, "key = " + key);
    SharedPreferences sp = sActivity
        .getSharedPreferences(sActivity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
    long time = sp.getLong(key, 0L);
    long currTime = System.currentTimeMillis();
    // Same 48-hour window as requestPermissions, keyed by the single shortened name followed by
    // "-".
    if (Math.abs(time - currTime) < (48L * 60 * 60 * 1000) //48小时
        && time != 0L) {
      BLog.e(TAG, "less 48 hours, not show Dialog");
      return false;
    }
    showPreDlg(sActivity, permNeed, 0, preDlg);
    return true;
  }

  /**
   * Filters the way requestPermissions does and registers the warning with UiBridge only when at
   * least one permission is still missing; it requests nothing itself.
   */
  public static void setPermissionWarning(Activity sActivity, String keyName,
      ArrayList<String> permissions, Runnable run, String remarkInfo) {
    //里面可能存在的合法的权限
    ArrayList<String> permNeed = new ArrayList<>();
    List<String> declaredPermissions = getDeclaredPermissions(sActivity,
        sActivity.getPackageName());
    for (String perm : permissions) {
      if (declaredPermissions.contains(perm)
          && PackageManager.PERMISSION_GRANTED != ContextCompat
          .checkSelfPermission(sActivity, perm)) {
        if (!permNeed.contains(perm)) {
          permNeed.add(perm);
        }
      }
    }
    if (permNeed.size() == 0) {
      return;
    }
    UiBridge.getInstance().setUiCallback(0, keyName, run, 0, remarkInfo);
  }

  private static boolean showPermissionStatement(Context context) {
    // The reflective read happens once; every later call reuses the cached 0 or 1.
    if (showPermissionStatement == -1) {
      showPermissionStatement = getPermissionStatement(context) ? 1 : 0;
    }
    return showPermissionStatement == 1;
  }

  private static void showPreDlg(Activity sActivity, ArrayList<String> permNeed, int requestCode,
      RuntPermPreDlg.PreDlgListener preDlg) {
    // The themed constructor stores the activity, which lets the dialog's buttons dismiss it;
    // requestCode is not used here.
    RuntPermPreDlg rtpDlg = new RuntPermPreDlg(sActivity, R.style.BaseRuntPermDlgTheme);
    rtpDlg.setListener(preDlg);
    rtpDlg.setPermissions(permNeed);
    rtpDlg.show();
  }

  //对List排序
  private static void sortList(ArrayList<String> list) {
    // Sorts in place in natural String order; for example, [RECORD_AUDIO, CAMERA] becomes [CAMERA,
    // RECORD_AUDIO].
    Collections.sort(list, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o1.compareTo(o2);
      }
    });
  }
}
