package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

// TEMP until ads lands: only what the material store asks.
/**
 * The material store's ad channel; with the ad SDK stand-ins no ad loads.
 */
public class MaterialStoreIncentiveAdHandle {
    private static MaterialStoreIncentiveAdHandle instance;

    public static synchronized MaterialStoreIncentiveAdHandle getInstance() {
        if (instance == null) {
            instance = new MaterialStoreIncentiveAdHandle();
        }
        return instance;
    }

    public boolean isAdSuccess() {
        return false;
    }
}
