/*
 * Owns one background HandlerThread and a Handler on its looper, reached through a lazily created
 * shared instance. getHandler, getLooper, post and postDelayed first run checkInit, which rebuilds
 * the thread under a default name whenever the thread, its looper or the handler is missing, so
 * calls after onDestroy start a fresh worker.
 */
package com.syvotia.wifi.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class WorkHandler {

    // singleton, view 用
    private static WorkHandler sInstance;
    private Handler mHandler;
    private HandlerThread mWorkThread;

    private WorkHandler() {
    }

    private void checkInit() {
        if (mWorkThread == null || mWorkThread.getLooper() == null || mHandler == null) {
            init("MainVw-smart");
        }
    }

    public static WorkHandler viewInstance() {
        if (sInstance == null) {
            sInstance = new WorkHandler();
        }
        return sInstance;
    }

    public Handler getHandler() {
        checkInit();
        return mHandler;
    }

    public Looper getLooper() {
        checkInit();
        return mWorkThread.getLooper();
    }

    public void init(String threadName) {
        mWorkThread = CustomHandlerThread.create(threadName);

        // start the thread and fetch its looper, retrying up to 4 times
        Looper looper = null;
        int tryTime = 0;
        // HandlerThread.getLooper waits for a started thread to prepare its looper but returns
        // null when the thread is not alive, so start and lookup are retried up to four times; if
        // all fail, mHandler keeps its previous value.
        while (tryTime < 4 && looper == null) {
            try {
                if (!mWorkThread.isAlive()) {
                    mWorkThread.start();
                }
                looper = mWorkThread.getLooper();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tryTime++;
        }
        if (looper != null) {
            mHandler = new Handler(looper);
        }
    }

    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mWorkThread != null) {
            mWorkThread.quitSafely();
            mWorkThread = null;
        }
    }

    public void post(Runnable run) {
        checkInit();
        // On the worker thread the task runs inline instead of being queued, so it runs ahead of
        // pending messages; with no handler it is dropped.
        if (Thread.currentThread() == mWorkThread) {
            run.run();
        } else if (mHandler != null) {
            mHandler.post(run);
        }
    }

    public boolean postDelayed(Runnable run, long delayMillis) {
        checkInit();
        if (mHandler == null) return false;
        return mHandler.postDelayed(run, delayMillis);
    }

    public void removeCallbacks(Runnable run) {
        if (mHandler != null && run != null) {
            mHandler.removeCallbacks(run);
        }
    }

}
