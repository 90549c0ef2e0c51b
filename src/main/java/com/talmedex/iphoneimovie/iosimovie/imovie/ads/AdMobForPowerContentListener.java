/*
 * Content-ad counterpart of the power-placement app-install listener: it logs, reports success
 * labeled content, marks the owner loaded and stores the NativeContentAd in the owner's
 * mNativeContentAd. Debug builds also record a success message and the elapsed time and call
 * onGuideFinish. onGuideSkip follows once the ad is stored.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bellalio.analytics.MobclickAgent;
import com.xvideostudio.videoeditor.activity.Tools;

class AdMobForPowerContentListener implements NativeContentAd.OnContentAdLoadedListener
{
    final AdMobForPowerInstallAd outer;
    final long                   startTime;

    AdMobForPowerContentListener(AdMobForPowerInstallAd ads, long time)
    {
        super();
        outer = ads;
        startTime = time;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd mNativeContentAd)
    {
        Logger.debug("AdMobForPower", "=========onContentAdLoaded========");
        MobclickAgent.onEvent(outer.mContext, "ADS_CHARGE_INIT_SUCCESS_ADMOB", "content");
        outer.setIsLoaded(true);

        try
        {
            if(Tools.isDebug(VideoEditorApplication.getInstance()))
            {
                VideoEditorApplication.getInstance().setAdLoadResult("admob内容广告加载成功");
                // Elapsed time is now minus the start time shared by all three listeners of one
                // initAds call.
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

        outer.mNativeContentAd = mNativeContentAd;

        if (outer.mPowerAdClickImp != null)
            outer.mPowerAdClickImp.onGuideSkip();
    }
}
