/*
 * Renders frames for a GLSurfaceView through the fixed-function GL10 API, either drawing default
 * textures or looking up the caption for the current play position. onSurfaceCreated sets the
 * clear color and depth testing. onSurfaceChanged sets a pixel-space projection, creates the
 * TextureDrawer and arms a one-shot reset. onDrawFrame then consumes that reset and the updateMode
 * state. Each frame is bracketed by GLFrame.begin and GLFrame.end, with inDraw marking that span.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

import gl.render.GLDefaults;
import gl.render.GLFrame;
import gl.render.TextureDrawer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.xvideo.videoeditor.database.MediaClip;
import org.xvideo.videoeditor.database.TextEntity;

public class TextGLRenderer implements GLSurfaceView.Renderer {
    private int viewWidth;
    private int viewHeight;
    int textureWidth;
    int textureHeight;
    private int surfaceState;
    private TextEntity textEntity;
    private int posTop;
    private int posBottom;
    private int posLeft;
    private int posRight;
    /**
     * Set by onSurfaceChanged so the next frame draws the default textures instead of handling
     * updateMode; that frame clears it again.
     */
    private boolean pendingReset;
    /**
     * Frame mode read by onDrawFrame: 3 skips drawing for one frame, 0 looks up text by play
     * position, and 1 adds logging. After one frame, both 3 and 1 fall back to 0.
     */
    private int updateMode;
    private int playPosition;
    private int initState;
    /**
     * Holds 1 while onDrawFrame runs and 0 once it returns, including on the early-return path.
     */
    public int inDraw;
    TextureDrawer drawer;
    public static int[] EMPTY_ARRAY = new int[0];
    private MediaClip mediaClip;
    private int positionX;
    private int positionY;

    public TextGLRenderer() {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        inDraw = 1;
        GLFrame.begin(gl10);
        GLFrame.clear(gl10);
        if (this.pendingReset) {
            this.pendingReset = false;
            this.drawer.draw(GLDefaults.defaultIds);
        } else {
            // Mode 3 ends the frame right after the clear, so the view shows only the clear color.
            // GLFrame.end and the inDraw reset must happen here because the method returns early.
            if (this.updateMode == 3) {
                this.updateMode = 0;
                GLFrame.end(gl10);
                this.inDraw = 0;
                return;
            }
            Logger.log("VIDEOEDIT", "mUpdateMode " + this.updateMode);
            // Mode 0 refreshes textEntity from the clip at the clamped play position; with no
            // clip, the previous entity is kept.
            if (this.updateMode == 0) {
                if (this.playPosition < 0)
                    this.playPosition = 0;
                if (this.mediaClip != null) {
                    this.textEntity = this.mediaClip.findText(this.playPosition);
                    if (this.textEntity != null) {
                    }
                }
            }
            if (this.textEntity != null) {
                Logger.log("onDrawFrame", "title:" + this.textEntity.title + "Size:" + textEntity.size + "," + textEntity.start_time + "," + textEntity.end_time);


                int titleTextColor = textEntity.color;
                // Missing sizes are replaced with 50x30 on the entity itself, so these defaults
                // persist for later frames.
                if (textEntity.text_width <= 0) {
                    textEntity.text_width = 50;
                }
                if (textEntity.text_height <= 0) {
                    textEntity.text_height = 30;
                }

                if (updateMode == 1) {
                    Logger.log("VIDEOEDIT", "forceUpdate0 text title:" + textEntity.title + "time:" + textEntity.start_time + "-" + textEntity.end_time);

                    // Logs an abnormal-position line when the stored position, or the
                    // left-to-right or top-to-bottom span, is zero or negative. For example,
                    // posLeft 100 and posRight 80 give a width of -20.
                    if (positionX <= 0 || positionY <= 0 || (posRight - posLeft) <= 0 || (posBottom - posTop) <= 0) {
                        Logger.log("VIDEOEDIT", "abnormal position "
                                + positionX
                                + ":" + positionY
                                + ":"
                                + (posRight - posLeft)
                                + ":" + (posBottom - posTop));
                    } else {
                        Logger.log("VIDEOEDIT", "forceUpdate text title:" + textEntity.title + "time:" + textEntity.start_time + "-" + textEntity.end_time);

                    }
                    Logger.log("VIDEOEDIT", "forceUpdate final size:" + textEntity.size + "title:" + textEntity.title + " pngpath:");
                }
            } else {
                // With no entity to show, the default textures are drawn instead.
                this.drawer.draw(GLDefaults.defaultIds);
            }
            if (updateMode == 1) {
                updateMode = 0;
            }
        }
        GLFrame.end(gl10);
        inDraw = 0;
    }

    private int nextPowerOfTwo(int i) {
        // Rounds up to a power of two via floor(log2(i)). For 720 this gives 9; 512 is below 720,
        // so 1024 is returned. An input of 0 returns 1.
        int iPow = (int) (Math.log(i) / Math.log(2.0d));
        if ((1 << iPow) >= i) {
            return 1 << iPow;
        }
        return (1 << (iPow + 1));
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        gl10.glViewport(0, 0, width, height);
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();
        // Maps GL units to pixels with the origin at the top-left and y growing downward, because
        // bottom is height and top is 0.
        GLU.gluOrtho2D(gl10, 0.0f, width, height, 0.0f);
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();
        // The drawer is recreated here because it needs the live GL10 instance, and onDrawFrame
        // depends on it existing.
        drawer = new TextureDrawer(gl10);
        this.surfaceState = 0;
        this.viewWidth = width;
        this.viewHeight = height;
        this.textureWidth = this.nextPowerOfTwo(this.viewWidth);
        this.textureHeight = this.nextPowerOfTwo(this.viewHeight);
        this.initState = 1;
        this.pendingReset = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

        gl10.glShadeModel(GL10.GL_SMOOTH);
        gl10.glClearDepthf(1.0f);
        gl10.glEnable(GL10.GL_DEPTH_TEST);
        gl10.glDepthFunc(GL10.GL_LEQUAL);
    }


}
