/*
 * Stand-in for the DU ad SDK, which is not served here; its types are named by what they do:
 * DuAdError is its ad error, DuAdListener its ad listener, DuNativeAd its native ad. Only the
 * members the app calls.
 */
package com.duapps.ad;

public interface DuAdListener {
    void onError(DuNativeAd ad, DuAdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
