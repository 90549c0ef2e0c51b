package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

/**
 * Toasts on the application context from any thread. The gravity argument is -1 for the default
 * place, the duration 0 for short and 1 for long.
 */
public class ToastUtil {

    public static void show(final String text, final int gravity, final int duration) {
        final VideoEditorApplication app = VideoEditorApplication.getInstance();
        if (app == null || text == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                if (gravity != -1) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        });
    }

    public static void show(int resId, int gravity, int duration) {
        show(VideoEditorApplication.getInstance().getString(resId), gravity, duration);
    }

    public static void show(String text) {
        show(text, -1, 0);
    }

    public static void show(int resId) {
        show(resId, -1, 0);
    }

    /** Shows a long toast; durationMs above the short length picks the long one. */
    public static void showWithDuration(String text, int gravity, int durationMs) {
        show(text, gravity, durationMs > 2000 ? 1 : 0);
    }
}
