/*
 * Each public method flattens its arguments into one string and passes it to record; the Context
 * argument is read only by onResume and onPause, for the screen's simple class name.
 */
package com.bellalio.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's analytics facade. Events stay on the device: each is written to the log under the tag
 * MobclickAgent.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + ":" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        // The map is rendered through its toString, for instance share:{type=mp4}.
        record(eventId + ":" + map);
    }

    public static void onResume(Context context) {
        // A null context logs onResume:null rather than throwing.
        record("onResume:" + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        record("onPause:" + (context == null ? null : context.getClass().getSimpleName()));
    }

    private static void record(String event) {
        Log.d(TAG, event);
    }
}
