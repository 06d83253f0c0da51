package com.syvotia.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted work in order on one background thread, started on the first post.
 */
public class AsyncHandler {
    private static Handler handler;

    public static synchronized void post(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AsyncHandler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
