/*
 * Forwards Google Mobile Ads interstitial callbacks into the static load and display state kept by
 * InterstitialAdUtil. Only static members are touched, so every listener instance drives the same
 * shared state.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final InterstitialAdUtil interstitialAdUtil;

    InterstitialAdListener(InterstitialAdUtil interstitialAdUtil) {
        this.interstitialAdUtil = interstitialAdUtil;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // In MODE_LOAD_AND_SHOW the display call comes before the state becomes
        // STATE_LOAD_SUCCESSFUL.
        if (InterstitialAdUtil.loadMode == InterstitialAdUtil.MODE_LOAD_AND_SHOW) {
            InterstitialAdUtil.displayInterstitial();
        }

        InterstitialAdUtil.setLoadState(InterstitialAdUtil.STATE_LOAD_SUCCESSFUL);
    }

    @Override
    public void onAdClosed() {
        // Closing ends the cycle: the ad is no longer marked displayed and the load state returns
        // to STATE_LOAD_IDLE.
        super.onAdClosed();
        InterstitialAdUtil.setDisplayState(false);
        InterstitialAdUtil.setLoadState(InterstitialAdUtil.STATE_LOAD_IDLE);

    }

    @Override
    public void onAdFailedToLoad(int i) {
        // A failed load resets the state exactly as a close does.
        super.onAdFailedToLoad(i);
        InterstitialAdUtil.setDisplayState(false);
        InterstitialAdUtil.setLoadState(InterstitialAdUtil.STATE_LOAD_IDLE);

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        InterstitialAdUtil.setDisplayState(true);
        // A newly opened ad re-allows closeAd, undoing any block set when the user left through an
        // earlier ad.
        InterstitialAdUtil.permitAutoCloseAd = true;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        // Once the user leaves the app via the ad, closeAd no longer sends Back until another ad opens.
        InterstitialAdUtil.permitAutoCloseAd = false;
    }
}
