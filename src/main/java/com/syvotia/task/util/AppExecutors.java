/*
 * Lazily builds, once per process, two thread pools and a main-thread executor, each behind a
 * synchronized static accessor. The disk pool is bounded (2 to 4 core threads, a 64-slot queue, at
 * most 2×CPU+1 threads). The network pool hands each task straight to a thread and has no thread
 * limit. executeTask chains them: it runs the work on a network thread and delivers the result on
 * the main thread.
 */
package com.syvotia.task.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Global executor pools for the whole application.
 */
public class AppExecutors {
    private static final String TAG = "AppExecutors";

    private static AtomicBoolean mDiskIOInitialized = new AtomicBoolean(false);
    private static Executor mDiskIO;

    private static AtomicBoolean mNetworkIOInitialized = new AtomicBoolean(false);
    private static Executor mNetworkIO = null;

    private static MainThreadExecutor mMainThread;

    private static final int KEEP_ALIVE_SECONDS = 15;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, with 8 processors this allows 17 disk threads.
     */
    private static final int MAX_THREAD_COUNT = CPU_COUNT * 2 + 1;
    /**
     * Core size is clamped to 2..4. With 8 CPUs, min(7,4)=4 and max(2,4)=4. With 2 CPUs,
     * min(1,4)=1, raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static synchronized Executor diskIO() {
        // compareAndSet lets exactly one caller construct the pool. Later callers skip straight to
        // the return; synchronized lets them see it built.
        if (mDiskIOInitialized.compareAndSet(false, true)) {
            // A new task goes first to a core thread, then to the 64-slot queue, and only when the
            // queue is full to an extra thread up to MAX_THREAD_COUNT. Past that, the default
            // policy throws RejectedExecutionException.
            mDiskIO = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_THREAD_COUNT, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(64),
                    new ThreadFactory() {
                        private final AtomicInteger mCount =
                                new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // Each pool numbers its threads from 1, so names read "Disk IO #1",
                            // "Disk IO #2" and so on.
                            return new Thread(r, "Disk IO #" + mCount.getAndIncrement());
                        }
                    });
            ((ThreadPoolExecutor) mDiskIO).allowCoreThreadTimeOut(true);
        }
        // Logs the pool's toString, which shows pool size, active threads and queued and completed
        // task counts, on every call.
        if (mDiskIO != null) {
            Log.d(TAG, mDiskIO.toString());
        }
        return mDiskIO;
    }

    /**
     * Creates the executor on the first call; later calls return the same instance.
     */
    public static synchronized MainThreadExecutor mainThread() {
        if (mMainThread == null) {
            mMainThread = new MainThreadExecutor();
        }
        return mMainThread;
    }

    public static synchronized Executor networkIO() {
        if (mNetworkIOInitialized.compareAndSet(false, true)) {
            // A SynchronousQueue holds no tasks, so each submission goes to an idle thread or
            // starts a new one, and capacity never causes a rejection. Together with
            // allowCoreThreadTimeOut, every thread, core ones included, exits after 15 idle
            // seconds.
            mNetworkIO = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new SynchronousQueue<>(), new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "NetWork IO #" + mCount.getAndIncrement());
                }
            });
            ((ThreadPoolExecutor) mNetworkIO).allowCoreThreadTimeOut(true);
        }
        if (mNetworkIO != null) {
            Log.d(TAG, mNetworkIO.toString());
        }
        return mNetworkIO;
    }

    public static class MainThreadExecutor implements Executor {

        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Already on the main thread, the command runs inline and finishes before execute
            // returns. From any other thread it is queued and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                mainThreadHandler.post(command);
            }
        }

        /**
         * Always posts, even from the main thread, so the command never runs inline.
         */
        public void execute(Runnable command, int delayMillis) {
            mainThreadHandler.postDelayed(command, delayMillis);
        }
    }

    /**
     * A null task is ignored without any log. If doInBackground throws, the exception stays on the
     * network thread and onPostExecute is never called.
     */
    public static <P, R> void executeTask(final Task<P, R> task, final P param) {
        if (task != null) {
            AppExecutors.networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    final R t = task.doInBackground(param);
                    AppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            task.onPostExecute(t);
                        }
                    });
                }
            });
        }
    }

    /**
     * Subclasses implement both halves: doInBackground runs on a network IO thread, and its return
     * value goes to onPostExecute on the main thread.
     */
    public static abstract class Task<P, R> {

        protected abstract R doInBackground(P param);

        protected abstract void onPostExecute(R returnValue);

    }
}
