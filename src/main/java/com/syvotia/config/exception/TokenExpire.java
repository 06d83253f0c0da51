/*
 * Shows a dialog for an expired login token, with a cancel button and a login button that
 * navigates through ARouter to the "/user/Login" route. Any dismissal runs the callback, letting
 * ExceptionHandler forget this dialog so a later token expiry can prompt again.
 */
package com.syvotia.config.exception;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvotia.base.R;
import com.syvotia.base.dialog.BaseDialog;

public class TokenExpire extends ExceptionHandler {

  @Override
  public void showDialog(final Activity activity, Utils.Consumer statusChangedListener, final Runnable callback) {
    Resources resources = activity.getResources();
    final BaseDialog.Builder builder = new BaseDialog.Builder();
    builder.setMessage(resources.getString(R.string.base_exception_token_expire))
        .setNegativeButton(resources.getString(R.string.base_cancel_txt), null)
        .setPositiveButton(resources.getString(R.string.base_login_txt), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ARouter.getInstance().build("/user/Login").navigation();
          }
        });

    Dialog dialog = builder.create(activity);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Null-checked, so a caller may pass no callback.
        if (callback != null) callback.run();
      }
    });
    dialog.show();
  }
}
