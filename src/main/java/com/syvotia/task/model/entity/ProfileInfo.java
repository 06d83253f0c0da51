/*
 * Plain holder for a user's profile: account id, nickname, age, sex, birthday, introduction,
 * server header image, region and a separate local head image path. The int constants give the
 * codes used by the sex and age fields. LoginDBRunnable fills most fields from a login response
 * but carries localHeadImg over from the current profile.
 */
package com.syvotia.task.model.entity;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class ProfileInfo {

    /**
     * Empty annotation with source retention; it lists no values itself, so the codes below are
     * the only reference for sex.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfileSexType {
    }

    /**
     * sex holds one of these three codes. Male is 2 and female is 1, so comparisons must use the
     * constants rather than assume an order.
     */
    public static final int MALE_SEX = 2;   // 表示男性
    public static final int FEMALE_SEX = 1; // 表示女性
    public static final int UNKNOWN_SEX = 0;    // 未知
    /**
     * Unknown age is -1, so 0 counts as a real age, and a check for a missing age must compare
     * with -1.
     */
    public static final int UNKNOWN_AGE = -1; // 未知
    public static final int UNKNOWN_CONSTELLATION = 0; // 未知

    private int accountId;      // 用户ID
    private String nickName;  // 用户昵称
    private int age;    // 年龄
    private int sex;    // 性别
    private String birthday;  // 生日

    private String introduction;  // 用户简介
    /**
     * Image reference taken from the server response at login.
     */
    private String headerImg; // 用户头像
    private String region;  // 地区
    private String data2;

    /**
     * Kept apart from headerImg so that a fresh login leaves the on-device path in place.
     */
    private String localHeadImg;  // 本地头像路径

    public int getAccountId() {
        return accountId;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getData2() {
        return data2;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLocalHeadImg() {
        return localHeadImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegion() {
        return region;
    }

    public int getSex() {
        return sex;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLocalHeadImg(String localHeadImg) {
        this.localHeadImg = localHeadImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        // Leaves out data2 and localHeadImg. The introduction is printed without quotes, after
        // "introduction =" with a space before the equals sign.
        return "ProfileInfo{" +
                "accountId=" + "'" + accountId + '\'' +
                ", nickName=" + "'" + nickName + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", birthday=" + "'" + birthday + '\'' +
                ", introduction =" + introduction +
                ", headerImg=" + "'" + headerImg + '\'' +
                ", region=" + "'" + region + '\'' +
                '}';
    }
}
