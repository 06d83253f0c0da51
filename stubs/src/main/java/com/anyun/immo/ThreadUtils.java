// Stand-in for com.anyun.immo.ThreadUtils (ad SDK helper, not served): runs tasks on the main thread.
package com.anyun.immo;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public interface Task {
        void run();
    }

    public static void post(final Task task) {
        new Handler(Looper.getMainLooper()).post(task::run);
    }
}
