/*
 * Time helpers that use the device's default time zone and locale: the current hour of day (0–23),
 * and an epoch-millisecond time formatted as "yyyy-MM-dd HH:mm:ss".
 */
package com.dalrira.updatecheck.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(time));
    }
}
