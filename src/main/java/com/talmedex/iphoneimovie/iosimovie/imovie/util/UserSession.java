package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

/**
 * The user's sign-in state: 0 signed out. The app has no sign-in service of its own, so this
 * only reads the stored state and clears it.
 */
public class UserSession {

    private static SharedPreferences prefs() {
        return VideoEditorApplication.getInstance().getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public static int getLoginState() {
        return prefs().getInt("login_state", 0);
    }

    public static void logout() {
        prefs().edit().putInt("login_state", 0).apply();
    }
}
