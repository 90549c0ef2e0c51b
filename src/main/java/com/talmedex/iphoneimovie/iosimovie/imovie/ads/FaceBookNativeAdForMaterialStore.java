/*
 * Keeps a queue of Facebook native ads for the material store, requested three at a time, and
 * hands them out front first through getNextNativeAd. The instance is its own
 * NativeAdsManager.Listener: a load error passes control to MaterialStoreAdHandle.initAd, while a
 * successful load changes nothing here. A new request starts when the last queued ad is taken, or
 * when the queue is empty and no load is marked in progress. Images loaded through
 * mImageLoadingListener are cached by URI in mAdsBitmap, which getAdsBitmap exposes.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

public class FaceBookNativeAdForMaterialStore implements NativeAdsManager.Listener {
    private static final String TAG = "MaterialStore";

    private static FaceBookNativeAdForMaterialStore sFaceBookNativeAdForMaterialStore;

    private final String PLACEMENT_ID_LABS = "YOUR_MATERIAL_STORE_LABS_PLACEMENT_ID";
    private final String PLACEMENT_ID_NORMAL = "YOUR_MATERIAL_STORE_NORMAL_PLACEMENT_ID";
    private final String PLACEMENT_ID_LITE = "YOUR_MATERIAL_STORE_LITE_PLACEMENT_ID";
    private NativeAdsManager listNativeAdsManager;
    public String mPalcementId = "";
    private Context mContext;

    public NativeAd ad;
    private final int AD_NUMBER = 3;
    private boolean isLoaded = false;
    /**
     * Starts true, so an empty queue triggers no request from getNextNativeAd while the flag stays
     * true.
     */
    private boolean isLoading = true;
    private ImageSize mImageSize;
    private Deque<NativeAd> mNativeAds = new ArrayDeque<>();
    /**
     * A Hashtable, so each put from the image loader callbacks and each read by callers is
     * synchronized per call.
     */
    private Hashtable<String, Bitmap> mAdsBitmap = new Hashtable<>();

    public static FaceBookNativeAdForMaterialStore getInstace() {
        if (sFaceBookNativeAdForMaterialStore == null) {
            sFaceBookNativeAdForMaterialStore = new FaceBookNativeAdForMaterialStore();
        }
        return sFaceBookNativeAdForMaterialStore;
    }

    public FaceBookNativeAdForMaterialStore() {
    }

    /**
     * Type 1 picks the labs placement, 3 the lite one and any other value the normal one, unless
     * placement is non-empty. Each call replaces the manager and starts a load.
     */
    public void initNativeAd(Context context, int type, String placement) {
        mContext = context;
        mPalcementId = getAdId(placement, type == 1 ? PLACEMENT_ID_LABS : type == 3 ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        listNativeAdsManager = new NativeAdsManager(context, mPalcementId, AD_NUMBER);
        listNativeAdsManager.setListener(this);
        listNativeAdsManager.loadAds();
    }

    @Override
    public void onAdsLoaded() {
    }

    @Override
    public void onAdError(AdError adError) {
        MaterialStoreAdHandle.getInstance().initAd();
    }

    public int getCount() {
        return mNativeAds.size();
    }

    public Hashtable<String, Bitmap> getAdsBitmap() {
        return mAdsBitmap;
    }

    /**
     * Returns the front of the queue, or null when the queue is empty.
     */
    public NativeAd getNextNativeAd() {
        Logger.debug(TAG, "face book get next ad");
        NativeAd ad = null;
        if (getCount() > 0) {
            if (this.ad != null) {
                this.ad.unregisterView();
                this.ad = null;
            }
            Logger.debug(TAG, "face book get next ad sucess");
            // pollFirst removes the ad, so each queued ad is handed out once. With three queued,
            // the third call empties the queue and starts the next request.
            this.ad = mNativeAds.pollFirst();
            if (getCount() == 0 && listNativeAdsManager != null) {//全部读取完之后，就准备下一次
                Logger.debug(TAG, "face book get new " + AD_NUMBER);
                // The listener is set again before each reload so that the results still arrive at
                // this instance.
                listNativeAdsManager.setListener(this);
                listNativeAdsManager.loadAds();
                isLoading = true;
            }
            // The shared mAdListener is attached, so every ad handed out reports clicks the same
            // way.
            this.ad.setAdListener(mAdListener);
            ad = this.ad;
        } else if (listNativeAdsManager != null && !isLoading) {
            Logger.debug(TAG, "face book get new " + AD_NUMBER);
            listNativeAdsManager.setListener(this);
            listNativeAdsManager.loadAds();
            isLoading = true;
        }
        return ad;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean load) {
    }

    private String getAdId(String placement, String defaultId) {
        if (placement == null || placement.equals("")) {
            return defaultId;
        }
        return placement;
    }

    /**
     * Reports only clicks, as an analytics event carrying the app info; the other callbacks do
     * nothing.
     */
    AdListener mAdListener = new AdListener() {

        @Override
        public void onError(Ad ad, AdError error) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.info("video_show_ad_log", "facebook素材商店广告点击");
            Logger.debug(TAG, " facebook click");
            MobclickAgent.onEvent(mContext,
                    "CLICK_MATERIAL_STORE_FACEBOOK_AD",
                    AppInfoUtil.getAppInfo());
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Caches each non-null loaded image under its URI.
     */
    private SimpleImageLoadingListener mImageLoadingListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
            if (loadedImage != null) {
                mAdsBitmap.put(imageUri, loadedImage);
                Logger.debug(TAG, " facebook ads size" + mAdsBitmap.size());
            }
        }

        @Override
        public void onLoadingFailed(final String imageUri, View view, FailReason failReason) {
            // On failure, the same URI is requested again with this listener and mImageSize, so a
            // failing image is retried after every failure callback.
            Logger.debug(TAG, " facebook ads fail" + failReason);
            // Retry loading the same image
            ImageLoader.getInstance().loadImage(imageUri, mImageSize, mImageLoadingListener);
        }

    };

}
