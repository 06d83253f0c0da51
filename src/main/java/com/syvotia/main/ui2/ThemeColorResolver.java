/*
 * Turns a color resource ID into a packed ARGB int through ContextCompat, which applies the
 * context's theme on newer platform versions.
 */
package com.syvotia.main.ui2;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 颜色资源解析
 */
public class ThemeColorResolver {

    /**
     * 根据颜色资源 ID 获取颜色值
     */
    public static int resolveColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
