/*
 * Receives the WeChat SDK result after an authorization request and forwards it to
 * WxLoginActivity. The SDK delivers the result through handleIntent in onCreate or onNewIntent,
 * which calls onResp. onResp posts a message to a handler on this activity's thread, and the
 * handler starts WxLoginActivity with the result code and authorization code, then finishes this
 * activity. Responses other than authorization are ignored and leave the activity open.
 */
package com.os.uac.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syvotia.common.utils.AppSpec;
import com.os.uac.activity.WxLoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WxEntryActivity extends Activity implements IWXAPIEventHandler {
	private static String TAG = "MicroMsg.WXEntryActivity";

	private IWXAPI wxApi;
	private Context activity;

	private ResultHandler resultHandler;

	private static final int AUTH_MSG_WHAT = 10001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		wxApi = WXAPIFactory.createWXAPI(this, AppSpec.getWxAppId(), true);
		resultHandler = new ResultHandler(this);
		activity = this;
		try {
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest SDK result.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		try{
			switch (baseResp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				// Forwarded unchanged even when errCode reports a failure.
				String authCode = resp.code;
				Log.e(TAG, "the authCode code is " + authCode);
				Message msg = resultHandler.obtainMessage();
				msg.what = AUTH_MSG_WHAT;
				msg.arg1 = baseResp.errCode;
				msg.obj = authCode;
				resultHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		}catch(Throwable objExp){
			objExp.printStackTrace();
			Toast.makeText(getApplicationContext(), objExp.getMessage(), Toast.LENGTH_SHORT).show();
			Log.e(TAG, "[onResp][Throwable]"+objExp);
		}
	}

	private void forwardResult(WeakReference<WxEntryActivity> activityRef, int retCode, String authCode){
		try{
			Intent intent = new Intent(activityRef.get(), WxLoginActivity.class);
			// an error code of 0 is passed on as 200
			intent.putExtra("loginResult", retCode == 0 ? 200 : retCode);
			intent.putExtra("authCode", authCode);
			// If the activity was collected, get returns null and the resulting exception is only
			// logged.
			activityRef.get().startActivity(intent);
		}catch(Throwable t){
			Log.e(TAG, "[callResultForward][Throwable]"+t);
		}

	}

	private class ResultHandler extends Handler {
		private final WeakReference<WxEntryActivity> activityRef;

		public ResultHandler(WxEntryActivity activity){
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AUTH_MSG_WHAT){
				forwardResult(activityRef, msg.arg1, (String) msg.obj);
				// finish is called on the outer activity even if forwarding failed.
				finish();
			}
		}
	}
}
