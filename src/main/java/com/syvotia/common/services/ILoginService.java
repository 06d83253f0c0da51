package com.syvotia.common.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvotia.common.contract.UserInfo;

/**
 * Login service of the account module, found through ARouter at /service/login.
 */
public interface ILoginService extends IProvider {

    void init(Context context);

    boolean saveStatus(boolean loginStatus);

    void logout();

    UserInfo getUserInfo();

    void login();

    void login(boolean isMustLogin);

    boolean isLogin();

    String getToken();

    void onTokenExpire();

    void onLoginCancel();

    String getUUID();

    void refreshUserDetailInfo();
}
