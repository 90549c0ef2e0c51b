/*
 * Stand-in for the BatMobi ad SDK (com.mnt), which is not served here. Only the members the app
 * calls: no ad is ever filled; every load ends in the SDK's onAdError callback.
 */
package com.mnt;

import android.os.Handler;
import android.os.Looper;

public class MntLib {

    /** Answers no fill, on the main thread as the SDK does. */
    public static void load(final MntBuild build) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (build.listener != null) {
                    build.listener.onAdError(new AdError("no fill"));
                }
            }
        });
    }
}
