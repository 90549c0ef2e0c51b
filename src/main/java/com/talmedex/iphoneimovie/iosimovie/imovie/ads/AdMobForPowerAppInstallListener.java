/*
 * Receives a loaded native app-install ad for the power placement, marks the owner loaded, stores
 * the ad on it and tells the guide listener to skip. Debug builds also record a fixed success
 * message and the load duration, and call onGuideFinish first.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.bellalio.analytics.MobclickAgent;
import com.xvideostudio.videoeditor.activity.Tools;

class AdMobForPowerAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener
{
    final AdMobForPowerInstallAd outer;
    final long                   startTime;

    AdMobForPowerAppInstallListener(AdMobForPowerInstallAd ads, long time)
    {
        super();
        outer = ads;
        startTime = time;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd mNativeAppInstallAd)
    {
        Logger.debug("AdMobForPower", "=========onAppInstallAdLoaded========");
        MobclickAgent.onEvent(outer.mContext, "ADS_CHARGE_INIT_SUCCESS_ADMOB", "install");
        outer.setIsLoaded(true);
        
        // Analytics and isLoaded are already updated before this block, so a failure here affects
        // only debug reporting.
        try
		{
			if(Tools.isDebug(VideoEditorApplication.getInstance()))
			{
				VideoEditorApplication.getInstance().setAdLoadResult("admob下载广告加载成功");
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
        
        
        // The ad is stored before onGuideSkip, so the owner's mNativeAppInstallAd is already set
        // when that callback runs.
        outer.mNativeAppInstallAd = mNativeAppInstallAd;

        if (outer.mPowerAdClickImp != null)
            outer.mPowerAdClickImp.onGuideSkip();
    }
}
