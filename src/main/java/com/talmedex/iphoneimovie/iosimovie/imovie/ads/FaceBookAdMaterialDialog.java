/*
 * Keeps one shared pool of Facebook native ads for the material screen. initNativeAd picks a
 * placement and asks a NativeAdsManager for a batch of five, onAdsLoaded queues the batch and
 * warms the image cache, and getNextNativeAd hands the ads out oldest first. Handing out an ad
 * releases the one handed out before it, and taking the last queued ad requests the next batch.
 * The isLoading flag stops the empty-queue path from asking again while a load is pending, and a
 * load error passes control to MaterialStoreIncentiveAdHandle.initAd.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreIncentiveAdHandle;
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

public class FaceBookAdMaterialDialog implements NativeAdsManager.Listener {

    private final String PLACEMENT_ID_LABS = "";

    private final String PLACEMENT_ID_NORMAL = "YOUR_FB_MATERIAL_PLACEMENT_ID_NORMAL";

    private final String PLACEMENT_ID_LITE = "YOUR_FB_MATERIAL_PLACEMENT_ID_LITE";
    private Context mContext;
    private static FaceBookAdMaterialDialog mFaceBookNativeAd = null;
    private static final String TAG = "MaterialDialog";
    /**
     * Batch size passed to NativeAdsManager; onAdsLoaded loops over the count the manager reports
     * instead of this value.
     */
    private final int AD_NUMBER = 5;
    private NativeAdsManager listNativeAdsManager = null;
    public Material material;
    /**
     * Starts true, so the empty-queue branch of getNextNativeAd requests no batch until a load
     * ends and clears this flag.
     */
    private boolean isLoading = true;
    private Deque<NativeAd> mNativeAds = new ArrayDeque<NativeAd>();

    public NativeAd ad;
    private ImageSize mImageSize;

    public FaceBookAdMaterialDialog() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards; the
     * constructor stays public, so callers can still make separate instances.
     */
    public static FaceBookAdMaterialDialog getInstace() {
        if (null == mFaceBookNativeAd) {
            mFaceBookNativeAd = new FaceBookAdMaterialDialog();
        }
        return mFaceBookNativeAd;
    }

    /**
     * Stores the context that click handling later uses for analytics and for starting AdsService,
     * resolves the placement, and starts the first batch. adStatus 1 picks the labs id, 3 picks
     * the lite id, and any other value picks the normal id; a non-empty palcementId overrides all
     * three. Each call builds a new manager, which replaces the one getNextNativeAd refills from.
     */
    public void initNativeAd(Context context, int adStatus, String palcementId) {
        mContext = context;
        mPalcementId = getAdId(palcementId, adStatus == 1 ? PLACEMENT_ID_LABS : adStatus == 3 ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        listNativeAdsManager = new NativeAdsManager(context, mPalcementId, AD_NUMBER);
        listNativeAdsManager.setListener(this);
        listNativeAdsManager.loadAds();
    }

    /**
     * onAdsLoaded sets this to true, and nothing in this class clears it, so resetting the flag is
     * up to callers.
     */
    public void setLoaded(boolean boo) {
        isLoaded = boo;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Queues the batch and preloads each ad's icon, then its cover. Clearing isLoading lets an
     * emptied queue ask for the next batch.
     */
    @Override
    public void onAdsLoaded() {
        setLoaded(true);
        isLoading = false;
        // The loop is bounded by the count the manager reports, so a batch smaller than AD_NUMBER
        // queues only what arrived.
        final int currentSize = listNativeAdsManager.getUniqueNativeAdCount();
        for (int i = 0; i < currentSize; i++) {
            NativeAd nativeAd = listNativeAdsManager.nextNativeAd();
            mNativeAds.add(nativeAd);
            // An ad missing its icon or its cover is still queued but not preloaded. The cover url
            // is carried in the listener so that the cover load starts once the icon load ends.
            if (nativeAd.getAdIcon() != null && nativeAd.getAdCoverImage() != null) {
                VideoEditorApplication.getImageLoader().loadImage(nativeAd.getAdIcon().getUrl(), (ImageSize) null,
                        new IconPreloadListener(this, nativeAd.getAdCoverImage().getUrl()));
            }
        }
    }

    @Override
    public void onAdError(AdError error) {
        // Clears isLoading so that a later getNextNativeAd on an empty queue can request again,
        // then calls MaterialStoreIncentiveAdHandle.initAd.
        isLoading = false;
        MaterialStoreIncentiveAdHandle.getInstance().initAd();
    }

    public int getCount() {
        return mNativeAds.size();
    }

    /**
     * Returns the oldest queued ad, or null. It unregisters the previously returned ad before
     * polling, and taking the last ad starts a new batch at once. For example, with one ad queued,
     * a call returns that ad, sees a count of 0 and calls loadAds. On an empty queue it requests
     * only when no load is pending and still returns null, so callers must ask again after
     * onAdsLoaded.
     */
    public NativeAd getNextNativeAd() {
        Logger.d("MaterialDialog", "faceBook get" + "NativeAd" + " == " + mNativeAds.size());
        if (getCount() > 0) {
            if (ad != null) {
                ad.unregisterView();
                ad = null;
            }

            Logger.d("MaterialDialog", "faceBook get next ad sucess");
            ad = mNativeAds.pollFirst();
            if (getCount() == 0 && listNativeAdsManager != null) {
                Logger.d("MaterialDialog", "faceBook get new 2");
                listNativeAdsManager.setListener(this);
                listNativeAdsManager.loadAds();
                isLoading = true;
            }
            // A new listener is attached every time the ad is handed out, replacing any listener
            // set earlier.
            ad.setAdListener(new AbstractAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    Logger.log("video_show_ad_log", "facebook素材激励广告点击");
                    isOnClicked = true;
                    VideoEditorApplication.isAdClicked = true;
                    
                    MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_FB_CLICK",
                          AppInfoUtil.getAppInfo());
                    MobclickAgent.onEvent(mContext, "ADS_PAGE_MATERIAL_CLICK",
                            "FB");
                    // Uses the context stored by initNativeAd.
                    mContext.startService(new Intent(mContext, AdsService.class));
                }
            });
            return ad;
        } else if (listNativeAdsManager != null && !isLoading) {
            Logger.d("MaterialDialog", "faceBook get another 2");
            listNativeAdsManager.setListener(this);
            listNativeAdsManager.loadAds();
            isLoading = true;
        }
        return null;
    }

    /**
     * Warms the shared image loader with the full-size image at its natural size. The callbacks
     * only log, so the result does not affect the queue or any flag.
     */
    final void loadImage(final String imageUrl) {
        VideoEditorApplication.getImageLoader().loadImage(imageUrl, (ImageSize) null, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                Logger.log("video_show_ad_log", "facebook素材激励广告大图预加载开始");
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1,
                                        FailReason arg2) {
                Logger.log("video_show_ad_log", "facebook素材激励广告大图预加载结束");
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1,
                                          Bitmap arg2) {
                Logger.log("video_show_ad_log", "facebook素材激励广告大图预加载成功");
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                Logger.log("video_show_ad_log", "facebook素材激励广告大图预加载取消");
            }
        });
    }

    public boolean isOnClicked = false;
    private boolean isLoaded = false;
    public String mPalcementId = "";

    /**
     * Returns defaultId when adId is null or empty, and otherwise returns adId unchanged.
     */
    private String getAdId(String adId, String defaultId) {
        if (adId == null || adId.equals("")) {
            return defaultId;
        } else {
            return adId;
        }
    }

    /**
     * Chains the cover preload after the icon preload. Failure, completion and cancellation each
     * call owner.loadImage with the cover url, so the cover is fetched even when the icon fails.
     * Start only logs.
     */
    static class IconPreloadListener implements ImageLoadingListener {
        final FaceBookAdMaterialDialog owner;
        final String imageUrl;

        IconPreloadListener(FaceBookAdMaterialDialog owner, String imageUrl) {
            this.owner = owner;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
            Logger.log("video_show_ad_log", "facebook素材激励广告icon预加载开始");
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            Logger.log("video_show_ad_log", "facebook素材激励广告icon预加载结束");
            this.owner.loadImage(this.imageUrl);
        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            Logger.log("video_show_ad_log", "facebook素材激励广告icon预加载成功");
            this.owner.loadImage(this.imageUrl);
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
            Logger.log("video_show_ad_log", "facebook素材激励广告icon预加载失败");
            this.owner.loadImage(this.imageUrl);
        }
    }
}
