/*
 * Reads display metrics and system memory and joins them into one text block, each value on its
 * own newline-led line.
 */
package com.bellalio.videoeditor.videomaker.device;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display and memory facts for the device report.
 */
public class DeviceInfo {

    public static String describe(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Shifting right by 20 floors bytes to whole megabytes, so 3,221,225,472 bytes reads as
        // 3072MB.
        return "\ndensity:" + dm.density + "\ndensityDpi:" + dm.densityDpi
                + "\ntotalMem:" + (memory.totalMem >> 20) + "MB\navailMem:" + (memory.availMem >> 20) + "MB";
    }
}
