/*
 * Reads and writes welfare counters and settings in one private SharedPreferences file, keyed by
 * the constants below. Each getter opens the file through the application context and falls back
 * to a default when the key is absent. Each update method writes one value with apply(), which
 * updates memory at once and disk in the background, so a getter called right after sees the new
 * value. Instances hold no state, so every instance reads the same data.
 */
package com.syvotia.task.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公用配置
 */
public class CommonConfiguration {

    private static final String FILE_NAME = "welfate_common_config";

    private static final String WELFARE_COIN_EXRATE = "WELFARE_COIN_EXRATE"; //金币兑换现金的比例
    private static final String WELFARE_COIN_NUMBER = "WELFARE_COIN_NUMBER"; //用户金币总数额
    private static final String WELFARE_COIN_TODAY_NUMBER = "WELFARE_COIN_TODAY_NUMBER";//今天赚到的金币数量
    private static final String SHARE_PK_NUMBER = "SHARE_PK_NUMBER";//分享PK次数
    private static final String WATCH_VIDEO_NUMBER = "WATCH_VIDEO_NUMBER";//观看视频次数
    private static final String WELFARE_SIGN_SITCH = "WELFARE_SIGN_SITCH";//签到开关

    public int getCoinExRate(Context context) {
        // Returns 1000 when no rate has been stored yet.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(WELFARE_COIN_EXRATE, 1000);
    }

    public int getCoinNumber(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(WELFARE_COIN_NUMBER, 0);
    }

    public int getCoinTodayNumber(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(WELFARE_COIN_TODAY_NUMBER, 0);
    }

    public boolean getSignSwitch(Context context) {
        // Defaults to false, so the switch reads as off until updateSignSwitch stores true.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(WELFARE_SIGN_SITCH, false);
    }


    /**
     * Zeroes the share-PK and video-watch counters in a single edit, leaving the coin totals and
     * the rate untouched.
     */
    public void resetNumber(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (editor == null) {
            return;
        }
        editor.putInt(SHARE_PK_NUMBER, 0);
        editor.putInt(WATCH_VIDEO_NUMBER, 0);
        editor.apply();
    }

    public void updateCoinExRate(Context context, int exrate) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (editor == null) {
            return;
        }
        editor.putInt(WELFARE_COIN_EXRATE, exrate);
        editor.apply();
    }

    /**
     * Overwrites the stored total rather than adding to it, so callers pass the full new count.
     */
    public void updateCoinNumber(Context context, int number) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (editor == null) {
            return;
        }
        editor.putInt(WELFARE_COIN_NUMBER, number);
        editor.apply();
    }

    public void updateCoinTodayNumber(Context context, int number) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (editor == null) {
            return;
        }
        editor.putInt(WELFARE_COIN_TODAY_NUMBER, number);
        editor.apply();
    }

    public void updateSignSwitch(Context context, boolean switchValue) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (editor == null) {
            return;
        }
        editor.putBoolean(WELFARE_SIGN_SITCH, switchValue);
        editor.apply();
    }


}
