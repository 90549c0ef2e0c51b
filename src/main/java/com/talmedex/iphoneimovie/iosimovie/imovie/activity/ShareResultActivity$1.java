package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

/**
 * The result page's ad listener: the ads that came in join the list, which ShareResultRefreshTask
 * then refreshes on the main thread.
 */
class ShareResultActivity$1 implements NativeAdsManager.Listener {
    final ShareResultActivity activity;

    ShareResultActivity$1(ShareResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded() {
        for (int i = activity.adsManager.getUniqueNativeAdCount(); i > 0; i--) {
            activity.adTitles.add(activity.adsManager.nextNativeAd().getAdTitle());
        }
        activity.runOnUiThread(new ShareResultRefreshTask(this));
    }

    @Override
    public void onAdError(AdError error) {
        Logger.d("ShareResultActivity", "ads not loaded: " + error.getErrorMessage());
    }
}
