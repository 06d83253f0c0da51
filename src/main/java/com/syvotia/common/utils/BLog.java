/*
 * Wraps android.util.Log with a tag built per call from process id, thread name and thread id,
 * adding a "[tag] ==> " prefix when a caller tag is given. The d, v and i methods log only when
 * LOG_SWITCH is on, which is set from CommonUtils.isLogDebugMode() on the first such call, while w
 * and e always log.
 */
package com.syvotia.common.utils;

import android.util.Log;

public class BLog {
    private static boolean isInit = false;
    /**
     * Public and writable, but the first d, v or i call runs init and overwrites any value set
     * before it.
     */
    public static boolean LOG_SWITCH = false;
    private static int LOG_MAXLENGTH = 3900;

    public static void init() {
        isInit = true;
        LOG_SWITCH = CommonUtils.isLogDebugMode();
    }

    public static void d(String tag, String msg) {
        if (!isInit) init();
        if (!LOG_SWITCH) return;
        // Only this overload splits long text through longD; d(msg) sends the message whole.
        longD(getTAG(), "[" + tag + "] ==> " + msg);
    }

    public static void d(String msg) {
        if (!isInit) init();
        if (!LOG_SWITCH) return;
        Log.d(getTAG(), msg);
    }

    public static void v(String tag, String msg) {
        if (!isInit) init();
        if (!LOG_SWITCH) return;
        Log.v(getTAG(), "[" + tag + "] ==> " + msg);
    }

    public static void v(String msg) {
        if (!isInit) init();
        if (!LOG_SWITCH) return;
        Log.v(getTAG(), msg);
    }

    public static void i(String tag, String msg) {
        if (!isInit) init();
        if (!LOG_SWITCH) return;
        Log.i(getTAG(), "[" + tag + "] ==> " + msg);
    }

    public static void i(String msg) {
        if (!isInit) init();
        if (!LOG_SWITCH) return;
        Log.i(getTAG(), msg);
    }

    public static void w(String tag, String msg) {
        Log.w(getTAG(), "[" + tag + "] ==> " + msg);
    }

    public static void w(String msg) {
        Log.w(getTAG(), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(getTAG(), "[" + tag + "] ==> " + msg);
    }

    public static void e(String msg) {
        Log.e(getTAG(), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(getTAG(), "[" + tag + "] ==> " + msg, tr);
    }

    public static String getTAG() {
        return "D_Bricks_" + "[" + android.os.Process.myPid() + "]" + "_[" + Thread.currentThread().getName() + ":" + Thread.currentThread().getId() + "]";
    }

    private static void longD(String tag, String msg) {
        //当前截取的起始位置
        int index = 0;
        //截取的最大长度
        int maxLength = LOG_MAXLENGTH;
        // 完整的段数（不含最后一段）
        int countOfSub = (msg.length() - 1) / maxLength;
        // Example: an 8000-char message gives countOfSub = 7999 / 3900 = 2, so chunks [0,3900),
        // [3900,7800) and the rest [7800,8000); a message of 3900 chars or an empty one gives 0
        // and is logged in one call.
        String sub;
        if (countOfSub > 0)// 一行不够显示的情况
        {
            // 最多输出100段
            for (int i = 0; i < 100; i++) {
                int temp = index + maxLength;
                if (i < countOfSub) {
                    sub = msg.substring(index, temp);
                    index += maxLength;
                    Log.d(tag, sub);
                } else {
                    // 最后一段
                    sub = msg.substring(index, msg.length());// 所有剩余内容
                    Log.d(tag, sub);
                    break;
                }
            }

        } else {
            Log.d(tag, msg);
        }

    }
}
