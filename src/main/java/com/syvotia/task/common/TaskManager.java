/*
 * Holds process-wide settings for the welfare center in public static fields. These are ad
 * position ids for the sign, task and task-box screens, each in rewarded, interaction and original
 * variants, plus an auto-sign flag. The getters and setters only read and write these fields, so
 * the values last until the process ends and are not persisted. isLogin() instead asks
 * LoginInfoDao for the current login record on each call.
 */
package com.syvotia.task.common;

import android.content.Context;

import com.syvotia.task.model.dao.LoginInfoDao;
import com.syvotia.task.model.entity.LoginInfo;

// 福利中心外部接口的获取、设置方法
public class TaskManager {
    private static final String TAG = "TaskManager";

    // 签到、任务、任务盒子的广告代码位设置
    public static int mSignRewardedAd = -1;
    /**
     * All ad ids start at -1 and keep that value until the matching setter runs; the fields are
     * public, so code can also assign them directly.
     */
    public static int mSignInteractionAd = -1;
    public static int mSignOriginalAd = -1;
    public static int mTaskRewardedAd = -1;
    public static int mTaskInteractionAd = -1;
    public static int mTaskOriginalAd = -1;
    public static int mTaskBoxRewardedAd = -1;
    public static int mTaskBoxInteractionAd = -1;
    public static int mTaskBoxOriginalAd = -1;
    /**
     * Starts false and changes only through setAutoSignFlag or direct assignment.
     */
    public static boolean mIsAutoSign = false;

    // 用于判断是否登陆
    public static boolean isLogin(Context context) {
        // A login counts only when a record exists and its account id is positive; a record with
        // id 0 or -1, or no record at all, returns false.
        LoginInfo loginUser = LoginInfoDao.getCurrentLoginInfo(context);
        if (loginUser != null && loginUser.getAccountId() > 0) {
            return true;
        }
        return false;
    }

    // Sign info
    public static int getSignOriginalAd() {
        return mSignOriginalAd;
    }

    public static void setSignOriginalAd(int signOriginalAd) {
        TaskManager.mSignOriginalAd = signOriginalAd;
    }

    public static int getSignRewardedAd() {
        return mSignRewardedAd;
    }

    public static void setSignRewardedAd(int signRewardedAd) {
        TaskManager.mSignRewardedAd = signRewardedAd;
    }

    public static int getSignInteractionAd() {
        return mSignInteractionAd;
    }

    public static void setSignInteractionAd(int signInteractionAd) {
        mSignInteractionAd = signInteractionAd;
    }

    // Task info
    public static int getTaskOriginalAd() {
        return mTaskOriginalAd;
    }

    public static void setTaskOriginalAd(int taskOriginalAd) {
        TaskManager.mTaskOriginalAd = taskOriginalAd;
    }

    public static int getTaskRewardedAd() {
        return mTaskRewardedAd;
    }

    public static void setTaskRewardedAd(int taskRewardedAd) {
        TaskManager.mTaskRewardedAd = taskRewardedAd;
    }

    public static int getTaskInteractionAd() {
        return mTaskInteractionAd;
    }

    public static void setTaskInteractionAd(int taskInteractionAd) {
        TaskManager.mTaskInteractionAd = taskInteractionAd;
    }

    // Task box info
    public static int getTaskBoxOriginalAd() {
        return mTaskBoxOriginalAd;
    }

    public static void setTaskBoxOriginalAd(int taskBoxOriginalAd) {
        mTaskBoxOriginalAd = taskBoxOriginalAd;
    }

    public static int getTaskBoxRewardedAd() {
        return mTaskBoxRewardedAd;
    }

    public static void setTaskBoxRewardedAd(int taskBoxRewardedAd) {
        mTaskBoxRewardedAd = taskBoxRewardedAd;
    }

    public static int getTaskBoxInteractionAd() {
        return mTaskBoxInteractionAd;
    }

    public static void setTaskBoxInteractionAd(int taskBoxInteractionAd) {
        mTaskBoxInteractionAd = taskBoxInteractionAd;
    }

    public static boolean getAutoSignFlag() {
        return mIsAutoSign;
    }

    /**
     * The parameter shadows the field, hence the class-qualified assignment.
     */
    public static void setAutoSignFlag(boolean mIsAutoSign) {
        TaskManager.mIsAutoSign = mIsAutoSign;
    }
}
