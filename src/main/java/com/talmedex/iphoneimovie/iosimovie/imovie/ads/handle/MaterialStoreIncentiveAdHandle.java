/*
 * Walks the channels of the incentive ad that unlocks a pro material, in
 * AdConfig.INCENTIVE_MATERIAL_ADS order, through the base class's initAd. The Baidu and Facebook
 * names start their material-dialog holders with an empty id, and Facebook also receives the
 * build's placement set. Unknown names return false and are skipped. getInstance creates the
 * instance on first use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiDuAdMaterialDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookAdMaterialDialog;

/**
 * The ad channels of the incentive ad that unlocks a pro material.
 */
public class MaterialStoreIncentiveAdHandle extends AdChannelHandle {
    private static MaterialStoreIncentiveAdHandle sHandle;

    private MaterialStoreIncentiveAdHandle() {
        super(AdConfig.INCENTIVE_MATERIAL_ADS);
    }

    public static MaterialStoreIncentiveAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new MaterialStoreIncentiveAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_BAIDU)) {
            BaiDuAdMaterialDialog.getInstance().initAds(context, "");
        } else if (adName.equals(AdConfig.AD_FACEBOOK)) {
            FaceBookAdMaterialDialog.getInstace().initNativeAd(context, placementVersion(), "");
        } else {
            return false;
        }
        return true;
    }

    /** Whether a channel has an ad that unlocks a pro material. */
    public boolean isAdSuccess() {
        // True as soon as either holder reports loaded, whichever channel filled it. Baidu is
        // checked first, and the Facebook check is skipped when Baidu is already loaded.
        return BaiDuAdMaterialDialog.getInstance().isLoaded() || FaceBookAdMaterialDialog.getInstace().isLoaded();
    }
}
