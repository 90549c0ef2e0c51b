/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here. Only the members the
 * app calls: no ad is ever filled; every load ends in the SDK's no-fill failure callback.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
