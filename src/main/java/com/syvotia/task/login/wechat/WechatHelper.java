/*
 * Drives WeChat login through the UacHelper library and turns the returned WeChat user data into a
 * LoginRequest. The constructor creates a WeChat API instance with the app id from AppSpec and
 * registers it. startLogin registers uacCallback, stores the caller's callback and then launches
 * WeChat login. When userMsg delivers the user info, the caller's callback receives the request
 * and uacCallback is unregistered, so one startLogin serves one login.
 */
package com.syvotia.task.login.wechat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.task.model.entity.LoginInfo;
import com.syvotia.task.model.network.entity.LoginRequest;
import com.os.uac.UacHelper;
import com.os.uac.UacReqHelper;
import com.os.uac.model.WxUserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调用微信登录返回
 *
 */
public class WechatHelper {
    private static final String TAG = "WechatHelper";
    private Activity mActivity;
    private IWXAPI mApi;
    private IWechatCallback mCallback;
    private UacReqHelper.LoginCallback uacCallback = new UacReqHelper.LoginCallback() {
        @Override
        public void login() {


        }

        @Override
        public void userMsg(WxUserInfo wxUserInfo) {
            Log.e(TAG,"userMsg.userUid "+wxUserInfo.unionId);
            Log.e(TAG,"userMsg.userHeadUrl "+wxUserInfo.headImgUrl);
            Log.e(TAG,"userMsg.userNickName "+wxUserInfo.nickname);
            Log.e(TAG,"userMsg wx "+wxUserInfo.openId);

            // mCallback is set in startLogin; when it is absent, the user data is dropped and
            // uacCallback stays registered.
            if(mCallback != null){
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setAddress("");
                loginRequest.setNickName(compatNickName(wxUserInfo.nickname));
                loginRequest.setSex(0);
                loginRequest.setOpenId(wxUserInfo.openId);
                loginRequest.setPlatform(LoginInfo.LOGIN_TYPE_WECHAT);
                loginRequest.setConstellation(0);
                loginRequest.setAge(-1);
                loginRequest.setHeaderImg(wxUserInfo.headImgUrl);
                // The WeChat openId fills both the openId and the token fields, while sex,
                // constellation and age get the fixed defaults 0, 0 and -1.
                loginRequest.setToken(wxUserInfo.openId);
                mCallback.getUserInfo(loginRequest);

                unRegistor();
            }



        }
    };

    public WechatHelper(Activity context){
        mActivity = context;
        mApi = WXAPIFactory.createWXAPI(mActivity,AppSpec.getWxAppId(),true);
        mApi.registerApp(AppSpec.getWxAppId());
    }


    /**
     * 获取微信用户登录
     * @param callback
     */
    public void startLogin(IWechatCallback callback){
        //open wechat get  userInfos
        UacHelper.registerCallback(mActivity,uacCallback);
        mCallback = callback;
        UacHelper.launchWxLogin(mActivity, null);
    }

    /**
     * A null or empty name becomes "null". Otherwise every % is removed, and a name made only of %
     * signs, such as "%%", becomes "x".
     */
    private String compatNickName(String name){
        if (TextUtils.isEmpty(name)){
            return "null";
        }else{
            String strippedName = name.replaceAll("%", "");
            if (TextUtils.isEmpty(strippedName)){
                return "x";
            }else{
                return strippedName;
            }
        }
    }
    public void unRegistor(){
        if(uacCallback != null){
            UacHelper.unregisterCallback(mActivity,uacCallback);
        }
    }

}
