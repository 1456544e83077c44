package com.example.chaoyun.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times in milliseconds.
 */
public class DateUtil {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Whether the time falls on today's date. */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether the time is already behind us. */
    public static boolean isPast(long millis) {
        return millis < System.currentTimeMillis();
    }

    /** Whether the time (seconds) is at most three days before now (seconds). */
    public static boolean isWithinThreeDays(long nowSeconds, long seconds) {
        return nowSeconds - seconds <= 3 * 24 * 60 * 60L;
    }
}
