package com.talmedex.iphoneimovie.iosimovie.imovie.util;

public class StringUtil {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** Whether s is one or more digits. */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }
}
