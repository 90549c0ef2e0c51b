package hl.productor.fxlib;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Engine switches, filled from the settings at start and changed by the settings screens.
 */
public class FxConfig {
    public static boolean support1080p = true;
    public static boolean backgroundExportEnabled = false;
    /** Hardware acceleration is fixed by the device and not left to the user. */
    public static boolean hwAccelForced = false;
    public static boolean hwAccelEnabled = false;
    public static boolean hwAccelApplied = false;
    /** Video background: 1 white, 2 black, 3 blurred copy of the clip (gauss). */
    public static int backgroundMode = 3;
    public static boolean gaussBackground = true;
    public static boolean volumeGradualChangeEnabled = true;

    /** Whether the device has the memory to keep exporting while the app is in the background. */
    public static boolean canExportInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && !am.isLowRamDevice();
    }
}
