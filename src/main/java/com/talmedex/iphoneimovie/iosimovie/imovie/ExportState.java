package com.talmedex.iphoneimovie.iosimovie.imovie;

/**
 * State of the export in progress: how many video clips it has output and where their begin and
 * end marks stand.
 */
public class ExportState {
    /** The export in progress; cleared once its result has been shared. */
    public static ExportState current;
    /** Video frames output so far; only whether it is above one matters to the clip marks. */
    public static int clipCount;
    public static int clipsBegun;
    public static int clipsEnded;

    public static void BeginClip() {
        clipsBegun++;
    }

    public static void EndClip() {
        clipsEnded++;
    }
}
