package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreListAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Manager listener for the material list. It refills nativeAds and ad_number after each load and
 * lets MaterialStoreListAdHandle proceed on both success and failure.
 */
class FaceBookNativeAdForMaterialList$1 implements NativeAdsManager.Listener {
    final FaceBookNativeAdForMaterialList list;
    final Context context;

    FaceBookNativeAdForMaterialList$1(FaceBookNativeAdForMaterialList list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onAdsLoaded() {
        Logger.info("video_show_ad_log", "facebook素材列表广告加载成功");
        Logger.info("materialList", "Native ads manager load success");
        this.list.setIsLoaded(true);
        // A new list replaces the old batch, so ads handed out earlier are no longer indexed here.
        this.list.nativeAds = new ArrayList();
        this.list.ad_number = this.list.listNativeAdsManager.getUniqueNativeAdCount();
        if (this.list.ad_number > 0) {
            MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_SUCCESSFUL", this.list.ad_number + "");
        }
        int i = this.list.ad_number;
        Logger.info("materialList", "ad_number为" + this.list.ad_number);
        // When the context is deactivated no ads are copied. nativeAds stays empty while ad_number
        // keeps the count, so getNextNativeAd takes its reload branch.
        if (ActivityUtils.isDeactivated(this.context)) {
            MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_SUCCESSFUL_DEACTIVITE");
            i = 0;
        } else {
            MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_SUCCESSFUL_ACTIVITE");
            while (i > 0) {
                try {
                    // A failed fetch is logged and skipped, so the list can end up shorter than
                    // ad_number.
                    this.list.nativeAds.add(this.list.listNativeAdsManager.nextNativeAd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i--;
            }
        }
        // i has counted down to 0 in both branches by here, so initAd runs after every successful
        // load.
        if (i == 0) {
            MaterialStoreListAdHandle.getInstance().initAd();
        }
    }

    @Override
    public void onAdError(AdError adError) {
        Logger.debug("materialList", "facebook素材列表广告加载失败" + adError.getErrorMessage());
        Logger.info("video_show_ad_log", "facebook素材列表广告加载失败");
        this.list.setIsLoaded(false);
        Logger.info("materialList", "Native ads manager failed to load" + adError.getErrorMessage());
        MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_FAILED", adError.getErrorMessage() + "=" + AppInfoUtil.getAppInfo());
        MaterialStoreListAdHandle.getInstance().initAd();
    }
}
