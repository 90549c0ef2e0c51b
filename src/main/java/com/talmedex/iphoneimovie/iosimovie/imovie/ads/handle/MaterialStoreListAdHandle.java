package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

// TEMP until ads lands: only what the material store asks.
/**
 * The material store's ad channel; with the ad SDK stand-ins no ad loads.
 */
public class MaterialStoreListAdHandle {
    private static MaterialStoreListAdHandle instance;

    public static synchronized MaterialStoreListAdHandle getInstance() {
        if (instance == null) {
            instance = new MaterialStoreListAdHandle();
        }
        return instance;
    }

    public boolean isAdSuccess() {
        return false;
    }
}
