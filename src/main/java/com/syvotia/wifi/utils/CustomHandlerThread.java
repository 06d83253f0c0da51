package com.syvotia.wifi.utils;

import android.os.HandlerThread;
import android.util.Log;

/**
 * 自定义线程 HandlerThread，在 后台线程的 run 方法中进行 try 以防止崩溃
 */
public class CustomHandlerThread extends HandlerThread {

    private static final String TAG = "CustomHandlerThread";

    public CustomHandlerThread(String name) {
        super(name);
    }

    public CustomHandlerThread(String name, int priority) {
        super(name, priority);
    }

    /**
     * 等同于 new CustomHandlerThread(String name)，
     * @param name 线程名
     */
    public static HandlerThread create(String name) {
        return new CustomHandlerThread(name);
    }

    /**
     * 等同与 new CustomHandlerThread(String name, int priority)
     * @param name  线程名
     * @param priority  线程优先级
     */
    public static HandlerThread create(String name, int priority) {
        return new CustomHandlerThread(name, priority);
    }

    @Override
    public void run() {
        // Catching here ends the looper loop quietly, so an exception in a posted task stops this
        // thread instead of the process. Errors still propagate.
        try {
            super.run();
        } catch (Exception e) {
            Log.e(TAG, "run e =" + e);
            e.printStackTrace();
        }
    }
}
