/*
 * Stand-in for the video engine's GL renderer (a texture holder and a render target), which is not
 * available here. It draws nothing: every call is written to calls, with the sizes and regions it
 * was handed, so that a test can read what MediaPin asked for.
 */
package hl.productor.fxlib;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GLRenderer {
    public final int texture;
    public final List<String> calls = new ArrayList<String>();
    public int rotation;
    public float rotationAngle;

    public GLRenderer() {
        this(0);
    }

    public GLRenderer(int texture) {
        this.texture = texture;
    }

    public boolean isReady() {
        return true;
    }

    public void setRotation(int degrees) {
        rotation = degrees;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void drawVideoFrame(GLRenderer source, float[] matrix, int width, int height) {
        calls.add("drawVideoFrame " + width + "x" + height);
    }

    public void drawVideoFrameRegion(GLRenderer source, float[] matrix, int frameWidth, int frameHeight,
                                     int x, int y, int width, int height) {
        calls.add("drawVideoFrameRegion " + frameWidth + "x" + frameHeight + " " + x + "," + y + " " + width + "x" + height);
    }

    /** Accepts any bitmap that is still alive. */
    public boolean uploadBitmap(Bitmap bitmap, boolean content) {
        calls.add("uploadBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + content);
        return !bitmap.isRecycled();
    }

    public boolean uploadBitmapRegion(Bitmap bitmap, int x, int y, int width, int height) {
        calls.add("uploadBitmapRegion " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + x + "," + y + " " + width + "x" + height);
        return !bitmap.isRecycled();
    }

    public void uploadBuffer(int width, int height, ByteBuffer buffer) {
        calls.add("uploadBuffer " + width + "x" + height);
    }

    public void uploadBufferRegion(ByteBuffer buffer, int bufferWidth, int bufferHeight,
                                   int x, int y, int width, int height) {
        calls.add("uploadBufferRegion " + bufferWidth + "x" + bufferHeight + " " + x + "," + y + " " + width + "x" + height);
    }

    public void composite(GLRenderer background) {
        calls.add("composite");
    }

    public void reset() {
        calls.add("reset");
    }

    public void release() {
        calls.add("release");
    }
}
