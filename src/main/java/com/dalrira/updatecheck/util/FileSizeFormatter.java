/*
 * Turns a byte count into a readable size string and converts dp into pixels. formatSize(long)
 * picks the unit base from the API level, and formatSize(float, long) divides until the quotient
 * drops below one, then passes the original size to the matching unit formatter.
 */
package com.dalrira.updatecheck.util;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static String formatSize(long length) {
        /**
         * API 26及以上按1000进制计算，否则按1024进制
         */
        float base = 1024.0F;
        // From API 26 the base is 1000, so 1,500,000 bytes gives "1.50 MB"; on earlier levels the
        // base is 1024.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            base = 1000.0F;
        }
        return formatSize(base, length);
    }

    public static String formatBytes(long size) {
        return "" + size + " B";
    }

    public static String formatKb(float base, long size) {
        return new DecimalFormat("###.00").format(size / base) + " KB";
    }

    public static String formatMb(float base, long size) {
        return new DecimalFormat("###.00").format(size / base / base) + " MB";
    }

    public static String formatTb(float base, long size) {
        return new DecimalFormat("###.00").format(size / base / base / base / base) + " TB";
    }

    public static String formatGb(float base, long size) {
        return new DecimalFormat("###.00").format(size / base / base / base) + " GB";
    }


    public static String formatSize(float base, long size) {
        // The first quotient below one selects the unit; sizes beyond the TB range still print as
        // TB.
        float r = size / base;
        if (r < 1) {
            return formatBytes(size);
        }

        r = r / base;
        if (r < 1) {
            return formatKb(base, size);
        }

        r = r / base;
        if (r < 1) {
            return formatMb(base, size);
        }

        r = r / base;
        if (r < 1) {
            return formatGb(base, size);
        }

        r = r / base;
        if (r < 1) {
            return formatTb(base, size);
        }

        return formatTb(base, size);
    }

    public static int dpToPx( Context context,  float dp) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, so 15.6
        // px becomes 16.
        return (int) (0.5F + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
