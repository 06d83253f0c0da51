/*
 * Keeps the activation flag, the last retention time and the cached OAID in the shared
 * KeyValueStore, so every TraceSetting instance sees the same values.
 */
package com.syvotia.activate;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvotia.base.storage.KeyValueStore;

import java.util.Calendar;

class TraceSetting {

    /**
     * 上次"运行已上传"时间
     */
    private static final String KEY_LAST_REPORTED_TODAY = "base_activate_last_reported_today";

    /**
     * 是否已经上传完成
     */
    private static final String KEY_IS_REPORTED = "base_activate_is_reported";

    /**
     * oaid
     */
    private static final String KEY_OAID = "base_activate_oaid";

    private SharedPreferences mPreferences;

    TraceSetting(Context context) {
    }

    //返回当天零点的毫秒数
    private long getZeroTime() {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.MILLISECOND, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        return ca.getTimeInMillis();
    }

    /**
     * 是否已经上报数据
     *
     * @return true表示已经上传
     */
    boolean isReported() {
        return KeyValueStore.getInstance().getStore().decodeBool(KEY_IS_REPORTED, false);
    }

    /**
     * 今日是否已经上报数据
     *
     * @return true表示已经上传
     */
    public boolean isReportedToday() {
        // 0 is the default for a missing key and means no time was ever stored. That first check
        // stores now and returns true, so the first day counts as reported.
        long lastReportedToday = KeyValueStore.getInstance().getStore().decodeLong(KEY_LAST_REPORTED_TODAY, 0L);
        if (lastReportedToday == 0) {
            //如果是首次请求则保存当前时间
            saveLastReportedToday();
            lastReportedToday = System.currentTimeMillis();
        }
        // A stamp from yesterday at 23:59 is below today's midnight, so this returns false and a
        // retention report is due.
        return lastReportedToday >= getZeroTime();
    }

    public String oaid() {
        return KeyValueStore.getInstance().getStore().decodeString(KEY_OAID, "");
    }

    public void saveLastReportedToday() {
        KeyValueStore.getInstance().getStore().encode(KEY_LAST_REPORTED_TODAY, System.currentTimeMillis());
    }

    /**
     * 保存oaid
     */
    public void saveOaid(String oaid) {
        KeyValueStore.getInstance().getStore().encode(KEY_OAID, oaid);
    }

    void saveReported() {
        KeyValueStore.getInstance().getStore().encode(KEY_IS_REPORTED, true);
    }
}
