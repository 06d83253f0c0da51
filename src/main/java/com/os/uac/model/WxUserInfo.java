/*
 * Holds profile fields parsed from a WeChat user-info reply.
 */
package com.os.uac.model;

/**
 * 微信用户信息
 */
public class WxUserInfo {
    public String openId;        // 用户标识
    public String nickname;      // 用户昵称
    public String sex;
    public String headImgUrl;    // 用户头像 URL
    public String unionId;
}
