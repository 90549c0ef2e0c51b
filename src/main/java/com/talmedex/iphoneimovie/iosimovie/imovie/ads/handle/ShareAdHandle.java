/*
 * Walks the share result page's ad channels in AdConfig.SHARE_ADS order, through the base class's
 * initAd. The Facebook, Baidu and AdMob names start their share holders with an empty id so each
 * falls back to its built-in one, and Facebook also receives the build's placement set. Any other
 * name returns false, and the next channel is tried at once. getInstance creates the instance on
 * first use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdMobForShareInstallAd;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiduNativeAdForShare;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookNativeAdForShare;

/**
 * The ad channels of the share result page.
 */
public class ShareAdHandle extends AdChannelHandle {
    private static ShareAdHandle sHandle;

    private ShareAdHandle() {
        super(AdConfig.SHARE_ADS);
    }

    public static ShareAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new ShareAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_FACEBOOK)) {
            FaceBookNativeAdForShare.getInstace().initNativeAd(context, placementVersion(), "");
        } else if (adName.equals(AdConfig.AD_BAIDU)) {
            BaiduNativeAdForShare.getInstance().initAds(context, "");
        } else if (adName.equals(AdConfig.AD_ADMOB)) {
            AdMobForShareInstallAd.getInstance().initAds(context, "");
        } else {
            return false;
        }
        return true;
    }
}
