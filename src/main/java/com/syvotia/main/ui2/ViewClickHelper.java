/*
 * Static click helpers: one dims and blocks a view, and the other filters repeated taps using one
 * timestamp shared by every caller.
 */
package com.syvotia.main.ui2;

import android.view.View;

public class ViewClickHelper {
    /**
     * 设置控件可用状态：不可用时半透明（alpha 0.3）且不可点击
     */
    public static void setEnabledWithAlpha(View view, boolean enabled) {
        if (enabled) {
            view.setAlpha(1.0f);
            view.setClickable(true);
        } else {
            // Only alpha and clickable change here. setOnClickListener makes a view clickable
            // again, so call this after attaching listeners.
            view.setAlpha(0.3f);
            view.setClickable(false);
        }
    }

    /** 防快速双击 */
    private static long lastClickTime = 0;
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        // A click less than 500 ms after the last accepted one is rapid and leaves lastClickTime
        // unchanged. For example, clicks at 1000, 1300 and 1600 ms return false, true and false. A
        // zero or negative gap counts as a new click.
        if (0 < now - lastClickTime && now - lastClickTime < 500) return true;
        lastClickTime = now;
        return false;
    }
}
