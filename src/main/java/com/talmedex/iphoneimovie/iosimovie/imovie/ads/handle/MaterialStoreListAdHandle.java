/*
 * Walks the material lists' ad channels in AdConfig.MATERIAL_LIST_ADS order, through the base
 * class's initAd. The Baidu and Facebook names start their list ad holders with an empty id, and
 * Facebook also receives the build's placement set. Unknown names return false, so the next
 * channel is tried at once. getInstance creates the instance on first use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiduAdMaterialList;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookNativeAdForMaterialList;

/**
 * The ad channels of the material lists.
 */
public class MaterialStoreListAdHandle extends AdChannelHandle {
    private static MaterialStoreListAdHandle sHandle;

    private MaterialStoreListAdHandle() {
        super(AdConfig.MATERIAL_LIST_ADS);
    }

    public static MaterialStoreListAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new MaterialStoreListAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_BAIDU)) {
            BaiduAdMaterialList.getInstance().initAds(context, "");
        } else if (adName.equals(AdConfig.AD_FACEBOOK)) {
            FaceBookNativeAdForMaterialList.getInstace().initNativeAd(context, placementVersion(), "");
        } else {
            return false;
        }
        return true;
    }

    /** Whether a channel has an ad to show in the material lists. */
    public boolean isAdSuccess() {
        // True when either holder reports loaded. Baidu is checked first, and the Facebook check
        // is skipped when Baidu is already loaded.
        return BaiduAdMaterialList.getInstance().isLoaded() || FaceBookNativeAdForMaterialList.getInstace().isLoaded();
    }
}
