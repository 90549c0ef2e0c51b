/*
 * Stand-in for the video engine's GL view, which runs the preview and export render loops and is
 * not available here. It holds the state those loops share with MediaPin and draws nothing.
 */
package hl.productor.view;

import android.media.MediaPlayer;

public class MyView {
    public static boolean hwDecodeAllowed = true;
    /** Set by the export loop when an export starts again; MediaPin reloads its clip then. */
    public static boolean OutputIsReset = false;
    public static boolean preparePlayAllowed = false;
    public static int outputClipIndex = 0;
    public static float outputDurDelayAdjustVal = 0;
    public static float output_video_time = 0;
    public static boolean playing;
    public static int seeksDone;

    public static void resetOutput() {
        OutputIsReset = false;
    }

    public static void setPlayState(boolean isPlaying) {
        playing = isPlaying;
    }

    public static void onSeekDone(MediaPlayer player) {
        seeksDone++;
    }
}
