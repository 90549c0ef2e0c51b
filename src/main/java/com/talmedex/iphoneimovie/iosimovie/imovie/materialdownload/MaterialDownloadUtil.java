package com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Helpers of the material downloads.
 */
public class MaterialDownloadUtil {

    /** Whether a process of the given name is running, such as the app's badge service process. */
    public static boolean isProcessAlive(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
