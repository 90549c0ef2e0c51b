package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class ActivityLauncher {

    public static void launch(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // material store
}
