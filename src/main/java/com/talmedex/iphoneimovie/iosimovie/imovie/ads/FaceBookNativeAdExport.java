/*
 * Keeps one shared pool of Facebook native ads for the export screen. initNativeAd picks a
 * placement and asks a NativeAdsManager for a batch of five, and getNextNativeAd hands queued ads
 * out oldest first. Handing out an ad releases the one handed out before it, and taking the last
 * queued ad requests another batch. A load error calls ExportAdHandle.initAd. A click on a
 * handed-out ad sends two analytics events, sets isOnClicked and the app-wide click flag, and
 * starts AdsService.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ExportAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.AdsService;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayDeque;
import java.util.Deque;

public class FaceBookNativeAdExport implements NativeAdsManager.Listener {

    private final String PLACEMENT_ID_LABS = "YOUR_FB_EXPORT_PLACEMENT_ID_LABS";
    private final String PLACEMENT_ID_NORMAL = "YOUR_FB_EXPORT_PLACEMENT_ID_NORMAL";

    private final String PLACEMENT_ID_LITE = "YOUR_FB_EXPORT_PLACEMENT_ID_LITE";
    private Context mContext;

    private static FaceBookNativeAdExport mFaceBookNativeAd = null;
    private static final String TAG = "exportAd";
    /**
     * Batch size passed to NativeAdsManager for each request.
     */
    private final int AD_NUMBER = 5;
    private NativeAdsManager listNativeAdsManager = null;
    public Material material;
    /**
     * Starts true, so the empty-queue branch of getNextNativeAd makes no request while this stays
     * set.
     */
    private boolean isLoading = true;
    private Deque<NativeAd> mNativeAds = new ArrayDeque<NativeAd>();

    public NativeAd ad;
    private ImageSize mImageSize;

    public FaceBookNativeAdExport() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards; the
     * public constructor still allows separate instances.
     */
    public static FaceBookNativeAdExport getInstace() {
        if (null == mFaceBookNativeAd) {
            mFaceBookNativeAd = new FaceBookNativeAdExport();
        }
        return mFaceBookNativeAd;
    }

    /**
     * Stores the context that click handling uses, then resolves the placement: adStatus 1 picks
     * labs, 3 picks lite, and anything else picks normal, unless palcementId is non-empty. Each
     * call creates a new manager and starts a load on it, and that manager replaces the one
     * getNextNativeAd refills from.
     */
    public void initNativeAd(Context context, int adStatus, String palcementId) {
        mContext = context;
        mPalcementId = getAdId(palcementId, adStatus == 1 ? PLACEMENT_ID_LABS : adStatus == 3 ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        listNativeAdsManager = new NativeAdsManager(context, mPalcementId, AD_NUMBER);
        listNativeAdsManager.setListener(this);
        listNativeAdsManager.loadAds();
    }

    @Override
    public void onAdsLoaded() {
    }

    @Override
    public void onAdError(AdError error) {
        // On a failed batch this only calls ExportAdHandle.initAd; the queue and isLoading are
        // left as they were.
        ExportAdHandle.getInstance().initAd();
    }

    public int getCount() {
        return mNativeAds.size();
    }

    /**
     * Returns the oldest queued ad, or null when the queue is empty. The previous ad is
     * unregistered before polling so that its view is released, and polling the last ad calls
     * loadAds straight away. For example, with two ads queued, the first call returns one and does
     * not reload, and the second call returns the other and reloads.
     */
    public NativeAd getNextNativeAd() {
        Logger.d(TAG, "faceBook getNativeAd" + " == " + mNativeAds.size());

        if (getCount() > 0) {
            if (ad != null) {
                ad.unregisterView();
                ad = null;
            }
            Logger.d(TAG, "FaceBookNativeAdExport get next ad sucess");
            ad = mNativeAds.pollFirst();
            if (getCount() == 0 && listNativeAdsManager != null) {
                Logger.d(TAG, "face book get new 2");
                listNativeAdsManager.setListener(this);
                listNativeAdsManager.loadAds();
                isLoading = true;
            }
            // A new click listener is attached every time an ad is handed out, replacing the
            // earlier one.
            ad.setAdListener(new AbstractAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    // Both analytics events are sent before the base handler runs, using the
                    // context from initNativeAd.
                    MobclickAgent.onEvent(mContext, "ADS_PAGE_1080P_FB_CLICK",
                            AppInfoUtil.getAppInfo());
                    MobclickAgent.onEvent(mContext, "ADS_PAGE_1080P_CLICK", "FB");
                    super.onAdClicked(ad);
                    Logger.log("video_show_ad_log", "facebook去水印激励广告点击");
                    isOnClicked = true;
                    VideoEditorApplication.isAdClicked = true;
                    mContext.startService(new Intent(mContext, AdsService.class));
                }
            });
            return ad;
        } else if (listNativeAdsManager != null && !isLoading) {
            Logger.d(TAG, "face book get another 2");
            listNativeAdsManager.setListener(this);
            listNativeAdsManager.loadAds();
            isLoading = true;
        }
        return null;
    }

    /**
     * Fetches an image into the shared loader's cache at its natural size. Every callback only
     * logs, so the outcome changes no state here.
     */
    final void loadImage(final String imageUrl) {

        VideoEditorApplication.getImageLoader().loadImage(imageUrl, (ImageSize) null, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载开始");
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载结束");
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载成功");
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载取消");
            }
        });
    }

    public boolean isOnClicked = false;
    private boolean isLoaded = false;
    public String mPalcementId = "";

    
    /**
     * Sets the loaded flag for outside callers; no method in this class calls it.
     */
    public void setLoaded(boolean boo) {
        isLoaded = boo;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Falls back to defaultId when adId is null or empty, and otherwise returns adId unchanged.
     */
    private String getAdId(String adId, String defaultId) {
        if (adId == null || adId.equals("")) {
            return defaultId;
        } else {
            return adId;
        }
    }

    /**
     * Chains a second image load after the first. Failure, completion and cancellation each call
     * owner.loadImage with the stored url, so the second image is fetched whatever happens to the
     * first. Start only logs.
     */
    static class IconPreloadListener implements ImageLoadingListener {
        final FaceBookNativeAdExport owner;
        final String imageUrl;

        IconPreloadListener(FaceBookNativeAdExport owner, String imageUrl) {
            this.owner = owner;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
            Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载开始");
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载结束");
            this.owner.loadImage(this.imageUrl);
        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载成功");
            this.owner.loadImage(this.imageUrl);
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
            Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载取消");
            this.owner.loadImage(this.imageUrl);
        }
    }
}
