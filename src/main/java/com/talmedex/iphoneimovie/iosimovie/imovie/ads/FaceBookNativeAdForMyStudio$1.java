package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

/**
 * Manager listener bound to one FaceBookNativeAdForMyStudio and its Context. Both callbacks are
 * empty, so loads and errors change no state of studio.
 */
class FaceBookNativeAdForMyStudio$1 implements NativeAdsManager.Listener {
    final FaceBookNativeAdForMyStudio studio;
    final Context context;

    FaceBookNativeAdForMyStudio$1(FaceBookNativeAdForMyStudio studio, Context context) {
        this.studio = studio;
        this.context = context;
    }

    @Override
    public void onAdsLoaded() {
    }

    @Override
    public void onAdError(AdError adError) {
    }
}
