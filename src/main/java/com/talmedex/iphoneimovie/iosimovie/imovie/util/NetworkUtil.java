/*
 * Reports whether the device currently has a connected network.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** Whether an active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or a missing connectivity service both answer false rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
