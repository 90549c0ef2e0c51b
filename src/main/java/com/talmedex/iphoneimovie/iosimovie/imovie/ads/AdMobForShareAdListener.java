/*
 * Handles AdMob load-failure and ad-open events for the share placement, reporting each to
 * analytics. A failure clears the owner's loaded flag and then has ShareAdHandle initialize an ad
 * again; opening an ad only logs and reports.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ShareAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.google.android.gms.ads.AdListener;
import com.bellalio.analytics.MobclickAgent;

class AdMobForShareAdListener extends AdListener
{
    final AdMobForShareInstallAd outer;

    AdMobForShareAdListener(AdMobForShareInstallAd ads)
    {
        outer = ads;
    }

    @Override
    public void onAdFailedToLoad(int i)
    {
        super.onAdFailedToLoad(i);
        Logger.debug("AdMobForShare", "=========onAdFailedToLoad=======i=" + i);
        // The error code is sent as the event label, so code 3 is reported as "3".
        MobclickAgent.onEvent(outer.mContext, "ADS_SHARE_INIT_FAIL_ADMOB", "" + i);
        outer.setIsLoaded(false);
        ShareAdHandle.getInstance().initAd();
    }

    @Override
    public void onAdOpened()
    {
        super.onAdOpened();
        Logger.debug("AdMobForShare", "=========onAdOpened========");
        MobclickAgent.onEvent(outer.mContext, "ADS_SHARE_ONCLICK_SUCCESS_ADMOB");
    }
}
