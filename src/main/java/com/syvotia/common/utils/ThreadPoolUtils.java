package com.syvotia.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the calling thread. The first argument picks a pool; this build has one.
 */
public class ThreadPoolUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(int type, Runnable runnable) {
        POOL.execute(runnable);
    }
}
