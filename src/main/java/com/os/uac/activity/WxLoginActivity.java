/*
 * Finishes a Weixin login from the incoming intent. A loginResult extra of 200 with an authCode
 * starts the token and user-info requests through UacReqHelper; any other value ends at once with
 * an error toast. A loading view is shown while the requests run, and its visibility changes are
 * posted as LOGIN_MSG messages to a handler, so callers on any thread can change it. Every
 * outcome, success or failure, shows a toast and finishes the activity.
 */
package com.os.uac.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.task.R;
import com.os.uac.UacReqHelper;
import com.os.uac.config.GlobalConfig;
import com.os.uac.model.ResponseInfo;

public class WxLoginActivity extends Activity {

    private static final String TAG = WxLoginActivity.class.getSimpleName();
    private Context context;
    private final int LOGIN_MSG = 1001;

    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread, so
     * setLoadingVisible touches the view on the UI thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_MSG: {
                    setLoadingVisible((boolean) msg.obj);
                    break;
                }
            }
        }
    };
    /**
     * Both branches hide the loading view first; failures from either HTTP step arrive in
     * onFailure.
     */
    private UacReqHelper.AuthCallback authCallback = new UacReqHelper.AuthCallback() {
        @Override
        public void onSuccess2(ResponseInfo responseInfo) {
            sendStateMessage(LOGIN_MSG, false);
            handleLoginResult(responseInfo);
        }

        @Override
        public void onFailure(Throwable t) {
            sendStateMessage(LOGIN_MSG, false);
            showToast(context, R.string.task_tips_error_login_failed);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_wx_login);
        context = this;
        handleIntent(getIntent());
    }

    private void setLoadingVisible(boolean loadingVisible) {
        findViewById(R.id.view_loading).setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * 处理微信回调请求获取的token和code
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        sendStateMessage(LOGIN_MSG, true);
        // A missing extra gives -1, which takes the failure branch.
        int result = intent.getIntExtra("loginResult", -1);
        if (200 == result) {
            String code = intent.getStringExtra("authCode");
            UacReqHelper.getInstance(context).requestAccessToken(AppSpec.getWxAppId(), AppSpec.getWxSecretId(), code, authCallback);
        } else {
            sendStateMessage(LOGIN_MSG, false);
            showToast(context, R.string.task_tips_error_login_third_auth_failed);
            finish();
        }

    }

    /**
     * 显示登录结果
     *
     * @param responseInfo
     */
    private void handleLoginResult(ResponseInfo responseInfo) {
        if (responseInfo == null) {
            showToast(context, R.string.task_tips_error_bind_wx_failed);
            finish();
            return;
        }
        // An rtnCode of 0 means success; any other value shows rtnMsg, or a generic message when
        // rtnMsg is empty.
        if (0 == responseInfo.rtnCode) {
            showToast(context, R.string.task_tips_login_ok);
            try {
                if (GlobalConfig.enabled) {
                    finish();
                }
            } catch (Throwable t) {
                Log.e(TAG, "[callResultForward][Throwable]" + t);
            }
            finish();
        } else {
            if (TextUtils.isEmpty(responseInfo.rtnMsg)) {
                showToast(context, R.string.task_tips_error_login_failed);
                finish();
            } else {
                showToast(context, responseInfo.rtnMsg);
                finish();
            }
        }
    }

    /**
     * Posts instead of acting directly, so it can be called from any thread; obj carries the
     * Boolean visibility.
     */
    private void sendStateMessage(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * showToast
     *
     * @param context
     * @param msgid
     */
    public void showToast(final Context context, int msgid) {
        // A failed resource lookup or an empty string shows no toast and raises nothing.
        try {
            String msg = context.getResources().getString(msgid);
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            showToast(context, msg);
        } catch (Throwable t) {
        }
    }

    /**
     * showToast
     *
     * @param context
     * @param msg
     */
    public void showToast(final Context context, final String msg) {
        // Moves to the UI thread because the callers include network callbacks, and the Toast is
        // shown from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                }
            }
        });
    }
}
