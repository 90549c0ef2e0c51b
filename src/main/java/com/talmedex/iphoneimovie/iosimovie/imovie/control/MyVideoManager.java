package com.talmedex.iphoneimovie.iosimovie.imovie.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The videos the user has made, newest first, as the studio lists them.
 */
public class MyVideoManager {
    private final SharedPreferences prefs;

    public MyVideoManager(Context context) {
        prefs = context.getSharedPreferences("my_videos", Context.MODE_PRIVATE);
    }

    public void addVideo(String path) {
        String list = prefs.getString("paths", "");
        prefs.edit().putString("paths", list.length() == 0 ? path : path + "\n" + list).apply();
    }
}
