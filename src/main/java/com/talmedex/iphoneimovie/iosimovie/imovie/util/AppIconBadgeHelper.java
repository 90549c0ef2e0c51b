package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.content.Context;
import android.content.Intent;

/**
 * Puts a count on the app's launcher icon through the badge broadcast that launchers listen for;
 * a count of 0 clears it.
 */
public class AppIconBadgeHelper {

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch == null ? "" : launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        setBadgeCount(context, 0);
    }
}
