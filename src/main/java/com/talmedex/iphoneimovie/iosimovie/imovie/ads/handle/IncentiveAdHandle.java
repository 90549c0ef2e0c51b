/*
 * Walks the channels of the watermark-removal incentive ad in AdConfig.INCENTIVE_CHANNEL_ADS
 * order, through the base class's initAd. startChannel maps the Baidu, Facebook and BatMobi names
 * to their share-dialog ad holders and starts each with an empty id, so the holder falls back to
 * its built-in one. Any other name returns false, and the base class moves straight on to the next
 * channel. getInstance creates the instance on first use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiDuNativeAdShareDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BatMobiNativeAdShareDialog;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookNativeAdShareDialog;

/**
 * The ad channels of the incentive ad that removes the watermark.
 */
public class IncentiveAdHandle extends AdChannelHandle {
    private static IncentiveAdHandle sHandle;

    private IncentiveAdHandle() {
        super(AdConfig.INCENTIVE_CHANNEL_ADS);
    }

    public static IncentiveAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new IncentiveAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_BAIDU)) {
            BaiDuNativeAdShareDialog.getInstance().initAds(context, "");
        } else if (adName.equals(AdConfig.AD_FACEBOOK)) {
            // The Facebook holder also receives the build's placement set: 1 for beta, 2 for
            // normal, 3 for lite.
            FaceBookNativeAdShareDialog.getInstace().initNativeAd(context, placementVersion(), "");
        } else if (adName.equals(AdConfig.AD_BATMOBI)) {
            BatMobiNativeAdShareDialog.getInstance().initAds(context, "");
        } else {
            return false;
        }
        return true;
    }
}
