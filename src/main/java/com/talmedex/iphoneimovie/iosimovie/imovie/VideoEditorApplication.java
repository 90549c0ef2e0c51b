package com.talmedex.iphoneimovie.iosimovie.imovie;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.SettingsPrefs;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;

import org.xvideo.videoeditor.database.ConfigServer;

import hl.productor.fxlib.FxConfig;

import java.util.List;

/**
 * The application: sets up what every screen reads (device and app facts, settings, the image
 * loader) and answers which edition runs and what the user has bought.
 */
public class VideoEditorApplication extends Application {
    private static VideoEditorApplication instance;
    public static Context appContext;

    public static String languageCode = "";
    public static String appPackageName = "";
    public static String versionName = "";
    public static int versionCode;
    public static int screenWidth;
    public static int screenHeight;
    public static int[] screenResolution;
    public static String googlePlayUrl = "";
    public static String marketPackageName = "";
    public static String normalVersionUrl = "";
    /** The edition built: normal, lite, pro or beta (setting app_edition). */
    public static String edition = "normal";

    // material store
    public static String interfaceUrl = "";
    public static boolean useCloudFront;
    public static boolean incentiveAdRewarded;
    public static int proDialogType;
    /** The one listener of material downloads: the store page on screen. */
    public com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadListener currentDownloadListener;
    /** Set while ads update the store lists in place (the "ad_up" broadcast). */
    public boolean adUpdateMode;
    private final java.util.Map<String, Integer> materialStateMap = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
    private final java.util.Map<String, com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean> taskList = new java.util.concurrent.ConcurrentHashMap<String, com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean>();
    private com.talmedex.iphoneimovie.iosimovie.imovie.db.DbManager dbManager;

    /** Each material's download state by id (see MaterialDownloadUtil.updateMaterialStates). */
    public java.util.Map<String, Integer> getMaterialStateMap() {
        return materialStateMap;
    }

    /** The downloads not yet finished, by id. */
    public java.util.Map<String, com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean> getTaskList() {
        return taskList;
    }

    public synchronized com.talmedex.iphoneimovie.iosimovie.imovie.db.DbManager getDbManager() {
        if (dbManager == null) {
            dbManager = new com.talmedex.iphoneimovie.iosimovie.imovie.db.DbManager(this);
        }
        return dbManager;
    }

    public boolean isAdUpdateMode() {
        return adUpdateMode;
    }

    /** Whether an ad may be watched to unlock pro materials: while ads are shown. */
    public boolean isIncentiveAdEnabled() {
        return isAdEnabled();
    }

    public void displayImage(String uri, android.widget.ImageView imageView, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        initDeviceInfo();
        ConfigServer.init(this);
        FxConfig.backgroundMode = SettingsPrefs.getVideoBackground(this, 3);
        FxConfig.gaussBackground = FxConfig.backgroundMode == 3;
        FxConfig.hwAccelEnabled = SettingsPrefs.isHwAccelEnabled(this);
        FxConfig.hwAccelApplied = FxConfig.hwAccelEnabled;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    /** Fills the device and app facts from the locale, the display and the package manager. */
    public void initDeviceInfo() {
        languageCode = AppInfoUtil.getLanguageCode();
        appPackageName = getPackageName();
        versionName = AppInfoUtil.getVersionName(this);
        versionCode = AppInfoUtil.getVersionCode(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenResolution = new int[]{screenWidth, screenHeight};
        edition = getString(R.string.app_edition);
        marketPackageName = appPackageName;
        googlePlayUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
        normalVersionUrl = "market://details?id=" + appPackageName;
    }

    public static VideoEditorApplication getInstance() {
        return instance;
    }

    public static VideoEditorApplication getAppContext() {
        return instance;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static int getScreenWidth(Context context, boolean refresh) {
        if (refresh || screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /** A tablet-sized screen. */
    public static boolean isLargeScreen() {
        int size = instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isHighPerformanceDevice() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return isAppInstalled(instance, packageName);
    }

    public static boolean hasGooglePlay() {
        return isAppInstalled(instance, "com.android.vending");
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app's activity of the given simple name. */
    public static void openActivity(Context context, String simpleName) {
        Intent intent = new Intent();
        intent.setClassName(context, appPackageName + ".activity." + simpleName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // editions

    public static boolean isNormalVersion() {
        return "normal".equals(edition);
    }

    public static boolean isLiteVersion() {
        return "lite".equals(edition);
    }

    public static boolean isBetaVersion() {
        return "beta".equals(edition);
    }

    /** The paid pro edition. */
    public static boolean isPro() {
        return "pro".equals(edition);
    }

    // purchases: no billing service is built in, so each answers from what is stored

    /** The pro subscription. */
    public static boolean isMemberVersion() {
        return ActivityUtils.isVip(instance);
    }

    public static boolean isProUser() {
        return ActivityUtils.isProPurchased(instance) || ActivityUtils.isVip(instance);
    }

    public boolean isPaidVersion() {
        return isPro() || isProUser();
    }

    /** The pro upgrade is offered in the normal edition until it is bought. */
    public static boolean canBuyPro() {
        return isNormalVersion() && !isProUser();
    }

    public static boolean isAdFree() {
        return isPro() || ActivityUtils.isAdFree(instance);
    }

    public static boolean isAdEnabled() {
        return !isAdFree();
    }

    /** Whether pro materials can be subscribed to; no subscription is sold here. */
    public static boolean isSubscriptionEnabled() {
        return false;
    }

    /** Opens the store page where pro is bought, tagged with where the user came from. */
    public static void startProPurchase(Context context, String referrer) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName + "&referrer=" + referrer));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            intent.setData(Uri.parse(googlePlayUrl + "&referrer=" + referrer));
            context.startActivity(intent);
        }
    }

    // home

    // settings

    // ads

    // share and badge

    // engine
}
