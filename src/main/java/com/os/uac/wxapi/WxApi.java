/*
 * Runs the WeChat OAuth login as two chained asynchronous HTTP calls: exchange an authorization
 * code for an access token, then use that token and the open id to fetch the user profile. Both
 * methods fill placeholders in a URL template, post it without caching and return null at once.
 * The real outcome reaches the AuthCallback, as onSuccess2 with a ResponseInfo once the profile
 * arrives, or as onFailure if either request or its parsing fails. The same callback object is
 * passed from the first step into the second.
 */
package com.os.uac.wxapi;

import android.util.Log;

import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.http.callback.SimpleCallBack;
import com.syvotia.http.exception.ApiException;
import com.os.uac.UacReqHelper.AuthCallback;
import com.os.uac.model.ResponseInfo;
import com.os.uac.model.WxUserInfo;

import org.json.JSONObject;

public class WxApi {
    private static final String LOG_TAG = "WxReqHelper";


    private static final String URL_WX_ACCESS_TOKEN =
            "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";


    private static final String URL_WX_USERINFO =
            "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    public static WxTokenInfo requestAccessToken(String appId, String secret, String code,
                                                 AuthCallback authCallback) {
        // Placeholders are replaced in order with String.replace, which swaps every occurrence and
        // is case sensitive. The lowercase code in grant_type=authorization_code is left alone,
        // but an appId containing SECRET or CODE would itself be rewritten by the later calls. A
        // null argument throws before any request is sent.
        String accessTokenUrl = URL_WX_ACCESS_TOKEN.replace("APPID", appId)
                .replace("SECRET", secret).replace("CODE", code);

        EasyHttp.post(accessTokenUrl)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);

                            WxTokenInfo wxTokenInfo = new WxTokenInfo();
                            // getString and getInt throw when a key is missing, as in an error
                            // reply carrying errcode and errmsg instead of a token, which routes
                            // to the catch below.
                            wxTokenInfo.setAccessToken(object.getString("access_token"));
                            wxTokenInfo.setExpiresIn(object.getInt("expires_in"));
                            wxTokenInfo.setRefreshToken(object.getString("refresh_token"));
                            wxTokenInfo.setOpenId(object.getString("openid"));
                            wxTokenInfo.setScope(object.getString("scope"));

                            // Only the token and open id are used further; the refresh token,
                            // expiry and scope stay in this local object.
                            WxApi.requestUserInfo(wxTokenInfo.getAccessToken(),wxTokenInfo.getOpenId(),authCallback);

                        } catch (Exception e) {
                            if (authCallback!=null){
                                authCallback.onFailure(e);
                            }
                            if (object != null) {
                                Log.e(LOG_TAG, "WeixinOauth2Token errcode:{} errmsg:{}"+
                                        object.optInt("errcode") + object.optString("errmsg"));
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (authCallback!=null){
                            authCallback.onFailure(e);
                        }
                        Log.e(LOG_TAG, "onError: " + e.getMessage());
                    }
                });

        // Always null; the token is delivered only by starting requestUserInfo.
        return null;
    }


    public static WxUserInfo requestUserInfo(String accessToken, String openId,AuthCallback authCallback) {
        String userInfoUrl= URL_WX_USERINFO.replace("ACCESS_TOKEN", accessToken)
                .replace("OPENID", openId);

        EasyHttp.post(userInfoUrl)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        WxUserInfo userInfoAuth = new WxUserInfo();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);

                            userInfoAuth.openId = object.getString("openid");
                            userInfoAuth.nickname = object.getString("nickname");
                            userInfoAuth.headImgUrl = object.getString("headimgurl");
                            // Maps the profile into a ResponseInfo: the open id goes to the weixin
                            // field and the head image URL to logoUrl. Every other field stays at
                            // its default, so rtnCode is 0, equal to CODE_OK.
                            ResponseInfo info = new ResponseInfo();
                            info.weixin = userInfoAuth.openId;
                            info.nickname = userInfoAuth.nickname;
                            info.logoUrl = userInfoAuth.headImgUrl;
                            authCallback.onSuccess2(info);
                        } catch (Exception e) {
                            if (authCallback!=null){
                                authCallback.onFailure(e);
                            }
                            if (object != null) {
                                Log.e(LOG_TAG, "WeixinOauth2Token errcode:{} errmsg:{}"+
                                        object.optInt("errcode") + object.optString("errmsg"));
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (authCallback!=null){
                            authCallback.onFailure(e);
                        }
                        Log.e(LOG_TAG, "onError: " + e.getMessage());
                    }
                });

        return null;
    }
}
