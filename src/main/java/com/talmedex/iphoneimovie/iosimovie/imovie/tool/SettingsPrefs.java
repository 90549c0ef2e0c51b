package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

/**
 * The user's settings, one preference key each.
 */
public class SettingsPrefs {
    private static final String PREFS = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Export quality: 0 manual, 1 fast, 2 HD, 3 1080p. */
    public static int getExportQuality(Context context, int def) {
        return getInt(context, "export_quality", def);
    }

    public static void setExportQuality(Context context, int value) {
        putInt(context, "export_quality", value);
    }

    /** Export folder, an index into the path list. */
    public static int getExportPath(Context context, int def) {
        return getInt(context, "export_path", def);
    }

    public static void setExportPath(Context context, int value) {
        putInt(context, "export_path", value);
    }

    /** Export mode: 0 in the background, 1 in the foreground. */
    public static int getExportMode(Context context, int def) {
        return getInt(context, "export_mode", def);
    }

    public static void setExportMode(Context context, int value) {
        putInt(context, "export_mode", value);
    }

    /** Square clips: 0 adjust by hand, 1 crop, 2 fit. */
    public static int getSquareMode(Context context) {
        return getInt(context, "square_mode", 0);
    }

    public static void setSquareMode(Context context, int value) {
        putInt(context, "square_mode", value);
    }

    /** Watermark: 0 on, 1 off. */
    public static int getWatermarkMode(Context context) {
        return getInt(context, "watermark_mode", 0);
    }

    public static void setWatermarkMode(Context context, int value) {
        putInt(context, "watermark_mode", value);
    }

    /** Video background: 1 white, 2 black, 3 gauss. */
    public static int getVideoBackground(Context context, int def) {
        return getInt(context, "video_background", def);
    }

    public static void setVideoBackground(Context context, int value) {
        putInt(context, "video_background", value);
    }

    /** Media file scan: 0 not offered, 1 on, 2 off. */
    public static int getFileScanMode(Context context) {
        return getInt(context, "file_scan_mode", 1);
    }

    public static void setFileScanMode(Context context, int value) {
        putInt(context, "file_scan_mode", value);
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("push_enabled", true);
    }

    public static void setPushEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("push_enabled", value).apply();
    }

    public static boolean isHwAccelEnabled(Context context) {
        return prefs(context).getBoolean("hw_accel_enabled", false);
    }

    public static void setHwAccelEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("hw_accel_enabled", value).apply();
    }

    /** The video decoder's output format found on this device (1 RGB24), def when not yet found. */
    public static int getVideoDecoderFormat(Context context, int def) {
        return getInt(context, "video_dec_fmt", def);
    }

    /** "true" while the home screen is open, else "false". */
    public static String getMainLaunchedFlag(Context context) {
        return prefs(context).getString("main_launched", "false");
    }

    public static void setMainLaunchedFlag(Context context, String value) {
        prefs(context).edit().putString("main_launched", value).apply();
    }

    /** Remembers whether the storage in use is removable and where its root is. */
    public static void saveStorageState(Context context, boolean removable, String root) {
        prefs(context).edit().putBoolean("storage_removable", removable).putString("storage_root", root).apply();
    }

    /** Whether the bundled default music is copied out for this version. */
    public static void setDefaultMusicReady(Context context, boolean ready, String versionName) {
        prefs(context).edit().putBoolean("default_music_ready_" + versionName, ready).apply();
    }


    /** The day, as yyyy-MM-dd, of the last daily reward. */
    public static String getLastRewardDate(Context context, String def) {
        return prefs(context).getString("last_reward_date", def);
    }

    public static void saveLastRewardDate(Context context, String date) {
        prefs(context).edit().putString("last_reward_date", date).apply();
    }

    /** The QQ contact and group, and the WeChat account, offered in the settings. */
    public static String getQqNumber() {
        return VideoEditorApplication.getInstance().getString(R.string.qq_number);
    }

    public static String getQqGroup() {
        return VideoEditorApplication.getInstance().getString(R.string.qq_group);
    }

    public static String getWechatId() {
        return VideoEditorApplication.getInstance().getString(R.string.wechat_id);
    }
}
