package com.syvotia.task.model.network.entity;

/**
 * The server's login answer ("data"), read by Gson.
 */
public class LoginResponse {

    private int accountId;
    private int isNew;
    private String token;
    private int appId;
    private long registeredTime;
    private int age;
    private String headerImg;
    private String nickName;
    private int sex;

    public int getAccountId() {
        return accountId;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getToken() {
        return token;
    }

    public int getAppId() {
        return appId;
    }

    public long getRegisteredTime() {
        return registeredTime;
    }

    public int getAge() {
        return age;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }
}
