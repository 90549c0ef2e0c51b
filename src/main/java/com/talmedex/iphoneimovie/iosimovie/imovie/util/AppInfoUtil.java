/*
 * Reads facts about the device and the app from the platform: a screen size cached in static
 * fields, package data from PackageManager, build constants, the locale, connectivity, and CPU
 * details read from /proc/cpuinfo and sysfs. Lookups that can fail return a fallback (an empty
 * string, 0, "none" or "N/A") instead of throwing.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * Facts about the device and the installed app.
 */
public class AppInfoUtil {
    /**
     * Zero means not yet measured; the getters fill both values on first use.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Overwrites the cache on each call, so calling it again after a rotation stores the new
     * orientation's width and height.
     */
    public static void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        // Only a zero value triggers a read, so the size measured first is kept until
        // initScreenSize is called again.
        if (screenWidth == 0) {
            initScreenSize(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            initScreenSize(context);
        }
        return screenHeight;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Null for a package that is not installed, which the callers turn into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // versionName can be null in the package data, so both cases give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code of the given package, 0 when it is not installed. */
    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /** Device and version label sent with analytics events. */
    public static String getAppInfo() {
        // Joins model, OS release and the app's versionName with '|', for example a model "X1" on
        // release "11" gives "X1|11|" followed by the version name.
        return getModel() + "|" + getOsVersion() + "|" + VideoEditorApplication.versionName;
    }

    public static String getModel() {
        // String.valueOf turns a null build field into the text "null" rather than failing.
        return String.valueOf(Build.MODEL);
    }

    public static String getProduct() {
        return String.valueOf(Build.PRODUCT);
    }

    public static String getBrand() {
        return String.valueOf(Build.BRAND);
    }

    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, in which case an empty string is returned instead.
        return id == null ? "" : id;
    }

    /** The language code of the device, e.g. "en". */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /** The language and country of the device, e.g. "zh-CN". */
    public static String getLanguageCountry() {
        Locale locale = Locale.getDefault();
        // A locale with no country, such as "en", gives just "en"; "pt" with country "BR" gives
        // "pt-BR".
        return locale.getCountry().length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getStorageRoot(Context context) {
        File dir = Environment.getExternalStorageDirectory();
        // Falls back to the app's private files folder when no external storage directory is
        // reported.
        return dir == null ? context.getFilesDir().getAbsolutePath() : dir.getAbsolutePath();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both give "none"; otherwise the
        // network's type name, such as "WIFI" or "MOBILE".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    public static String getCpuName() {
        String hardware = readCpuInfo("Hardware");
        // When /proc/cpuinfo has no Hardware line, readCpuInfo gives "" and Build.HARDWARE is
        // used.
        return hardware.length() == 0 ? String.valueOf(Build.HARDWARE) : hardware;
    }

    public static int getCpuCoreCount() {
        // Counts the processors available to the VM, which can be fewer than the cores the device
        // has.
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuCommand() {
        return readCpuInfo("Features");
    }

    public static String getMaxCpuFreq() {
        // The cpufreq files hold kilohertz values for core 0 only; an unreadable file gives "N/A".
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public static String getMinCpuFreq() {
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
    }

    public static String getCurCpuFreq() {
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    private static String readCpuInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line that starts with the key and holds a colon wins; "Features\t:
                // half thumb fastmult" gives "half thumb fastmult", the text after the first
                // colon, trimmed.
                if (line.startsWith(key) && line.contains(":")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // not readable here
        }
        // A missing or unreadable file and an absent key all end here with an empty string.
        return "";
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // Only the first line is read and trimmed; an empty file gives "N/A", the same as an
            // unreadable one.
            return line == null ? "N/A" : line.trim();
        } catch (Exception e) {
            return "N/A";
        }
    }
}
