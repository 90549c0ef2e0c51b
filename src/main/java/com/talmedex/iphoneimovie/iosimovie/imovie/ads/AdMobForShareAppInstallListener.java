/*
 * Receives a native app-install ad for the share placement, reports success labeled install, marks
 * the owner loaded and stores the ad in its mNativeAppInstallAd field.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.bellalio.analytics.MobclickAgent;

class AdMobForShareAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener
{
    final AdMobForShareInstallAd outer;

    AdMobForShareAppInstallListener(AdMobForShareInstallAd ads)
    {
        super();
        outer = ads;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd mNativeAppInstallAd)
    {
        Logger.debug("AdMobForShare", "=========onAppInstallAdLoaded========");
        MobclickAgent.onEvent(outer.mContext, "ADS_SHARE_INIT_SUCCESS_ADMOB", "install");
        // Unlike the power-placement listener, this one records no timing and makes no guide
        // callback.
        outer.setIsLoaded(true);
        outer.mNativeAppInstallAd = mNativeAppInstallAd;
    }
}
