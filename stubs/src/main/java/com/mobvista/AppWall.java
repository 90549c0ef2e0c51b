/*
 * Stand-in for the app-wall ad SDK (the MOBVISTA channel that HomeWallAdHandle opens), which is not
 * served here. Only the member the app calls: the wall has no offers to fill it, so nothing opens.
 */
package com.mobvista;

import android.content.Context;

public class AppWall {

    /** Opens the app wall of the channel; with no fill, nothing opens. */
    public static void show(Context context, String channel) {
    }
}
