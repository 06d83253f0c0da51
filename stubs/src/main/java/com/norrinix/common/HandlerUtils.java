// Stand-in for com.norrinix.common.HandlerUtils (norrinix "Reaper" ad loader, not served): main-thread delays.
package com.norrinix.common;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
