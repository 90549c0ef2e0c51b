package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

/**
 * Which ad placements this build uses, and the debug override of the material ad timing.
 */
public class AdTrafficControl {
    private static AdTrafficControl instance;
    private int materialTime;

    public static synchronized AdTrafficControl getInstace() {
        if (instance == null) {
            instance = new AdTrafficControl();
        }
        return instance;
    }

    /** The placement set of this edition: 1 labs (beta), 2 normal, 3 lite. */
    public int getPlacementIdVersion() {
        if (VideoEditorApplication.isBetaVersion()) {
            return 1;
        }
        return VideoEditorApplication.isLiteVersion() ? 3 : 2;
    }

    /** Sets the material ad timing by hand (debug builds); 0 goes back to the configured one. */
    public void setMaterialTime(int materialTime) {
        this.materialTime = materialTime;
    }
}
