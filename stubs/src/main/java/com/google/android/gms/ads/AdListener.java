/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here. Only the members the
 * app calls: no ad is ever filled; every load ends in the SDK's no-fill failure callback.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
