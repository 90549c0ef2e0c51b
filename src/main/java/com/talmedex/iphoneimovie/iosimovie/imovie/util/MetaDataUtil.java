package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

    /** A string meta-data value of the application, or def when it is missing. */
    public static String getMetaData(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? def : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    // TEMP until engine lands: called by ThirdPartVaultHelper, compiled with ExportNotifier
    public static void deleteDir(String path) {
    }
}
