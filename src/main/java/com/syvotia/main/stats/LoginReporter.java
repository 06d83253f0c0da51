/*
 * Sends the current account's login info to the login endpoint at most once per calendar day,
 * judged by a stored timestamp. reportLogin checks hasReportedToday, builds a JSON body from
 * LoginInfoDao data and posts it. On success it stores the returned token and calls
 * markReportedToday. The error and failure callbacks do nothing, so a later call tries again.
 */
package com.syvotia.main.stats;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.ConfigManager;
import com.syvotia.http.exception.ApiException;
import com.syvotia.task.model.dao.LoginInfoDao;
import com.syvotia.task.model.entity.LoginInfo;
import com.syvotia.task.model.network.URLConstants;
import com.syvotia.task.model.network.entity.LoginResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LoginReporter {
    private final static String TAG = "LoginReport";

    public static void reportLogin(final Context context) {
        if (hasReportedToday()) { // 今日登录信息已经上报过
            BLog.d(TAG, "has report today");
            return;
        }

        LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
        // -1 stands for no login info. accountId is added only when it is positive, while openId
        // and platform are put as null when there is no login info.
        int accountId = -1;
        if (loginInfo != null) {
            accountId = loginInfo.getAccountId();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AppSpec.getAppId());
        params.put("openId", loginInfo != null ? loginInfo.getOpenId() : null);
        params.put("platform", loginInfo != null ? loginInfo.getPlatform() : null);
        if (accountId > 0) {
            params.put("accountId", accountId);
        }

        String json = JSON.toJSONString(params);
        ConfigManager.post(context, URLConstants.URL_API_LOGIN, json,
                new ConfigManager.RequestCallback() {

                    // Nothing is marked here, so the day still counts as unreported.
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        Gson gson = new GsonBuilder().create();
                        LoginResponse loginResponse = gson.fromJson(data, new TypeToken<LoginResponse>() {
                        }.getType());
                        BLog.d(TAG, "reload login = " + loginResponse.getNickName());
                        ConfigManager.setToken(context, loginResponse.getToken());
                        // 今日登陆信息上报成功
                        markReportedToday();
                    }
                });
    }

    /**
     * Local midnight of the current day in the default time zone, found by zeroing the time fields
     * of the current Calendar.
     */
    private static long getTodayStartMillis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTimeInMillis();
    }

    /**
     * A missing key reads as 0, which is before any midnight, so the first run reports. For
     * example, a report at 23:50 yesterday is earlier than today's 00:00, so this returns false.
     */
    public static boolean hasReportedToday() {
        long lastUpdatedTime = KeyValueStore.getInstance().getStore().decodeLong("base_login_last_reported_today", 0);
        long todayStartTime = getTodayStartMillis();
        return lastUpdatedTime >= todayStartTime;
    }

    public static void markReportedToday() {
        // Stores the moment of the successful report, so any success from local midnight onward
        // counts for today.
        KeyValueStore.getInstance().getStore().encode("base_login_last_reported_today", System.currentTimeMillis());
    }
}
