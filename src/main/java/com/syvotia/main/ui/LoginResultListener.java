/*
 * Receives the outcome of a login attempt started from LoginActivity and returns the login button
 * to its enabled state with its default label. Each callback restores the button first, then
 * reports one analytics event: main_login_fail, main_login_error for an expired token, or
 * main_login_success. Only success closes the activity, and it sets RESULT_OK so the screen that
 * opened login can continue.
 */
package com.syvotia.main.ui;

import android.app.Activity;
import android.widget.Button;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.exception.ConfigExceptionHandler;
import com.syvotia.main.R;
import com.syvotia.main.ui2.ViewClickHelper;
import com.syvotia.report.BReport;
import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.model.dao.LoginInfoDao;

import java.util.HashMap;

class LoginResultListener implements OnLoginListener {

    final LoginActivity activity;
    final Button button;

    LoginResultListener(LoginActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFailed(int errCode, Object object) {
        ViewClickHelper.setEnabledWithAlpha(button, true);
        button.setText(activity.getString(R.string.main_login_button_default));
        // The error code is passed to ConfigExceptionHandler after the button is restored, so the
        // user can retry whatever that handler shows.
        ConfigExceptionHandler.handleError(activity, errCode);

        // Details are logged only when a login record already exists and object is non-null. The
        // report below does not depend on either condition.
        if (LoginInfoDao.getCurrentLoginInfo(activity) != null && object != null) {
            BLog.d("LoginActivity", "errcode = " + errCode + ", object = " + object.toString());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("errorcode", String.valueOf(errCode));
        // reason is added only for a non-null object. For example, error code 5 with a null object
        // reports just {errorcode=5}.
        if (object != null) {
            params.put("reason", object.toString());
        }
        BReport.get()
                .onEvent(
                        activity, 0, "main_login_fail", params);
    }

    @Override
    public void onGTokenExpire(int code, Object object) {
        button.setText(activity.getString(R.string.main_login_button_default));
        ViewClickHelper.setEnabledWithAlpha(button, true);

        HashMap<String, String> params = new HashMap<>();
        params.put("errorcode", String.valueOf(code));
        if (object != null) {
            params.put("reason", object.toString());
        }

        BReport.get()
                .onEvent(
                        activity,
                        0,
                        "main_login_error",
                        params);
    }

    @Override
    public void onSuccess(int errCode, Object object) {
        ViewClickHelper.setEnabledWithAlpha(button, true);
        button.setText(activity.getString(R.string.main_login_button_default));

        HashMap<String, String> params = new HashMap<>();
        // The channel value comes from AppSpec, the same value the splash flow sends with
        // main_license_show.
        params.put("putCh", AppSpec.getAppChannel());

        BReport.get()
                .onEvent(
                        activity,
                        0,
                        "main_login_success",
                        params);
        // When this screen was opened as the splash delegate's request 1000, RESULT_OK makes that
        // delegate initialise modules and open the main screen. Any other result makes it close
        // the splash.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
