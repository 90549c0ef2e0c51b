package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.xvideostudio.videoeditor.activity.Tools;

public class AdUtil {

    /** The ad's title; debug builds add the channel and placement that filled it. */
    public static String showAdNametitle(Context context, String title, String channel, String placementId) {
        if (Tools.isDebug(context)) {
            return title + " [" + channel + ":" + placementId + "]";
        }
        return title;
    }
}
