package com.talmedex.iphoneimovie.iosimovie.imovie;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mobvista.AppWall;

import org.xvideo.videoeditor.database.ConfigServer;

/**
 * The app's stored state outside the user's settings, one preference key each.
 */
public class ActivityUtils {
    private static final String PREFS = "app_state";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // purchases and unlocks: nothing in the app sells, so all stay locked unless set

    /** The one-time pro purchase. */
    public static boolean isProPurchased(Context context) {
        return getBoolean(context, "pro_purchased", false);
    }

    /** The pro subscription. */
    public static boolean isVip(Context context) {
        return getBoolean(context, "vip", false);
    }

    public static boolean isAdFree(Context context) {
        return isProPurchased(context) || isVip(context);
    }

    /** Pro materials unlocked by sharing the app. */
    public static boolean isShareUnlocked(Context context) {
        return getBoolean(context, "share_unlocked", false);
    }

    public static boolean isAllMaterialUnlocked(Context context) {
        return getBoolean(context, "all_material_unlocked", false);
    }

    public static boolean shouldHideListAd(Context context) {
        return isAdFree(context);
    }

    public static boolean isListAdHidden(Context context) {
        return shouldHideListAd(context);
    }

    public static boolean shouldHideHeaderAd(Context context) {
        return isVip(context);
    }

    public static boolean shouldHideIncentiveAd(Context context) {
        return isAdFree(context);
    }

    public static boolean isAdBlocked(Context context) {
        return isAdFree(context);
    }

    // ads

    public static boolean isFacebookAdBlocked(Context context) {
        return getBoolean(context, "facebook_ad_blocked", false);
    }

    public static void setFacebookAdBlocked(Context context, boolean value) {
        putBoolean(context, "facebook_ad_blocked", value);
    }

    /** Remembers the package of the last ad clicked, to reward its install. */
    public static void saveClickedAdPackage(Context context, String packageName) {
        prefs(context).edit().putString("clicked_ad_package", packageName).apply();
    }

    // power (charging screen) ad

    /** The power-ad configuration as the server sent it, "" when none. */
    public static String getPowerAdConfig(Context context) {
        return prefs(context).getString("power_ad_config", "");
    }

    public static void savePowerAdData(Context context, String data) {
        prefs(context).edit().putString("power_ad_config", data).apply();
    }

    public static boolean isFastChargeEnabled(Context context) {
        return getBoolean(context, "fast_charge", false);
    }

    public static void setFastChargeEnabled(Context context, boolean value) {
        putBoolean(context, "fast_charge", value);
    }

    /** Whether the fast-charge setting has been seen, which hides its "new" badge. */
    public static boolean isPowerSettingSeen(Context context) {
        return getBoolean(context, "power_setting_clicked", false);
    }

    public static void setPowerSettingClicked(Context context, boolean value) {
        putBoolean(context, "power_setting_clicked", value);
    }

    /** Whether the user has changed the fast-charge setting, so the server's default no longer applies. */
    public static void setPowerSettingChanged(Context context, boolean value) {
        putBoolean(context, "power_setting_changed", value);
    }

    // server switch

    public static boolean isReleaseServer(Context context) {
        return getBoolean(context, "release_server", true);
    }

    public static void setReleaseServer(Context context, boolean value) {
        putBoolean(context, "release_server", value);
        ConfigServer.isConnRelUrl = value;
    }

    public static String getServerUrl(Context context) {
        return ConfigServer.getServerUrl();
    }

    // music category cache

    public static String getMusicCategoryCache(Context context) {
        return prefs(context).getString("music_category_cache", "");
    }

    public static void saveMusicCategoryCache(Context context, String json) {
        prefs(context).edit().putString("music_category_cache", json).apply();
    }

    public static int getMusicCategoryCacheVersion(Context context) {
        return prefs(context).getInt("music_category_cache_version", -1);
    }

    public static void setMusicCategoryCacheVersion(Context context, int version) {
        prefs(context).edit().putInt("music_category_cache_version", version).apply();
    }

    // app-icon badge

    public static boolean isBadgeFirstCheck(Context context) {
        return getBoolean(context, "badge_first_check", true);
    }

    public static void setBadgeFirstCheck(Context context, boolean value) {
        putBoolean(context, "badge_first_check", value);
    }

    public static long getBadgeFirstInterval(Context context) {
        return prefs(context).getLong("badge_first_interval", 0L);
    }

    public static void setBadgeFirstInterval(Context context, long value) {
        prefs(context).edit().putLong("badge_first_interval", value).apply();
    }

    public static long getBadgeRepeatInterval(Context context) {
        return prefs(context).getLong("badge_repeat_interval", 24 * 3600000L);
    }

    public static void setBadgeRepeatInterval(Context context, long value) {
        prefs(context).edit().putLong("badge_repeat_interval", value).apply();
    }

    public static long getBadgeLastRequestTime(Context context) {
        return prefs(context).getLong("badge_last_request_time", 0L);
    }

    public static void setBadgeLastRequestTime(Context context, long value) {
        prefs(context).edit().putLong("badge_last_request_time", value).apply();
    }

    public static boolean isBadgeShown(Context context) {
        return getBoolean(context, "badge_shown", false);
    }

    public static void setBadgeShown(Context context, boolean value) {
        putBoolean(context, "badge_shown", value);
    }

    public static void setBadgeSwitchOn(Context context, boolean value) {
        putBoolean(context, "badge_switch_on", value);
    }

    /** Whether the context is an activity that is finishing or gone. */
    public static boolean isDeactivated(Context context) {
        return context instanceof Activity && VideoEditorApplication.isActivityDestroyed((Activity) context);
    }

    /** Opens the app wall of the given ad network, through the wall's SDK. */
    public static void showAppWall(Context context, String channel) {
        AppWall.show(context, channel);
    }

    /** The lite edition's pro unlock as the install referrer set it, -1 until then. */
    public static int getProUnlockStatus(Context context) {
        return prefs(context).getInt("pro_unlock_status", -1);
    }

    public static void setProUnlockStatus(Context context, int status) {
        prefs(context).edit().putInt("pro_unlock_status", status).apply();
    }
}
