/*
 * Walks the material store's ad channels in AdConfig.MATERIAL_ADS order, through the base class's
 * initAd. The Facebook and Baidu names start their store ad holders with an empty id, and Facebook
 * also receives the build's placement set. Any other name returns false, so the base class skips
 * to the next channel. getInstance creates the instance on first use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiduAdMaterialStore;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookNativeAdForMaterialStore;

/**
 * The ad channels of the material store.
 */
public class MaterialStoreAdHandle extends AdChannelHandle {
    private static MaterialStoreAdHandle sHandle;

    private MaterialStoreAdHandle() {
        super(AdConfig.MATERIAL_ADS);
    }

    public static MaterialStoreAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new MaterialStoreAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_FACEBOOK)) {
            FaceBookNativeAdForMaterialStore.getInstace().initNativeAd(context, placementVersion(), "");
        } else if (adName.equals(AdConfig.AD_BAIDU)) {
            BaiduAdMaterialStore.getInstance().initAds(context, "");
        } else {
            return false;
        }
        return true;
    }
}
