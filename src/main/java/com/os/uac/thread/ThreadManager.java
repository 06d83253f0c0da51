/*
 * Hands out lazily created, process-wide executors, each built on first request and reused
 * afterwards. Every getter is static synchronized on the class, so concurrent first calls still
 * create only one instance per field. The volatile fields make the stored reference visible to
 * other threads. None of the executors is shut down by this class.
 */
package com.os.uac.thread;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadManager {

    private static final String TAG = "ThreadManager";

    private static volatile ScheduledExecutorService coreExecutor;
    private static volatile ExecutorService normalExecutor;
    private static volatile ExecutorService callbackExecutor;

    private static volatile ScheduledExecutorService tokenScheduler;
    private static volatile ScheduledExecutorService trackerExecutor;

    synchronized public static ScheduledExecutorService getCoreExecutor() {
        if (coreExecutor == null) {
            Log.i(TAG, " init core executor ...");
            coreExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return coreExecutor;
    }

    synchronized public static ExecutorService getNormalExecutor() {
        if (normalExecutor == null) {
            Log.i(TAG, " init normal executor ...");
            // Up to five tasks run at once; extra ones wait in an unbounded queue.
            normalExecutor = Executors.newFixedThreadPool(5);
        }
        return normalExecutor;
    }

    synchronized public static ExecutorService getCallbackExecutor() {
        if (callbackExecutor == null) {
            Log.i(TAG, " init callback executor ...");
            // One thread, so callback tasks run one at a time in submission order.
            callbackExecutor = Executors.newSingleThreadExecutor();
        }
        return callbackExecutor;
    }

    /**
     * Unlike the getters, returns a new single-thread executor on every call; nothing here keeps a
     * reference, so shutting it down is left to the caller.
     */
    synchronized public static ScheduledExecutorService createScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }


    synchronized public static ScheduledExecutorService getTokenScheduler() {
        if (tokenScheduler == null) {
            Log.i(TAG, " init getTokenScheduler executor ...");
            tokenScheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return tokenScheduler;
    }

    synchronized public static ScheduledExecutorService getTrackerExecutor() {
        if (trackerExecutor == null) {
            Log.i(TAG, " init tracker executor ...");
            trackerExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return trackerExecutor;
    }

}
