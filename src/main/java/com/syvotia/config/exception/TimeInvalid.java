/*
 * Shows a dialog for the time-difference error, with a cancel button and a button that opens the
 * system date settings. Launching settings is wrapped in try/catch, so a device without that
 * screen only prints a stack trace instead of crashing. Any dismissal of the dialog runs the
 * callback, which ExceptionHandler uses to clear its per-activity record.
 */
package com.syvotia.config.exception;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.syvotia.base.R;
import com.syvotia.base.dialog.BaseDialog;

/** 时间戳错误的异常处理，弹窗引导用户去设置系统时间 */

public class TimeInvalid extends ExceptionHandler {

  @Override
  public void showDialog(final Activity activity, Utils.Consumer statusChangedListener, final Runnable callback) {
    Resources resources = activity.getResources();
    final BaseDialog.Builder builder = new BaseDialog.Builder();
    builder.setMessage(resources.getString(R.string.base_exception_time_invalid))
        .setNegativeButton(resources.getString(R.string.base_cancel_txt), null)
        .setPositiveButton(resources.getString(R.string.base_goto_setting_txt), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              Intent intent = new Intent();
              intent.setAction(Settings.ACTION_DATE_SETTINGS);
              activity.startActivity(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });

    Dialog dialog = builder.create(activity);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Null-checked, so a caller may pass no callback and the dialog still dismisses normally.
        if (callback != null) callback.run();
      }
    });
    dialog.show();
  }
}
