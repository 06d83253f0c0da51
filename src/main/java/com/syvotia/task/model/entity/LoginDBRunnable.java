/*
 * Persists a successful login on whatever thread runs it. run() first writes a LoginInfo row built
 * from the request's openId and platform and from the response's account, token, app and
 * registration data, marked as logged in. It then writes a ProfileInfo row built from the
 * response's nickname, age, sex and header image, keeping the local head image path of the current
 * profile. The local broadcast BROADCAST_ACCOUNT_LOGIN_SUCC_ACTION goes out only after both DAO
 * calls have returned.
 */
package com.syvotia.task.model.entity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syvotia.task.WelfareApp;
import com.syvotia.task.model.dao.LoginInfoDao;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.network.entity.LoginRequest;
import com.syvotia.task.model.network.entity.LoginResponse;
import com.syvotia.task.util.ProfileUtil;

public class LoginDBRunnable implements Runnable {
    private static final String TAG = "LoginDBRunnable";
    /**
     * Both fields are set once in the constructor and are read only by run().
     */
    private LoginResponse response;
    private LoginRequest loginRequest;

    public LoginDBRunnable(final LoginRequest loginRequest, final LoginResponse response, final Object requestBody) {
        this.response = response;
        this.loginRequest = loginRequest;
    }

    /**
     * Builds a new LoginInfo instead of changing the stored one. data1 and data2 therefore stay
     * null, data is written as an empty string, and isLogin is always IS_LOGIN_TRUE before the
     * insert-or-update call.
     */
    private void saveLoginInfoToDB(LoginRequest loginRequest, LoginResponse loginResponse) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setOpenId(loginRequest.getOpenId());
        loginInfo.setPlatform(loginRequest.getPlatform());
        loginInfo.setData("");
        loginInfo.setAccountId(loginResponse.getAccountId());
        loginInfo.setIsNew(loginResponse.getIsNew());
        loginInfo.setgToken(loginResponse.getToken());
        loginInfo.setAppId(loginResponse.getAppId());
        loginInfo.setIsLogin(LoginInfo.IS_LOGIN_TRUE);
        loginInfo.setRegisteredTime(loginResponse.getRegisteredTime());
        LoginInfoDao.insertOrUpdateLoginInfo(WelfareApp.getApplication(), loginInfo);
    }

    /**
     * Reads the current profile's local head image path before building the new row, so a login
     * does not replace that path with the server's data. A null path is stored as an empty string.
     * Birthday is reset to an empty string, while introduction, region and data2 stay null.
     */
    private void saveProfileInfoToDB(int accountId, String nickName, int age, int sex, String headIcon) {
        String localheadImg = ProfileUtil.getInstance(WelfareApp.getApplication()).getCurrentProfile().getLocalHeadImg();
        String headerImg = ProfileUtil.getInstance(WelfareApp.getApplication()).getCurrentProfile().getHeaderImg();
        ProfileInfo profileInfo = new ProfileInfo();
        profileInfo.setAccountId(accountId);
        profileInfo.setNickName(nickName);
        profileInfo.setAge(age);
        profileInfo.setSex(sex);
        profileInfo.setHeaderImg(headIcon);
        profileInfo.setBirthday("");
        profileInfo.setLocalHeadImg(localheadImg == null ? "" : localheadImg);
        ProfileInfoDao.insertOrUpdateProfileInfo(WelfareApp.getApplication(), profileInfo);
    }

    @Override
    public void run() {
        // All profile values come from the server response and none from the request.
        int account = response.getAccountId();
        int age = response.getAge();
        String headerImg = response.getHeaderImg();
        String userName = response.getNickName();
        int sex = response.getSex();

        // Order: login row, then profile row, then the broadcast, so listeners of the broadcast
        // run after both writes were issued.
        saveLoginInfoToDB(loginRequest, response);
        saveProfileInfoToDB(account, userName, age, sex, headerImg);
        LocalBroadcastManager.getInstance(WelfareApp.getApplication()).sendBroadcast(new Intent("BROADCAST_ACCOUNT_LOGIN_SUCC_ACTION"));
    }
}
