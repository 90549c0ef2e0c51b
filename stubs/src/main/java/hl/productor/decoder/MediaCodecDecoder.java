/*
 * Stand-in for the video engine's hardware decoder, which is not available here. It decodes
 * nothing: it steps through the frames of the file's length (VideoFileInfo) between the start and
 * end times set, reporting each frame's time in microseconds from the start time and -1 past the
 * end. It keeps what it is handed.
 */
package hl.productor.decoder;

import android.graphics.SurfaceTexture;

import hl.productor.fxlib.GLRenderer;

public class MediaCodecDecoder {
    /** Rotation of the loaded file, in degrees. */
    public static int rotation;
    public int width;
    public int height;
    public int outWidth;
    public int outHeight;
    public boolean hwDecodeAllowed;
    public String path;
    public long startTimeUs;
    public long endTimeUs;
    public boolean stopped;
    private VideoFileInfo info;
    private int frame = -1;
    private boolean frameReady;
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private final GLRenderer renderer = new GLRenderer();

    public void setHwDecodeAllowed(boolean allowed) {
        hwDecodeAllowed = allowed;
    }

    public void loadVideo(String path) {
        this.path = path;
        info = new VideoFileInfo(path);
        width = outWidth = info.width;
        height = outHeight = info.height;
        rotation = info.rotation;
    }

    public void setStartTime(long us) {
        startTimeUs = us;
    }

    public void setEndTime(long us) {
        endTimeUs = us;
    }

    public void advanceFrame() {
        frame++;
        frameReady = true;
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public GLRenderer getRenderer() {
        return renderer;
    }

    public void releaseFrame() {
        frameReady = false;
    }

    public long getTimestamp() {
        long ms = info.frameTime(frame, startTimeUs / 1000, endTimeUs / 1000);
        return ms < 0 ? -1 : ms * 1000;
    }

    public void stop() {
        stopped = true;
        surfaceTexture.release();
    }
}
