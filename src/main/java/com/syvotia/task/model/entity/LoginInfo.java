/*
 * Plain holder for one stored login. It keeps the third-party identity sent at login (openId,
 * platform) together with what the server returned (account id, token, app id, new-account flag,
 * registration time) and a logged-in flag. @Keep asks code shrinkers to keep the class and its
 * members.
 */
package com.syvotia.task.model.entity;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class LoginInfo {

    /**
     * Empty annotation with source retention: it declares no allowed values and is gone after
     * compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    public static final int LOGIN_TYPE_WECHAT = 1;

    /**
     * isLogin holds one of these two values, and LoginDBRunnable writes IS_LOGIN_TRUE on every
     * successful login.
     */
    public static final int IS_LOGIN_FALSE = 0;     // 未登录
    public static final int IS_LOGIN_TRUE = 1;

    private String openId;
    private int platform;
    private String data;
    private String data1;
    private String data2;

    // 登录后的数据
    private int accountId;  // 用户ID
    private int isNew;      // 是否是新账号
    private long registeredTime;    // 注册时间
    /**
     * Holds the token from the login response; HttpSynRequest.login also passes the same value to
     * ConfigManager.setToken. Its accessors are named getgToken and setgToken.
     */
    private String gToken;    // 用户登录token
    /**
     * Copied from the login response, not from AppSpec.
     */
    private int appId;
    private int isLogin;    //0：未登录、1:已登录

    public int getAccountId() {
        return accountId;
    }

    public int getAppId() {
        return appId;
    }

    public String getData() {
        return data;
    }

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getOpenId() {
        return openId;
    }

    public int getPlatform() {
        return platform;
    }

    public long getRegisteredTime() {
        return registeredTime;
    }

    public String getgToken() {
        return gToken;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRegisteredTime(long registeredTime) {
        this.registeredTime = registeredTime;
    }

    public void setgToken(String gToken) {
        this.gToken = gToken;
    }

    @Override
    public String toString() {
        // Leaves out appId, data1 and data2, and wraps the numeric accountId, isNew and
        // registeredTime in quotes. The token appears in plain text in the result.
        return "LoginInfo{" +
                "openId='" + openId + '\'' +
                ", platform=" + platform +
                ", data='" + data + '\'' +
                ", accountId='" + accountId + '\'' +
                ", isNew='" + isNew + '\'' +
                ", registeredTime='" + registeredTime + '\'' +
                ", gToken='" + gToken + '\'' +
                ", isLogin=" + isLogin +
                '}';
    }
}
