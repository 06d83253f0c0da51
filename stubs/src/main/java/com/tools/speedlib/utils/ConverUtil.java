// Stand-in for the speed-test library com.tools.speedlib (not served): ConverUtil, the speed converter.
package com.tools.speedlib.utils;

import java.util.Locale;

public class ConverUtil {

    private static final String[] UNITS = {"B/S", "KB/S", "MB/S", "GB/S"};

    /** Bytes per second as {value, unit}, e.g. 1536 gives {"1.50", "KB/S"}. */
    public static String[] fomartSpeed(long speed) {
        double value = speed;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[] {String.format(Locale.US, "%.2f", value), UNITS[unit]};
    }

    /** Gauge percent on a log scale: 0 B/S gives 0, 1 KB/S 6, 100 MB/S and more 100. */
    public static int getSpeedPercent(long speed) {
        return (int) Math.min(100, Math.round(Math.log10(1 + speed / 1024.0) * 20));
    }
}
