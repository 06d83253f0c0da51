package com.os.uac.wxapi;

import android.content.Context;

import com.syvotia.common.utils.AppSpec;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Asks WeChat to authorise the app; WeChat answers through WxEntryActivity.
 */
public class WxAuthManager {

	private IWXAPI wxApi;

	public void init(Context context) {
		wxApi = WXAPIFactory.createWXAPI(context, AppSpec.getWxAppId(), true);
		wxApi.registerApp(AppSpec.getWxAppId());
	}

	public void requestAuth(Context context) {
		SendAuth.Req req = new SendAuth.Req();
		// userinfo scope: UacReqHelper reads the user's profile after the token
		req.scope = "snsapi_userinfo";
		req.state = context.getPackageName();
		wxApi.sendReq(req);
	}
}
