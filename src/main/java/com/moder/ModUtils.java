package com.moder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Finds the app's resources by their names: ids, layouts, drawables and styles. A missing name
 * gives 0 (a null drawable) and a warning in the log.
 */
public class ModUtils {

    public static int findViewId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getIdLayout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getIdStyle(Context context, String name) {
        return identifier(context, name, "style");
    }

    public static Drawable getDrawableByName(Context context, String name) {
        int id = identifier(context, name, "drawable");
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    private static int identifier(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            Log.w("ModUtils", "no " + type + " named " + name);
        }
        return id;
    }
}
