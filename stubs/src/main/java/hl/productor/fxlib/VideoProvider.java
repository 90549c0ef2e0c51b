/*
 * Stand-in for the video engine's software frame provider, which is not available here. It
 * decodes nothing and leaves the buffer as it is: it steps through the frames of the file's length
 * (hl.productor.decoder.VideoFileInfo) between the start and end times set, reporting each
 * frame's time in ms from the start time, and {0, -1} past the end or once aborted.
 */
package hl.productor.fxlib;

import hl.productor.decoder.VideoFileInfo;

import java.nio.ByteBuffer;

public class VideoProvider {
    public String path;
    public float startTime;
    public float endTime;
    public boolean aborted;
    public int framesRead;
    private VideoFileInfo info;
    private int frame;

    public void loadFromFile(String path) {
        this.path = path;
        info = new VideoFileInfo(path);
        startTime = 0;
        endTime = 0;
        aborted = false;
        frame = 0;
    }

    public void AbortEncoding() {
        aborted = true;
    }

    public void SetStartTime(float seconds) {
        startTime = seconds;
    }

    public void SetEndTime(float seconds) {
        endTime = seconds;
    }

    public int getWidth() {
        return info.width;
    }

    public int getHeight() {
        return info.height;
    }

    public float getFPS() {
        return VideoFileInfo.FPS;
    }

    public int getVideoRotation() {
        return info.rotation;
    }

    /** Returns {1, time in ms} for the next frame, or {0, -1} at the end. */
    public int[] nextFrame(ByteBuffer buffer, int isRGB24) {
        long time = aborted ? -1 : info.frameTime(frame, (long) (startTime * 1000), (long) (endTime * 1000));
        if (time < 0) {
            return new int[]{0, -1};
        }
        frame++;
        framesRead++;
        return new int[]{1, (int) time};
    }
}
