/*
 * Logs the error code and delegates to ExceptionHandler.handle; the two-argument form passes no
 * listener. Returns true whenever the code maps to a dialog handler, even when that dialog is
 * already showing.
 */
package com.syvotia.config.exception;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.syvotia.common.utils.BLog;

public class ConfigExceptionHandler {

  public static boolean handleError(Activity activity, int errorCode) {
    return handleError(activity, errorCode, null);
  }

  public static boolean handleError(Activity activity, int errorCode, Utils.Consumer<Boolean> statusChangedListener) {
    BLog.d("ConfigExceptionHandler", "errorCode=" + errorCode);
    boolean isHandle = ExceptionHandler.handle(activity, errorCode, statusChangedListener);

    return isHandle;
  }
}
