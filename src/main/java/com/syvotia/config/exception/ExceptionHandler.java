/*
 * Maps error codes to dialog subclasses, shows their dialogs, and skips a dialog whose class
 * matches the last one recorded for the same activity. On first use, handle registers a lifecycle
 * callback for the activity, then picks a subclass for the code, shows its dialog and records the
 * class. Dismissing the dialog or destroying the activity calls cleanUp. cleanUp unregisters the
 * callback and drops the record, so the next error of that kind prompts again. Both maps are
 * static and keyed by activity instance.
 */
package com.syvotia.config.exception;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.syvotia.config.constant.ConfigData;

import java.util.HashMap;

/** 全局可预见异常处理，按错误码弹窗提示；Activity销毁时清理记录。
 */
public abstract class ExceptionHandler {

  // key: Activity, value: ActivityLifeCallback
  private static HashMap<Activity, Application.ActivityLifecycleCallbacks> callbacksByActivity = new HashMap<>();
  // Activity和弹层ExceptionHandler的子类
  private static HashMap<Activity, Class> handlerClassByActivity = new HashMap<>();

  // 注册ActivityLifeCallback到系统回调列表中
  private static void registerLifeCallback(final Activity hostActivity) {
    // Registers once per activity. Until cleanUp runs, the activity stays referenced by both the
    // map and this closure.
    if (callbacksByActivity.get(hostActivity) == null) {
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(@NonNull Activity activity,
              @Nullable Bundle savedInstanceState) {
          }

          @Override
          public void onActivityStarted(@NonNull Activity activity) {
          }

          @Override
          public void onActivityResumed(@NonNull Activity activity) {
          }

          @Override
          public void onActivityPaused(@NonNull Activity activity) {
          }

          @Override
          public void onActivityStopped(@NonNull Activity activity) {
          }

          @Override
          public void onActivitySaveInstanceState(@NonNull Activity activity,
              @NonNull Bundle outState) {
          }

          @Override
          public void onActivityDestroyed(@NonNull Activity activity) {
            // The application delivers this for every activity, so only the host activity's
            // destruction triggers cleanup.
            if (hostActivity == activity) {
                cleanUp(hostActivity);
              }
            }
          };

        hostActivity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        callbacksByActivity.put(hostActivity, callbacks);
      }
    }

  /**
   * Runs on dialog dismissal or host destruction. Dropping the record lets the next error of the
   * same kind show a dialog again.
   */
  private static void cleanUp(Activity activity) {
    unregisterLifeCallback(activity);
    handlerClassByActivity.remove(activity);
  }

  // remove一个ActivityLifecycleCallback，app就不在监听具体activity对象的生命周期变化了
  private static void unregisterLifeCallback(Activity hostActivity) {
    Application.ActivityLifecycleCallbacks callbacks = callbacksByActivity.get(hostActivity);
    if (callbacks != null) {
        hostActivity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        callbacksByActivity.remove(hostActivity);
      }
    }

  // 处理异常，如果有就弹窗
  public static boolean handle(final Activity activity, int errorCode, Utils.Consumer statusChangedListener) {
    // A destroyed activity cannot host a dialog, so nothing is registered and false is returned.
    // isDestroyed needs API 17, so below that level the check is skipped.
    if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) return false;
    registerLifeCallback(activity);

    Class lastExceptionHandlerCls = handlerClassByActivity.get(activity);
    ExceptionHandler currentHandler = null;

    // Any other code leaves currentHandler null, and handle returns false.
    switch (errorCode) {
      case ConfigData.ErrorCode.TIME_DIFF: { // 如果是时间戳异常的弹窗
          currentHandler = new TimeInvalid();
        }
        break;
      case ConfigData.ErrorCode.TOKEN_TIMEOUT: {
          currentHandler = new TokenExpire();
        }
        break;
    }

    if (currentHandler != null) {
        // Example: two TOKEN_TIMEOUT errors before a dismissal. The second finds TokenExpire
        // recorded, shows nothing, and still returns true.
        if (lastExceptionHandlerCls == null
              || lastExceptionHandlerCls != currentHandler.getClass()) {
            currentHandler.showDialog(activity, statusChangedListener, new Runnable() {
                @Override
                public void run() {
                  ExceptionHandler.cleanUp(activity);
                }
              });
            // Overwrites any earlier class, so only the most recent kind is remembered per
            // activity.
            handlerClassByActivity.put(activity, currentHandler.getClass());
          }
        return true;
      }

    return false;
  }

  abstract void showDialog(Activity activity, Utils.Consumer<Boolean> statusChangedListener, Runnable callback);
}
