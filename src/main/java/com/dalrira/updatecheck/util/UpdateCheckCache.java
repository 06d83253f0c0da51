/*
 * Wraps one MMKV store named "appupcheck" as a lazily created singleton that holds update-check
 * settings and schedule times under short keys. put dispatches on the value's runtime type, and
 * the getters return 0, false or "" for missing keys. The next-request and next-popup helpers turn
 * an interval in hours into an absolute time in milliseconds.
 */
package com.dalrira.updatecheck.util;

import com.dalrira.updatecheck.download.DownloadInfo;
import com.tencent.mmkv.MMKV;

/**
 * 设置的属性与时间存储在集合中。
 */
public class UpdateCheckCache {

    private static MMKV cacheStore;
    /**
     * 下一次请求时间
     */
    public static final String KEY_NEXT_REQUEST_TIME = "nrt";
    /**
     * 服务器设置的请求间隔（小时）
     */
    private static final String KEY_NEW_REQUEST_INTERVAL = "rqi";
    /**
     * 弹窗间隔（小时）
     */
    private static final String KEY_NEW_POPUP_INTERVAL = "pui";
    /**
     * 下一次弹窗时间
     */
    private static final String KEY_NEXT_POPUP_TIME = "npt";

    /**
     * 弹窗次数
     */
    private static final String KEY_POPUP_TIMES = "puts";
    private static UpdateCheckCache INSTANCE;


    private UpdateCheckCache() {
        String MMKV_ID = "appupcheck";
        cacheStore = MMKV.mmkvWithID(MMKV_ID);
    }

    /**
     * 单例模式 防止每次都新建对象
     */
    public static UpdateCheckCache getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (UpdateCheckCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdateCheckCache();
                }
            }
        }
        return INSTANCE;
    }


    public void put(String key, Object object) {
        if (object instanceof String) {
            cacheStore.encode(key, (String) object);
        } else if (object instanceof Integer) {
            cacheStore.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            cacheStore.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            cacheStore.encode(key, (Float) object);
        } else if (object instanceof Long) {
            cacheStore.encode(key, (Long) object);
        } else if (object instanceof Double) {
            cacheStore.encode(key, (Double) object);
        } else if (object instanceof byte[]) {
            cacheStore.encode(key, (byte[]) object);
        } else {
            // Any other type is stored as its toString text and must be read back with getString.
            cacheStore.encode(key, object.toString());
        }
    }

    public long nextRequestTime() {
        int hours = getInt(KEY_NEW_REQUEST_INTERVAL);
        if (hours == 0) {
            // A missing or zero interval defaults to 6 hours, so the result is now plus 21,600,000
            // ms; unlike nextPopupTime, this value is not saved here.
            hours = 6;
        }
        return System.currentTimeMillis() + ((long) hours) * 3600000L;
    }

    public String getString(String key) {
        return cacheStore.decodeString(key, "");
    }

    public void remove(String key) {
        cacheStore.removeValueForKey(key);
    }

    /**
     * 获取下一次弹窗时间，就是当前时间加上间隔，并保存该时间
     */
    public long nextPopupTime(DownloadInfo info) {
        int hours;
        // Precedence is the info's positive interval, then the stored popup interval, then 12
        // hours; for example, an interval of 2 gives now plus 7,200,000 ms.
        if (info != null && info.getPopupInterval() > 0) {
            hours = info.getPopupInterval();
        } else {
            hours = getInt(KEY_NEW_POPUP_INTERVAL);
        }
        if (hours <= 0) {
            hours = 12;
        }
        long time = System.currentTimeMillis() + ((long) hours) * 3600000L;
        put(KEY_NEXT_POPUP_TIME, time);
        return time;
    }

    public Integer getInt(String key) {
        return cacheStore.decodeInt(key, 0);
    }

    public Long getLong(String key) {
        return cacheStore.decodeLong(key, 0);
    }

    public void saveRequestInterval(DownloadInfo info) {
        int interval = getInt(UpdateCheckCache.KEY_NEW_REQUEST_INTERVAL);
        // Writes only when the server value differs from the stored one; info must not be null.
        if (interval != info.getRequestInterval()) {
            put(UpdateCheckCache.KEY_NEW_REQUEST_INTERVAL, info.getRequestInterval());
        }
    }

    public void incrementPopupCount() {
        UpdateCheckCache instance = UpdateCheckCache.getInstance();
        // A missing count reads as 0, so the first call stores 1.
        int puts = instance.getInt(KEY_POPUP_TIMES);
        instance.put(KEY_POPUP_TIMES, puts + 1);
    }

    public Boolean getBoolean(String key) {
        return cacheStore.decodeBool(key, false);
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return cacheStore.decodeBool(key, defaultValue);
    }

}
