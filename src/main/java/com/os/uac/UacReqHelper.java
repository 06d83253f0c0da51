/*
 * Runs the Weixin OAuth network steps and fans out their results as a process-wide singleton. An
 * activity passes an authorization code to requestAccessToken, whose success handler chains into
 * requestUserInfo. That method builds a ResponseInfo, hands it to the caller's AuthCallback, then
 * passes it on as a WxUserInfo to every registered LoginCallback and to the optional UacListener.
 * Registration goes through one synchronized method that creates the list lazily and ignores
 * duplicates. Both HTTP calls are asynchronous, so results arrive only through callbacks.
 */
package com.os.uac;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.http.callback.SimpleCallBack;
import com.syvotia.http.exception.ApiException;
import com.os.uac.model.ResponseInfo;
import com.os.uac.model.WxUserInfo;
import com.os.uac.wxapi.WxAuthManager;
import com.os.uac.wxapi.WxTokenInfo;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UacReqHelper {

	private static final String TAG = "UacReqHelper";

	private UacHelper.UacListener authListener;
	private Context context;
	private List<LoginCallback> loginCallbacks;

	/**
	 * Each call replaces the stored context with the application context of its argument, so the
	 * static instance never holds an Activity.
	 */
	public static UacReqHelper getInstance(Context context) {
		UacReqHelper ins = InstanceHolder.instance;
		ins.context = context.getApplicationContext();
		return ins;
	}

	/**
	 * One synchronized path for adding (del false) and removing (del true); the contains checks
	 * make a second add of the same callback a no-op and make removing an absent one harmless.
	 */
	private synchronized void dealUacCallback(LoginCallback callback, boolean del) {
		if (loginCallbacks == null) {
			loginCallbacks = new ArrayList<>();
		}
		try {
			if (del) {
				if (loginCallbacks.contains(callback)) {
					loginCallbacks.remove(callback);
				}
			} else {
				if (!loginCallbacks.contains(callback)) {
					loginCallbacks.add(callback);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, "[dealUacCallback][Throwable]" + e);
		}
	}

	public void registorLoginCallback(LoginCallback callback) {
		dealUacCallback(callback, false);
	}

	public void unRegistoreCallback(LoginCallback callback) {
		dealUacCallback(callback, true);
	}

	/**
	 * Stores the listener for later dispatch and starts a fresh authorization with a new
	 * WxAuthManager on every call, separate from the one cached in UacHelper.
	 */
	public void setAuthListener(UacHelper.UacListener listener) {
		authListener = listener;
		WxAuthManager authManager = new WxAuthManager();
		authManager.init(context);
		authManager.requestAuth(context);
	}


	private void startActivitySafely(Context context, Intent intent) {
		try {
			Log.i(TAG, "[startActivity][isMainThread]" + isMainThread());
			if (context == null || intent == null) {
				return;
			}
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
			// the platform throws.
			if (context instanceof Application) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Throwable t) {
			t.printStackTrace();
			Log.e(TAG, "[startActivity][Throwable]" + t);
		}
	}

	/**
	 * Does nothing when no LoginCallback is registered, so the UacListener is skipped in that case
	 * too.
	 */
	public void dealUacCallback(ResponseInfo info) {

		if (loginCallbacks != null && loginCallbacks.size() > 0) {
			try {
				// Iterates over a copy, so a callback that registers or unregisters during
				// dispatch does not cause ConcurrentModificationException.
				List<LoginCallback> callbacks_tmp = new ArrayList<>(loginCallbacks);
				WxUserInfo wxUserInfo = new WxUserInfo();
				// Maps uid to unionId, phone to sex, logoUrl to headImgUrl and weixin to openId;
				// on the requestUserInfo path only weixin, nickname and logoUrl are set.
				wxUserInfo.unionId = info.uid;
				wxUserInfo.sex = info.phone;
				wxUserInfo.nickname = info.nickname;
				wxUserInfo.headImgUrl = info.logoUrl;
				wxUserInfo.openId = info.weixin;
				for (LoginCallback callback : callbacks_tmp) {
					if (callback != null) {
						Log.e(TAG,"info.userMsg "+callback);
						callback.userMsg(wxUserInfo);
					}
				}
				if (authListener != null) {
					authListener.onUserInfo(wxUserInfo);
				}

			} catch (Throwable t) {
				Log.e(TAG, "[dealUacCallback][Throwable]" + t.getMessage());
			}
		}
	}


	public interface LoginCallback {
		void userMsg(WxUserInfo wxUserInfo);
		void login();
	}


	private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

	private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

	public WxTokenInfo requestAccessToken(String appId, String appSecret, String code, final AuthCallback callback) {

		// Placeholders are filled by plain text replacement; a null appId, appSecret or code makes
		// replace throw before any request is sent.
		String getTokenUrl = ACCESS_TOKEN_URL.replace("APPID", appId)
				.replace("SECRET", appSecret)
				.replace("CODE", code);

		EasyHttp.post(getTokenUrl).cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				JSONObject json = null;

				try {
					// A missing key makes getString or getInt throw JSONException, so an error
					// body is reported through onFailure and its errcode and errmsg are logged.
					json = new JSONObject(t);
					WxTokenInfo result = new WxTokenInfo();
					result.setAccessToken(json.getString("access_token"));
					result.setExpiresIn(json.getInt("expires_in"));
					result.setRefreshToken(json.getString("refresh_token"));
					String id = json.getString("openid");
					result.setOpenId(id);
					result.setScope(json.getString("scope"));
					// A successful token does not call the callback here; the flow continues into
					// the user-info request, which reports the final result.
					requestUserInfo(result.getAccessToken(), result.getOpenId(), callback);
					Log.e(TAG, "the getOauth2AccessToken id " + id);
				} catch (Exception e) {
					if (callback != null) {
						callback.onFailure(e);
					}
					if (json != null) {
						Log.e(TAG, "WeixinOauth2Token errcode:{} errmsg:{}" + json.optInt("errcode") + json.optString("errmsg"));
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				if (callback != null) {
					callback.onFailure(e);
				}
				Log.e(TAG, "onError: " + e.getMessage());
			}

		});
		// Always null; the token is only used to drive requestUserInfo.
		return null;
	}

	public WxUserInfo requestUserInfo(String accessToken, String openId, final AuthCallback callback) {

		String userInfoUrl = USER_INFO_URL.replace("ACCESS_TOKEN", accessToken)
				.replace("OPENID", openId);

		EasyHttp.post(userInfoUrl).cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String t) {

				final WxUserInfo wxUserInfo = new WxUserInfo();
				ResponseInfo responseInfo =new ResponseInfo();
				JSONObject json = null;

				try {
					json = new JSONObject(t);
					wxUserInfo.openId = json.getString("openid");
					wxUserInfo.nickname = json.getString("nickname");
					wxUserInfo.headImgUrl = json.getString("headimgurl");

					responseInfo.weixin=wxUserInfo.openId;
					responseInfo.nickname=wxUserInfo.nickname;
					responseInfo.logoUrl=wxUserInfo.headImgUrl;
					// The caller hears first, then the registered LoginCallbacks; an exception
					// thrown by onSuccess2 lands in the catch below and also reaches onFailure.
					callback.onSuccess2(responseInfo);
					dealUacCallback(responseInfo);
				} catch (Exception e) {
					if (callback != null) {
						callback.onFailure(e);
					}
					if (json != null) {
						Log.e(TAG, "WeixinOauth2Token errcode:{} errmsg:{}" + json.optInt("errcode") + json.optString("errmsg"));
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				if (callback != null) {
					callback.onFailure(e);
				}
				Log.e(TAG, "onError: " + e.getMessage());
			}

		});
		return null;
	}

	private boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * Closes each non-null item in order and keeps going past failures, so one throwing close does
	 * not skip the rest.
	 */
	public void closeQuietly(Closeable... closeables) {
		if (closeables == null) {
			return;
		}

		for (Closeable closeable : closeables) {
			if (closeable == null) {
				continue;
			}

			try {
				closeable.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public interface AuthCallback {
		void onSuccess2(ResponseInfo responseInfo);

		void onFailure(Throwable t);
	}



	/**
	 * The holder class delays creation until getInstance first touches it, and class
	 * initialization ensures a single instance.
	 */
	private static class InstanceHolder {
		public static UacReqHelper instance = new UacReqHelper();
	}

}
