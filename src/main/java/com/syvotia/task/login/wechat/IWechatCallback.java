/*
 * WechatHelper calls getUserInfo with a LoginRequest built from WeChat user data.
 */
package com.syvotia.task.login.wechat;

import com.syvotia.task.model.network.entity.LoginRequest;

public interface IWechatCallback {

    public void getUserInfo(LoginRequest loginRequest);

    public void login();
}
