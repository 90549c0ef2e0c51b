package com.talmedex.iphoneimovie.iosimovie.imovie;

/**
 * State of the export in progress: how many video frames it has output, and how many clips it
 * has begun and ended.
 */
public class ExportState {
    /** The export in progress; cleared once its result has been shared. */
    public static ExportState current;
    /** Only whether it is above one matters to the clip marks. */
    public static int videoFrameCount;
    public static int clipsBegun;
    public static int clipsEnded;

    public static void BeginClip() {
        clipsBegun++;
    }

    public static void EndClip() {
        clipsEnded++;
    }
}
