/*
 * Keeps one shared native-ad slot for the material screen. initAds resolves a placement id, builds
 * a DuNativeAd bound to the single listener created in the private constructor, and starts a load.
 * The listener records the outcome in isLoaded and reports success, failure and click events
 * through MobclickAgent; on failure it hands control to MaterialStoreIncentiveAdHandle.initAd.
 * After a successful load it preloads the ad icon, then the large image whatever the icon's
 * outcome. initAds must run before loadAd or any callback, since it sets the context the callbacks
 * use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreIncentiveAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.AdsService;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bellalio.analytics.MobclickAgent;
import com.xvideostudio.videoeditor.activity.Tools;

public class BaiDuAdMaterialDialog {

    private Context mContext;

    private DuNativeAd mNativeAd;

    private DuAdListener mListener;

    private static final String TAG = "MaterialDialog";

    /**
     * Set true by onAdLoaded and false by onError; callers read it through isLoaded() and can also
     * overwrite it with setIsLoaded.
     */
    private boolean isLoaded = false;

    /**
     * Stays -1 until initAds stores the resolved placement id, which is also the id handed to the
     * DuNativeAd constructor.
     */
    public int mBaiduAdPid = -1;

    /* 是否已经影响过统计  */
    public boolean isOnClicked = false;

    /**
     * Fallback placement ids used by initAds when the given id text is not accepted as a number:
     * ID_LITE when VideoEditorApplication.isLiteVersion() is true, ID_NORMAL otherwise.
     */
    public static final int ID_NORMAL = 13802;
    public static final int ID_LITE = 13816;

    public static BaiDuAdMaterialDialog getInstance() {
        return sBaiDuAds;
    }

    /**
     * Created eagerly when the class is initialised; the constructor only builds the listener, so
     * no DuNativeAd exists until initAds is called.
     */
    private static BaiDuAdMaterialDialog sBaiDuAds = new BaiDuAdMaterialDialog();

    private BaiDuAdMaterialDialog() {
        // One listener is kept for the life of the singleton and attached to each DuNativeAd that
        // initAds creates, so its callbacks use whatever mContext the latest initAds call stored.
        mListener = new DuAdListener() {

            // On failure the loaded flag is cleared first, then the error's message and the app
            // version are reported, and finally MaterialStoreIncentiveAdHandle.initAd is called.
            public void onError(DuNativeAd ad, DuAdError error) {
                Logger.info("video_show_ad_log", "baidu素材激励广告加载失败");
                Logger.debug(TAG, "duNativeAds error == " + error.getErrorMessage());
                setIsLoaded(false);
                MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_BAIDU_FAILED",
                        error.getErrorMessage() + "=(" + AppInfoUtil.getAppInfo() + ")");
                MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_FAILED", "BD");
                MaterialStoreIncentiveAdHandle.getInstance().initAd();
            }

            // Marks the slot loaded and reports success before any image is fetched, so isLoaded()
            // is already true while the icon and large image are still loading.
            public void onAdLoaded(final DuNativeAd ad) {
                Logger.info("video_show_ad_log", "baidu素材激励广告加载成功");
                Logger.debug(TAG, "duNativeAd sucess");
                setIsLoaded(true);
                MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_BAIDU_SUCCESS", AppInfoUtil.getAppInfo());
                MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_SUCCESS", "BD");

                // Captured here so the icon listener below can start the large-image load once the
                // icon request ends.
                String imageUrl = ad.getImageUrl();

                // Only debug builds show this toast; otherwise the preload starts silently.
                if (Tools.isDebug(VideoEditorApplication.getInstance())) {
                    ToastUtil.show("开始预加载购买素材pro百度激励广告的图片");
                }

                // The icon is fetched first; its failed, complete and cancelled callbacks each
                // call loadImage, so the large image is requested after any of those outcomes,
                // while onLoadingStarted only logs.
                VideoEditorApplication.getInstance().loadImage(ad.getIconUrl(), null, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告icon预加载开始");
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告icon预加载结束");
                        loadImage(imageUrl);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告icon预加载成功");
                        loadImage(imageUrl);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告icon预加载取消");
                        loadImage(imageUrl);
                    }
                });

            }

            // Starts the large-image preload; its callbacks only log, so a failed or cancelled
            // load is not retried and does not change isLoaded.
            private void loadImage(String imageUrl) {

                VideoEditorApplication.getInstance().loadImage(imageUrl, null, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告大图预加载开始");
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告大图预加载失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告大图预加载成功");
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        Logger.info("video_show_ad_log", "baidu素材激励广告大图预加载取消");
                    }
                });
            }

            // Marks this slot and the application-wide VideoEditorApplication.isAdClicked as
            // clicked, reports the click, then starts AdsService with the context last given to
            // initAds.
            public void onClick(DuNativeAd ad) {
                Logger.info("video_show_ad_log", "baidu素材激励广告点击");
                isOnClicked = true;
                VideoEditorApplication.isAdClicked = true;
                MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_BAIDU_CLICK", AppInfoUtil.getAppInfo());
                MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_CLICK", "BD");
                mContext.startService(new Intent(mContext, AdsService.class));
            }
        };
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Turns adIdText into a placement id: text that StringUtil.isNumeric accepts is parsed, so
     * "13900" gives 13900, while text such as "abc" leaves defaultId.
     */
    private int getAdId(String adIdText, int defaultId) {
        int AD_ID = defaultId;
        // Any exception, such as NumberFormatException for a value too large for an int or for
        // null text, is swallowed and defaultId is returned, so null input always ends at
        // defaultId.
        try {
            if (StringUtil.isNumeric(adIdText)) {
                AD_ID = Integer.valueOf(adIdText);
            }
        } catch (Exception e) {
        }
        return AD_ID;
    }

    /**
     * Each call replaces mContext, mBaiduAdPid and mNativeAd and starts a fresh load; the listener
     * is attached before loadAd so the new load's callbacks reach it.
     */
    public void initAds(final Context context, String adId) {
        mContext = context;
        // For example, a non-numeric adId in the lite build resolves to ID_LITE, and in the normal
        // build to ID_NORMAL.
        mBaiduAdPid = getAdId(adId, VideoEditorApplication.isLiteVersion() ? ID_LITE : ID_NORMAL);
        mNativeAd = new DuNativeAd(context, mBaiduAdPid);
        mNativeAd.setListener(mListener);
        loadAd();
    }

    /**
     * Does nothing until initAds has created mNativeAd; later calls reload the current DuNativeAd
     * with the shared listener.
     */
    public void loadAd() {
        if (mNativeAd != null) {
            mNativeAd.load();
        }
    }
}
