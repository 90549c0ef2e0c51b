/*
 * Keeps the language choice in the "settings" preferences and, when it is set, pushes the matching
 * locale into the application's resource configuration and the app-wide languageCode.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

import java.util.Locale;

/**
 * The app's language setting: 0 follows the device, 1 English.
 */
public class LanguageUtil {

    public static int getLanguage(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("language", 0);
    }

    /** Stores the choice and applies it to the app's resources. */
    public static void setLanguage(Context context, int language) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("language", language).apply();
        // Any value other than 1, including 0, takes the system locale from Resources.getSystem(),
        // since the app's own configuration may already hold an earlier override.
        Locale locale = language == 1 ? Locale.ENGLISH : Resources.getSystem().getConfiguration().locale;
        Resources res = context.getApplicationContext().getResources();
        // A copy of the current configuration is changed, so its other settings are kept.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        VideoEditorApplication.languageCode = locale.getLanguage();
    }
}
