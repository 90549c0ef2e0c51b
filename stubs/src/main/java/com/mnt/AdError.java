/*
 * Stand-in for the BatMobi ad SDK (com.mnt), which is not served here. Only the members the app
 * calls: no ad is ever filled; every load ends in the SDK's onAdError callback.
 */
package com.mnt;

public class AdError {
    private final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
