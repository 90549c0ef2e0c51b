package com.xvideostudio.videoeditor.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's debug switch. Every name the code calls answers through {@link #isDebug}.
 */
public class Tools {

    /** Whether this is a debuggable build. */
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode(Context context) {
        return isDebug(context);
    }

    public static boolean isDebugEnabled(Context context) {
        return isDebug(context);
    }

    public static boolean isDebugBuild(Context context) {
        return isDebug(context);
    }

    /** Whether the Tuia app-ad channel is built in; this build has none. */
    public static boolean isTuiaAppad(Context context) {
        return false;
    }
}
