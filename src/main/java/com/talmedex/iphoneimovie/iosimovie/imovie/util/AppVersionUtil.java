package com.talmedex.iphoneimovie.iosimovie.imovie.util;

public class AppVersionUtil {

    /** The dotted numeric part of a version name, safe in a URL: "2.3.1 beta" gives "2.3.1". */
    public static String formatVersionName(String versionName) {
        if (versionName == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : versionName.toCharArray()) {
            if (Character.isDigit(c) || c == '.') {
                sb.append(c);
            } else if (sb.length() > 0) {
                break;
            }
        }
        return sb.toString();
    }
}
