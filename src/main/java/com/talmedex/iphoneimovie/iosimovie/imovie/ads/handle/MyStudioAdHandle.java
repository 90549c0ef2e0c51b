/*
 * Walks the ad channels of the studio's video list in AdConfig.MySTUDIO_ADS order, through the
 * base class's initAd. The Facebook, Baidu and BatMobi names start their studio holders with an
 * empty id, so each falls back to its built-in one, and Facebook also receives the build's
 * placement set. Any other name returns false, and the base class tries the next channel at once.
 * getInstance creates the instance on first use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiduAdMyVideo;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BatMobiMyStudio;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookNativeAdForMyStudio;

/**
 * The ad channels of the studio's video list.
 */
public class MyStudioAdHandle extends AdChannelHandle {
    private static MyStudioAdHandle sHandle;

    private MyStudioAdHandle() {
        super(AdConfig.MySTUDIO_ADS);
    }

    public static MyStudioAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new MyStudioAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_FACEBOOK)) {
            FaceBookNativeAdForMyStudio.getInstace().initNativeAd(context, placementVersion(), "");
        } else if (adName.equals(AdConfig.AD_BAIDU)) {
            BaiduAdMyVideo.getInstance().initAds(context, "");
        } else if (adName.equals(AdConfig.AD_BATMOBI)) {
            BatMobiMyStudio.getInstance().initAds(context, "");
        } else {
            return false;
        }
        return true;
    }
}
