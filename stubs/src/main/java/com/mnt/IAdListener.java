/*
 * Stand-in for the BatMobi ad SDK (com.mnt), which is not served here. Only the members the app
 * calls: no ad is ever filled; every load ends in the SDK's onAdError callback.
 */
package com.mnt;

public interface IAdListener {
    void onAdLoadFinish(Object ad);

    void onAdError(AdError error);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
