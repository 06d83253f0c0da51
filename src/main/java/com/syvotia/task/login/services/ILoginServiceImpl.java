/*
 * Login service registered with ARouter under /service/login, whose real work is in the
 * listener-based login and logout overloads. login(OnLoginListener) starts WeChat authorization
 * through WechatHelper and hands the resulting LoginRequest to HttpSynRequest.login along with the
 * same listener. logout(OnLoginListener) forwards to HttpSynRequest.logOut. The login flag is
 * in-memory state that saveStatus sets and isLogin reads. Most of the other interface methods are
 * empty or return null.
 */
package com.syvotia.task.login.services;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvotia.common.contract.UserInfo;
import com.syvotia.common.services.ILoginService;
import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.login.wechat.IWechatCallback;
import com.syvotia.task.login.wechat.WechatHelper;
import com.syvotia.task.model.network.HttpSynRequest;
import com.syvotia.task.model.network.entity.LoginRequest;

@Route(name = "登录服务", path = "/service/login")
public class ILoginServiceImpl implements ILoginService {

    /**
     * Both listener overloads pass this Activity on, but the no-arg constructor leaves it null.
     */
    private Activity mContext;
    private boolean loginStatus;

    public ILoginServiceImpl() {
    }

    public ILoginServiceImpl(Activity context) {
        this.mContext = context;
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public boolean saveStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
        return loginStatus;
    }

    @Override
    public void logout() {

    }

    @Override
    public UserInfo getUserInfo() {
        // Returns the shared UserInfo singleton rather than anything held by this service.
        return UserInfo.getInstance();
    }

    @Override
    public void login() {

    }

    @Override
    public void login(boolean isMustLogin) {

    }

    public void login(final OnLoginListener listener) {
        WechatHelper wechatHelper = new WechatHelper(mContext);
        wechatHelper.startLogin(new IWechatCallback() {
            @Override
            public void getUserInfo(LoginRequest loginRequest) {
                // Runs once WechatHelper has built the request from WeChat user data, so the
                // network login happens only after WeChat authorization returns.
                HttpSynRequest.login(mContext, loginRequest, listener);
            }

            @Override
            public void login() {

            }
        });

    }

    @Override
    public boolean isLogin() {
        return loginStatus;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void onTokenExpire() {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public String getUUID() {
        return null;
    }

    @Override
    public void refreshUserDetailInfo() {

    }

    public void logout(final OnLoginListener listener) {
        HttpSynRequest.logOut(mContext, listener);
    }

}
