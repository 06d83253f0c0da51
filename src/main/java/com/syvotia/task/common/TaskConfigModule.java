/*
 * Caches the sign-in, task and account configuration as raw JSON text in three files handled by
 * FileUtil. Each update method serializes the given JsonElement with toString() and overwrites its
 * file. Each getter reads the text back and parses it with Gson into its bean class, returning
 * null when the text is null or empty. cleanTaskConfigs() removes all three files.
 */
package com.syvotia.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.syvotia.common.utils.FileUtil;
import com.syvotia.task.account.RootAccountBean;
import com.syvotia.task.sign.bean.SignRootBean;
import com.syvotia.task.welfaretask.bean.TaskRootBean;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/**
 * 业务配置相关 -- 签到、任务、用户信息等
 */
public class TaskConfigModule {

    private static final String SIGN_DATA_FILE_NAME = "sign_data";
    private static final String TASK_DATA_FILE_NAME = "task_data";
    private static final String ACCOUNT_DATA_FILE_NAME = "account_data";

    // 清除本地缓存
    public static void cleanTaskConfigs(Context context) {
        FileUtil.removeObject(context, SIGN_DATA_FILE_NAME);
        FileUtil.removeObject(context, TASK_DATA_FILE_NAME);
        FileUtil.removeObject(context, ACCOUNT_DATA_FILE_NAME);
    }

    public static void updateSignConfig(Context context, JsonElement element) {
        // A null element throws NullPointerException here, before FileUtil is reached.
        FileUtil.saveObject(context, SIGN_DATA_FILE_NAME, element.toString());
    }

    public static SignRootBean getSignConfig(Context context) {
        String json = (String) FileUtil.getObject(context, SIGN_DATA_FILE_NAME, String.class);
        SignRootBean signRootBean = null;
        // Both a null and an empty string skip parsing, leaving the result null.
        if (!TextUtils.isEmpty(json)) {
            // A fresh Gson is built on each call; text that is not valid JSON for SignRootBean
            // makes fromJson throw rather than return null.
            signRootBean = new GsonBuilder().create().fromJson(json, SignRootBean.class);
        }
        return signRootBean;
    }

    public static void updateTaskConfig(Context context, JsonElement element) {
        FileUtil.saveObject(context, TASK_DATA_FILE_NAME, element.toString());
    }

    public static TaskRootBean getTaskConfig(Context context) {
        String json = (String) FileUtil.getObject(context, TASK_DATA_FILE_NAME, String.class);
        TaskRootBean taskRootBean = null;
        if (!TextUtils.isEmpty(json)) {
            taskRootBean = new GsonBuilder().create().fromJson(json, TaskRootBean.class);
        }
        return taskRootBean;
    }

    public static void updateAccountConfig(Context context, JsonElement element) {
        FileUtil.saveObject(context, ACCOUNT_DATA_FILE_NAME, element.toString());
    }


    public static RootAccountBean getAccountConfig(Context context) {
        String json = (String) FileUtil.getObject(context, ACCOUNT_DATA_FILE_NAME, String.class);
        RootAccountBean rootAccountBean = null;
        if (!TextUtils.isEmpty(json)) {
            rootAccountBean = new GsonBuilder().create().fromJson(json, RootAccountBean.class);
        }
        return rootAccountBean;
    }

}
