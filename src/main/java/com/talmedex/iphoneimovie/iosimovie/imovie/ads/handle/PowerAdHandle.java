/*
 * Walks the charging screen's ad channels in AdConfig.POWER_ADS order, through the base class's
 * initAd. The Baidu and AdMob names start their power-screen holders with an empty id, and any
 * other name returns false so the next channel is tried. getInstance creates the instance on first
 * use.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdMobForPowerInstallAd;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiDuPowerNativeAd;

/**
 * The ad channels of the charging (power) screen; each keeps its incentive setting.
 */
public class PowerAdHandle extends AdChannelHandle {
    private static PowerAdHandle sHandle;

    private PowerAdHandle() {
        super(AdConfig.POWER_ADS);
    }

    public static PowerAdHandle getInstance() {
        if (sHandle == null) {
            sHandle = new PowerAdHandle();
        }
        return sHandle;
    }

    @Override
    boolean startChannel(Context context, String adName) {
        if (adName.equals(AdConfig.AD_BAIDU)) {
            // The holder's own current incentive setting is passed back in, so moving to this
            // channel keeps the mode that was already set.
            BaiDuPowerNativeAd.getInstance().initAds(context, "", BaiDuPowerNativeAd.getInstance().getIsIncentive());
        } else if (adName.equals(AdConfig.AD_ADMOB)) {
            // Reads the AdMob holder's incentive field in the same way, so its mode survives the
            // restart.
            AdMobForPowerInstallAd.getInstance().initAds(context, "", AdMobForPowerInstallAd.getInstance().mIsIncentive);
        } else {
            return false;
        }
        return true;
    }
}
