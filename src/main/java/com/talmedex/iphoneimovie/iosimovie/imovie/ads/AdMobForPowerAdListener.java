/*
 * Handles load-failure and ad-open events for the power-placement AdMob loader, reporting each to
 * analytics and forwarding guide callbacks to the owning AdMobForPowerInstallAd's listener. On
 * failure it clears the loaded flag and then asks PowerAdHandle to initialize an ad again.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.PowerAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.google.android.gms.ads.AdListener;
import com.bellalio.analytics.MobclickAgent;
import com.xvideostudio.videoeditor.activity.Tools;

class AdMobForPowerAdListener extends AdListener
{
    final AdMobForPowerInstallAd outer;
    /**
     * Time in milliseconds captured when initAds started the request; used to report the load
     * duration.
     */
    final long                   startTime;

    AdMobForPowerAdListener(AdMobForPowerInstallAd ads, long time)
    {
        outer = ads;
        startTime = time;
    }

    @Override
    public void onAdFailedToLoad(int i)
    {
        super.onAdFailedToLoad(i);
        Logger.debug("AdMobForPower", "=========onAdFailedToLoad=======i=" + i);
        MobclickAgent.onEvent(outer.mContext, "ADS_CHARGE_INIT_FAIL_ADMOB", "" + i);
        outer.setIsLoaded(false);

        // Debug builds record the error code and the elapsed time; a failure 1500 ms after the
        // request stores "1500". Any exception in this block is printed, so initAd below still
        // runs.
        try
        {
            if(Tools.isDebug(VideoEditorApplication.getInstance()))
            {
                VideoEditorApplication.getInstance().setAdLoadResult(i+"");
                VideoEditorApplication.getInstance().setAdLoadDuration(""+(System.currentTimeMillis()-startTime));
                if(outer.mPowerAdClickImp != null){
                    outer.mPowerAdClickImp.onGuideFinish();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        PowerAdHandle.getInstance().initAd();
    }

    @Override
    public void onAdOpened()
    {
        super.onAdOpened();
        Logger.debug("AdMobForPower", "=========onAdOpened========");
        MobclickAgent.onEvent(outer.mContext, "ADS_CHARGE_ONCLICK_SUCCESS_ADMOB");

        if (outer.mPowerAdClickImp != null)
            outer.mPowerAdClickImp.onGuideNext();
    }
}
