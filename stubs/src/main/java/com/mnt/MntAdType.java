/*
 * Stand-in for the BatMobi ad SDK (com.mnt), which is not served here. Only the members the app
 * calls: no ad is ever filled; every load ends in the SDK's onAdError callback.
 */
package com.mnt;

public enum MntAdType {
    NATIVE(1);

    private final int type;

    MntAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
