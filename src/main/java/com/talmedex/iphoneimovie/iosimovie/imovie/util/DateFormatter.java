package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and a stopwatch.
 */
public class DateFormatter {
    private static long startTime = System.currentTimeMillis();

    /** Today's date in the given pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Restarts the stopwatch. */
    public static void start() {
        startTime = now();
    }

    /** Milliseconds since the stopwatch was started. */
    public static long elapsed() {
        return now() - startTime;
    }
}
