package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import com.bellalio.analytics.MobclickAgent;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

import org.json.JSONObject;

/**
 * Tracks an event with its properties through the app's analytics.
 */
public class StatsUtil {

    public static void trackEvent(String event, JSONObject properties) {
        MobclickAgent.onEvent(VideoEditorApplication.getInstance(), event, String.valueOf(properties));
    }
}
