/*
 * Stand-in for the BatMobi ad SDK (com.mnt), which is not served here. Only the members the app
 * calls: no ad is ever filled; every load ends in the SDK's onAdError callback.
 */
package com.mnt;

import android.content.Context;

public class MntBuild {
    final IAdListener listener;

    private MntBuild(IAdListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final IAdListener listener;

        public Builder(Context context, String placementId, int type, IAdListener listener) {
            this.listener = listener;
        }

        public Builder setAdsNum(int num) {
            return this;
        }

        public Builder setCreatives(String[] sizes) {
            return this;
        }

        public MntBuild build() {
            return new MntBuild(listener);
        }
    }
}
