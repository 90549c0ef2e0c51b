/*
 * Walks the sticker picker's ad channels in AdConfig.APPSTICKER_ADS order, through the base
 * class's initAd. The Facebook and BatMobi names start their sticker holders with an empty id, and
 * Facebook also receives the build's placement set. Unknown names return false, so the base class
 * moves on to the next channel. getInstance creates the instance on first use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BatMobiStickerSelect;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookNativeAdForStickerSelect;

/**
 * The ad channels of the sticker picker.
 */
public class StickerAdHandle extends AdChannelHandle {
    private static StickerAdHandle sHandle;

    private StickerAdHandle() {
        super(AdConfig.APPSTICKER_ADS);
    }

    public static StickerAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new StickerAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_FACEBOOK)) {
            FaceBookNativeAdForStickerSelect.getInstace().initNativeAd(context, placementVersion(), "");
        } else if (adName.equals(AdConfig.AD_BATMOBI)) {
            BatMobiStickerSelect.getInstance().initAds(context, "");
        } else {
            return false;
        }
        return true;
    }
}
