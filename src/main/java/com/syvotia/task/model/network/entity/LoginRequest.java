package com.syvotia.task.model.network.entity;

/**
 * The WeChat profile sent to the server's login.
 */
public class LoginRequest {

    private String openId;
    private int platform;
    private String nickName;
    private String headerImg;
    private String address;
    private int sex;
    private int age;
    private int constellation;
    private String token;

    public String getOpenId() {
        return openId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getAddress() {
        return address;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
