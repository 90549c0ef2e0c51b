/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here. Only the members the
 * app calls: no ad is ever filled; every load ends in the SDK's no-fill error callback.
 */
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener {
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
