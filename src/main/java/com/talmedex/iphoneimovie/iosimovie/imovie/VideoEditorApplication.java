package com.talmedex.iphoneimovie.iosimovie.imovie;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdTrafficControl;
import com.talmedex.iphoneimovie.iosimovie.imovie.badge.UrlConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.MySelfAdResponse;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.MyVideoManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.db.DbManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.entity.TransformEntity;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadListener;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.LanguageUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.SettingsPrefs;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;

import org.xvideo.videoeditor.database.ConfigServer;

import hl.productor.fxlib.FxConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    public static String interfaceUrl = "";
    public static boolean useCloudFront;
    public static boolean incentiveAdRewarded;
    public static int proDialogType;
    /** The one listener of material downloads: the store page on screen. */
    public MaterialDownloadListener currentDownloadListener;
    /** Set while ads update the store lists in place (the "ad_up" broadcast). */
    public boolean adUpdateMode;
    private final Map<String, Integer> materialStateMap = new ConcurrentHashMap<String, Integer>();
    private final Map<String, SiteInfoBean> taskList = new ConcurrentHashMap<String, SiteInfoBean>();
    private DbManager dbManager;

    /** Each material's download state by id (see MaterialDownloadUtil.updateMaterialStates). */
    public Map<String, Integer> getMaterialStateMap() {
        return materialStateMap;
    }

    /** The downloads not yet finished, by id. */
    public Map<String, SiteInfoBean> getTaskList() {
        return taskList;
    }

    public synchronized DbManager getDbManager() {
        if (dbManager == null) {
            dbManager = new DbManager(this);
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

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        initDeviceInfo();
        if (LanguageUtil.getLanguage(this) != 0) {
            LanguageUtil.setLanguage(this, LanguageUtil.getLanguage(this));
        }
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
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(googlePlayUrl + "&referrer=" + referrer));
            context.startActivity(intent);
        }
    }

    /** Whether there is a removable storage besides the device's own. */
    public static boolean hasExtraStoragePath;
    /** The storage the app's folder is on, picked by the export-path setting; null until set. */
    public static String storageRoot;
    private static final Map<String, Map<String, String>> defaultMusicMap = new HashMap<>();

    /** The flags of the guides still to be shown. */
    public static SharedPreferences getGuidePreferences() {
        return instance.getSharedPreferences("guide", MODE_PRIVATE);
    }

    /** The bundled default music by asset name, each with fileName, duration (ms) and musicName. */
    public static Map<String, Map<String, String>> getDefaultMusicMap() {
        return defaultMusicMap;
    }

    public static String getStorageRoot() {
        if (storageRoot == null) {
            instance.initStoragePaths();
        }
        return storageRoot;
    }

    public void resetStoragePaths() {
        storageRoot = null;
    }

    /** Picks the storage by the export-path setting: 0 the device's own, 1 the removable one. */
    public void initStoragePaths() {
        File[] dirs = ContextCompat.getExternalFilesDirs(this, null);
        hasExtraStoragePath = dirs.length > 1 && dirs[1] != null;
        storageRoot = hasExtraStoragePath && SettingsPrefs.getExportPath(this, 0) == 1
                ? dirs[1].getAbsolutePath() : AppInfoUtil.getStorageRoot(this);
    }

    /** Reloads what is kept on the storage after it changed: the default materials go there again. */
    public void refreshData(boolean music, boolean theme, boolean fx, boolean sticker, boolean subtitle) {
        initDefaultMaterials(music, theme, fx, sticker, subtitle);
    }

    /**
     * Copies the bundled default materials out of the assets into the app's folder and lists them.
     * This build bundles music only (assets/music); the other kinds have none to copy.
     */
    public void initDefaultMaterials(boolean music, boolean theme, boolean fx, boolean sticker, boolean subtitle) {
        if (!music) {
            return;
        }
        defaultMusicMap.clear();
        try {
            File dir = new File(UrlConfig.getMusicDir());
            dir.mkdirs();
            for (String name : getAssets().list("music")) {
                File file = new File(dir, name);
                try (InputStream in = getAssets().open("music/" + name); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                Map<String, String> entry = new HashMap<>();
                entry.put("fileName", name);
                entry.put("duration", duration == null ? "0" : duration);
                entry.put("musicName", name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.')));
                defaultMusicMap.put(name, entry);
            }
            SettingsPrefs.setDefaultMusicReady(this, true, versionName);
        } catch (Exception e) {
            Logger.e("VideoEditorApplication", "default music not copied: " + e);
        }
    }

    /** Set when the launcher has started the ads (own ads, channel waterfalls): once per process. */
    public boolean adsStarted;
    /** Set when an ad is clicked, to reward the install it leads to. */
    public static boolean isAdClicked;
    /** Where the watermark-removal ad was opened from: the share page or the export. */
    public static boolean isWatermarkAdFromPage;
    public static boolean isWatermarkAdFromExport;
    /** The app's own apps advertised on the home and share pages, those not installed. */
    public List<MySelfAdResponse.AppItem> homeAdAppList = new ArrayList<>();
    public List<MySelfAdResponse.AppItem> shareAdAppList = new ArrayList<>();
    /** The last power-ad load's result and duration, shown in debug builds. */
    public String adLoadResult = "";
    public String adLoadDuration = "";

    /** Loads an image into the view, or only into the caches when the view is null. */
    public void loadImage(String uri, ImageView view, ImageLoadingListener listener) {
        if (view == null) {
            getImageLoader().loadImage(uri, listener);
        } else {
            getImageLoader().displayImage(uri, view, listener);
        }
    }

    public void setAdLoadResult(String result) {
        adLoadResult = result;
    }

    public void setAdLoadDuration(String duration) {
        adLoadDuration = duration;
    }

    /** The placement set of the home ads: 1 labs, 2 normal, 3 lite. */
    public static int getHomeAdStatus(Context context) {
        return AdTrafficControl.getInstace().getPlacementIdVersion();
    }

    /** Whether the install referrer still counts: in the lite edition, until it has set the pro unlock. */
    public static boolean shouldTrackReferrer() {
        return isLiteVersion() && ActivityUtils.getProUnlockStatus(instance) == -1;
    }

    /** Keeps the lite edition's pro unlock status as the install referrer set it. */
    public void setProUnlockStatus(int status) {
        ActivityUtils.setProUnlockStatus(this, status);
    }

    /** Extras of the app that opened the editor to make a video for it; null otherwise. */
    public Bundle thirdPartBundle;
    private List<TransformEntity> backgroundColors;
    private MyVideoManager myVideoManager;

    /** The background colours after white, black and blur: R, G, B in scaleX, scaleY, rotation. */
    public List<TransformEntity> getBackgroundColors() {
        if (backgroundColors == null) {
            backgroundColors = new ArrayList<TransformEntity>();
            for (int color : getResources().getIntArray(R.array.background_colors)) {
                TransformEntity entity = new TransformEntity();
                entity.scaleX = Color.red(color);
                entity.scaleY = Color.green(color);
                entity.rotation = Color.blue(color);
                backgroundColors.add(entity);
            }
        }
        return backgroundColors;
    }

    public MyVideoManager getMyVideoManager() {
        if (myVideoManager == null) {
            myVideoManager = new MyVideoManager(this);
        }
        return myVideoManager;
    }
}
