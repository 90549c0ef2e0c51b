/*
 * Thin wrapper over android.util.Log that uses a default tag when the tag is null and writes a
 * null message as the text "null".
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.util.Log;

/**
 * The app's tagged log; debug, info and log write through {@link #d}.
 */
public class Logger {
    private static final String DEFAULT_TAG = "VideoEditor";

    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
