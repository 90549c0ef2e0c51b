package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MyStudioAdHandle;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

/**
 * Manager listener bound to one FaceBookNativeAdForMyStudio and its Context. A load changes no
 * state of studio; an error hands on to MyStudioAdHandle's next channel.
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
        MyStudioAdHandle.getInstance().initAd();
    }
}
