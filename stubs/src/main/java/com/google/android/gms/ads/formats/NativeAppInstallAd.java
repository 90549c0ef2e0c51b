/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here. Only the members the
 * app calls: no ad is ever filled; every load ends in the SDK's no-fill failure callback.
 */
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
