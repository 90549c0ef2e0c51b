package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.File;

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

    /** The bitmap scaled to size {width, height}; the source is recycled if asked. */
    public static Bitmap fitToSize(Bitmap src, int[] size, boolean recycle) {
        Bitmap out = Bitmap.createScaledBitmap(src, size[0], size[1], true);
        if (recycle && out != src) {
            src.recycle();
        }
        return out;
    }

    /** Bytes of the file, 0 when there is none. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** Deletes the file or the directory with all it holds. */
    public static boolean deleteDir(String path) {
        return deleteAll(new File(path));
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }
}
