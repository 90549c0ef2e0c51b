/*
 * Receives a native content ad for the share placement, reports success labeled content, sets the
 * owner's loaded flag and keeps the ad in mNativeContentAd.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bellalio.analytics.MobclickAgent;

class AdMobForShareContentListener implements NativeContentAd.OnContentAdLoadedListener
{
    final AdMobForShareInstallAd outer;

    AdMobForShareContentListener(AdMobForShareInstallAd ads)
    {
        super();
        outer = ads;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd mNativeContentAd)
    {
        Logger.debug("AdMobForShare", "=========onContentAdLoaded========");
        MobclickAgent.onEvent(outer.mContext, "ADS_SHARE_INIT_SUCCESS_ADMOB", "content");
        outer.setIsLoaded(true);
        // Overwrites any content ad kept from an earlier load.
        outer.mNativeContentAd = mNativeContentAd;
    }
}
