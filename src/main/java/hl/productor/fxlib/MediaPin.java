/*
 * Feeds one media source, a still image, a video file or the camera preview, into a GL renderer
 * for live preview and for frame-by-frame export. prepareFromMode is the per-frame entry point.
 * Images are decoded, optionally cropped and uploaded. Preview video draws the newest frame that a
 * shared MediaPlayer wrote to an external texture. Export video steps a hardware or software
 * decoder until its timestamp reaches a 25 fps output clock, and camera frames are drawn when one
 * has arrived. The player, decoders, textures, loaded file and export bookkeeping are static and
 * shared by all instances; frameLock guards the frame flag and playerLock serialises player
 * changes.
 */
package hl.productor.fxlib;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import com.talmedex.iphoneimovie.iosimovie.imovie.ExportState;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.CameraActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.EditorActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.badge.PlayerHelper;
import com.talmedex.iphoneimovie.iosimovie.imovie.entity.ClipEntity;
import com.talmedex.iphoneimovie.iosimovie.imovie.entity.TransformEntity;
import com.talmedex.iphoneimovie.iosimovie.imovie.image.ImageProcessor;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.SettingsPrefs;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.DateFormatter;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.MetaDataUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.UsageTracker;
import com.bellalio.analytics.MobclickAgent;

import hl.productor.decoder.MediaCodecDecoder;
import hl.productor.view.MyView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Implements the MediaPlayer, SurfaceTexture and Renderable callbacks itself. One object is
 * therefore both the source a renderer draws from and the listener that loadForPreviewVideo and
 * createCameraTexture attach to the player and the textures. The annotation silences lint warnings
 * about API levels for the media and texture calls below.
 */
@SuppressLint("NewApi")
public class MediaPin
        implements SurfaceTexture.OnFrameAvailableListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        Renderable {

    /**
     * Set by prepareFromMode to the type of the pin it last prepared. Because it is static, it
     * reflects whichever instance ran most recently, not necessarily this one.
     */
    public static MediaType lastMediaType = MediaType.Unknown;
    /**
     * One MediaPlayer shared by all instances. loadForPreviewVideo replaces it, and releasePlayer,
     * stopVideo, pauseVideo and isVideoPlaying set it to null on their release paths. When the
     * preview branch of prepareFromMode finds it null, it reloads.
     */
    static MediaPlayer player = null;
    /**
     * Camera preview texture made by createCameraTexture. This object is its frame listener, so
     * each camera frame sets frameAvailable.
     */
    static SurfaceTexture previewSurfaceTexture = null;
    static GLRenderer cameraTexture = null;
    static ShaderProgram cameraShader = null;
    static QuadMesh cameraMesh = null;
    /**
     * Texture that the shared player renders into. For every load, loadForPreviewVideo releases
     * the previous one and builds a new one over a fresh GL texture.
     */
    static SurfaceTexture videoSurfaceTexture = null;
    /**
     * Holds the GL texture name behind videoSurfaceTexture. initVideoShader creates one, and
     * loadForPreviewVideo deletes it and creates another.
     */
    static GLRenderer videoTexture = null;
    static ShaderProgram videoShader = null;
    static QuadMesh videoMesh = null;
    /**
     * Software decoder used for export when RenderConfig.hwDecodeEnabled is false. clear creates
     * it when missing, and it is reused for every clip.
     */
    static VideoProvider videoProvider = null;
    /**
     * Direct buffer that videoProvider.nextFrame writes decoded pixels into. clear allocates it
     * when missing, sized for the configured buffer at 3 or 2 bytes per pixel.
     */
    public static ByteBuffer videoBuffer = null;
    /**
     * Path of the video currently opened by the player or by the export decoder. prepareFromMode
     * compares sourcePath with it to decide whether to load; setting it to an empty string forces
     * the next prepare to reload.
     */
    private static String currentVideoFile = "";
    /**
     * Timeline time in seconds at which the currently loaded clip starts. renderTime minus this
     * value gives the position inside the clip, which the clip-change tests use.
     */
    private static float currentVideoStartTime = 0;
    /**
     * Copied from RenderConfig when the class loads, so later changes there do not resize
     * videoBuffer. The software export path halves frames that are larger than this area.
     */
    static int bufferWidth = RenderConfig.bufferWidth;
    static int bufferHeight = RenderConfig.bufferHeight;
    /**
     * Created lazily by getInstance. The static play, pause, seek, stop and position helpers all
     * act on this one pin, not on whichever instance is drawing.
     */
    public static MediaPin instance = null;

    /**
     * Trimmed length in seconds of the clip being exported, minus MyView.outputDurDelayAdjustVal.
     * prevClipDuration is copied from it at the start of each export frame, so at a clip change it
     * still holds the previous clip's value.
     */
    static float curClipDuration;
    static float prevClipDuration;
    /**
     * seekVideoTo does nothing while this is false, and onPrepared acts only when it first turns
     * true. Errors, completion and player releases clear it.
     */
    public static boolean isVideoOnPrepared = false;
    /**
     * Number of image frames exported since the last video clip was loaded. When the next video
     * clip computes its delay correction, each image counts as 0.04 s, one frame at 25 fps.
     */
    public static int latestPicOutputCntr = 0;

    /**
     * Hardware decoder used for export. loadVideo creates it only when it is null, so switching
     * files needs stopDecoder first.
     */
    public static MediaCodecDecoder mediaCodecDecoder = null;

    /**
     * Column-major 4x4 texture transform that the vertex shader applies to (u, v, 0, 1); it yields
     * (u, 1 - v), a vertical flip. When a fixed rotation is wanted, the draw methods put a clone
     * of this matrix or one of the three below in place of the SurfaceTexture matrix.
     */
    public static final float MATRIX_0[] = {
            1.0f, 0, 0, 0.0f,
            0, -1.0f, 0, 0,
            0, 0, 1.0f, 0,
            0, 1.0f, 0, 1.0f
    };


    /**
     * Yields (v, u): the two coordinates are swapped, so (1, 0) maps to (0, 1).
     */
    public static final float MATRIX_90[] = {
            0, 1.0f, 0, 0.0f,
            1.0f, 0, 0, 0,
            0, 0, 1.0f, 0,
            0, 0, 0, 1.0f
    };


    /**
     * Yields (1 - u, v), a horizontal mirror; (0, 0) maps to (1, 0).
     */
    public static final float MATRIX_180[] = {
            -1.0f, 0, 0, 0.0f,
            0, 1.0f, 0, 0,
            0, 0, 1.0f, 0,
            1.0f, 0, 0, 1.0f
    };


    /**
     * Yields (1 - v, 1 - u); (0, 0) maps to (1, 1) and (1, 0) maps to (1, 0).
     */
    public static final float MATRIX_270[] = {
            0, -1.0f, 0, 0.0f,
            -1.0f, 0, 0, 0,
            0, 0, 1.0f, 0,
            1.0f, 1.0f, 0, 1.0f
    };

    /**
     * Read by stopDecoder. When it is false there, hardware decoding is switched off for later
     * exports and an analytics event records the device model and GPU. Each hardware draw method
     * in this class sets it to true.
     */
    public static boolean hwDecodeOk = true;
    /**
     * Preview frames drawn since the last player load, shared by all instances. A value above 1
     * marks the first play as done and stops the counting of empty frames.
     */
    public static int hasVideoDataTimes = 0;
    final int maxRetries = 50;

    /**
     * Counts calls to setVideoVolumeByPercent that did not change the volume. Counts of 1, 6, 11
     * and so on still push the volume to the player.
     */
    private static int unchangedVolumeCount = 0;

    MediaType mediaType = MediaType.Unknown;
    String sourcePath = "";
    /**
     * Decoded picture waiting to be uploaded; it is freed and set to null after a successful
     * upload.
     */
    Bitmap previewBitmap = null;
    /**
     * Target that prepareFromMode draws into and uploads to; it must be set before any prepare or
     * rotation call.
     */
    GLRenderer renderer = null;

    /**
     * Returned by isReady. initGl sets it at once for types other than image, video and camera.
     * The shader builders set it for video and camera, and loadForPreviewImage sets it for images,
     * even when decoding failed.
     */
    boolean ready = false;

    /**
     * True once this image has reached the renderer, so later frames skip decoding and uploading.
     * A failed upload leaves it false, and the next frame tries again.
     */
    public boolean bitmapUpdated = false;

    /**
     * Texture transform read from a SurfaceTexture on each frame. The export draw methods may
     * replace it with a clone of a fixed matrix; cloning keeps the static constants unchanged.
     */
    float[] videoMatrix = new float[16];

    /**
     * Set by onFrameAvailable on whatever thread the texture calls back on, and cleared on the GL
     * side after the frame is used. Both sides hold frameLock.
     */
    boolean frameAvailable = false;
    boolean glReady = true;

    Bitmap cachedBitmap = null;

    /**
     * Export frame size. The hardware path copies the decoder's output size. The software path
     * rounds the width down to a multiple of 8 or 4 and halves both sides when they exceed the
     * buffer.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * Set when the export decoder reports no more frames. Later export frames for the same clip
     * skip decoding until a clip load clears it.
     */
    boolean outputEnd = false;

    /**
     * Seconds per source frame from the software provider, for example 0.04 at 25 fps; this class
     * only logs it.
     */
    double videoTimeStep;
    /**
     * Output frame number within the current export clip, reset to 1 on each load. frameCounter /
     * 25 gives the output time the decoder must reach; for example, 3 gives 0.12 s.
     */
    public int frameCounter = 0;
    /**
     * Preview frames prepared since the last load; reset on each reload.
     */
    public int previewFrameCount = 0;
    public ClipEntity clipEntity = null;

    // 背景处理
    GLRenderer bkRenderer = new GLRenderer();

    /**
     * Boxed Integer objects used only as monitors. frameLock guards frameAvailable between the
     * texture callbacks and prepareFromMode, and playerLock serialises loading, playing and
     * stopping the shared player.
     */
    Integer frameLock = 0;
    Integer playerLock = 0;
    /**
     * Seconds of the last decoded export frame within the clip's stream. resetDecodeTimes sets it
     * to 0.
     */
    public float decodeTimeStamp = 0;
    /**
     * Value that decodeTimeStamp had before the latest software decode step. resetDecodeTimes
     * clears it together with the two offsets below.
     */
    public float prevDecodeTimeStamp = 0;
    public float timeOffset = 0;
    public float timeOffsetBase = 0;

    /**
     * Crop rectangle in source pixels. All four values at zero means no crop: the whole frame is
     * used or, with RenderConfig.cropToSquare, a centred square. isFullFrameOutput also requires
     * all four to be zero.
     */
    public int topLeftX = 0;
    public int topLeftY = 0;
    public int adjustWidth = 0;
    public int adjustHeight = 0;

    /**
     * Size of the source picture on which the crop rectangle was measured. Image uploads scale the
     * rectangle by the ratio of the decoded bitmap's short side to this size's short side.
     */
    public int picWidth = 0;
    public int picHeight = 0;
    /**
     * Degrees the output is turned; 90 or 270 swaps width and height in the size and crop checks.
     * Preview video first subtracts rotateOffset from it.
     */
    public int picRotation = 0;
    public int rotateOffset = 0;

    /**
     * Set by playVideo when it asks MyView to start playback, and cleared by playVideoForce.
     * Repeated playVideo calls in between therefore do not ask again.
     */
    private static boolean isPreparePlay = false;
    /**
     * Counts preview frames with no new video frame during first play; once it passes 100, the
     * player is rebuilt.
     */
    int noVideoDataTimes = 0;

    /**
     * Reset to 0 by loadForPreviewVideo and read from the player on the first frame drawn
     * afterwards, so a new file's size is picked up.
     */
    public int curVideoWidth = 0;
    public int curVideoHeight = 0;
    /**
     * True from a preview load until two frames have been drawn or a fallback reload clears it.
     * While it is true, missing frames count toward a reload.
     */
    boolean isVideoFirstPlay = false;
    long videoStartTime = 0;
    /**
     * Mute requested from outside through setVideoMuteExt. While it is set, setVideoMute treats
     * every request as mute and setVideoVolumeByPercent leaves the player volume alone.
     */
    boolean muteExt = false;

    /**
     * Registers each new pin with GLObjectManager, so both getInstance and any direct construction
     * add an object to it.
     */
    public MediaPin() {
        Logger.d("MediaPin", "MediaPin construct");
        Logger.d("TimeTag", "GLObjectManager.AddObject MediaPin()");
        GLObjectManager.addObject(this);
    }

    /**
     * Resets the decode timestamps and offsets to 0.
     */
    public void resetDecodeTimes() {
        // Starting again from 0 makes the next clip's decode loop run until the first decoded
        // timestamp reaches the output clock.
        this.decodeTimeStamp = 0;
        this.prevDecodeTimeStamp = 0;
        this.timeOffset = 0;
        this.timeOffsetBase = 0;

    }

    /**
     * Creates the shared pin lazily. clear drops it, so the first call after clear builds and
     * registers a new one.
     */
    public static MediaPin getInstance() {
        if (instance == null) {
            instance = new MediaPin();
        }
        return instance;
    }

    /**
     * Stops and frees the shared player and clears isVideoOnPrepared; exceptions are only printed.
     */
    public static void releasePlayer() {
        try {
            if (player != null) {
                player.stop();//停止当前的MediaPlayer对象的播放或暂停状态
                player.release();
                isVideoOnPrepared = false;
                player = null;
                Logger.d("MediaPin", "SET_PLAYER_NULL releaseMediaPlayer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the loaded file and the player, drops the singleton, and creates videoProvider and
     * videoBuffer if they are missing. The buffer takes 3 bytes per pixel when
     * OpenGLEnvVariables.videoDecFmtIsRGB24OrNot is 1, otherwise 2, plus 128 bytes; a 1280x720
     * buffer gives 2,764,928 or 1,843,328 bytes. Once allocated, later calls do not resize it.
     */
    public static void clear() {
        resetVideoFilePath();
        Logger.d("ClearVideoPath", "MediaPin.clear");
        releasePlayer();
        instance = null;
        if (videoProvider == null) {
            videoProvider = new VideoProvider();
        }

        if (videoBuffer == null) {
            // -1 is the default passed in. A stored preference therefore replaces the format flag,
            // and a missing one keeps the current value.
            int videoDecFmtIsRGB24OrNot = SettingsPrefs.getVideoDecoderFormat(VideoEditorApplication.getInstance(), -1);
            if (videoDecFmtIsRGB24OrNot != -1) {
                OpenGLEnvVariables.videoDecFmtIsRGB24OrNot = videoDecFmtIsRGB24OrNot;
            }
            Logger.d("MediaPin", "clear OpenGLEnvVariables.videoDecFmtIsRGB24OrNot =" + OpenGLEnvVariables.videoDecFmtIsRGB24OrNot);
            if (OpenGLEnvVariables.videoDecFmtIsRGB24OrNot == 1) {
                videoBuffer = ByteBuffer.allocateDirect(bufferWidth * bufferHeight * 3 + 128).order(
                        ByteOrder.nativeOrder());
            } else {
                videoBuffer = ByteBuffer.allocateDirect(bufferWidth * bufferHeight * 2 + 128).order(ByteOrder.nativeOrder());
            }
        }
    }

    public void setClip(ClipEntity clip) {
        this.clipEntity = clip;
    }

    public void setSourcePath(String value) {
        this.sourcePath = value;
    }

    public void setMediaType(MediaType type) {
        this.mediaType = type;
    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    public void setRenderer(GLRenderer renderer) {
        this.renderer = renderer;
    }

    public GLRenderer getRenderer() {
        return this.renderer;
    }

    boolean rotationLocked = false;
    int mRotateDegree = 0;

    /**
     * With locked set to true, loadForPreviewImage keeps this rotation instead of the one read
     * from the image file and does not reapply it to the renderer.
     */
    public void setRotation(boolean locked, int rotation) {
        this.rotationLocked = locked;
        this.mRotateDegree = rotation;
        this.applyVideoRotation();
    }

    /**
     * Needs a renderer set through setRenderer, and pushes mRotateDegree to it.
     */
    public void applyVideoRotation() {
        this.getRenderer().setRotation(mRotateDegree);
    }

    /**
     * Clearing the path makes sourcePath differ from currentVideoFile, so the next preview or
     * export prepare reloads the video.
     */
    public static void resetVideoFilePath() {
        Logger.d("ClearVideoPath", "MediaPin.resetVideoFilePath");
        currentVideoFile = "";
        isVideoOnPrepared = false;
    }

    /**
     * Checks whether the SurfaceTexture transform already carries the rotation the decoder
     * reports. For 90 or -90, a turned matrix moves u into v, so videoMatrix[1] is near ±1; a
     * magnitude below 0.1 means not turned. For 180, videoMatrix[0] is near -1 when turned. Any
     * other rotation counts as turned. Each miss clears RenderConfig.hwRotationOk and adds one to
     * the fail count; decodeHwFrame tests up to three times per frame, so one frame can add up to
     * three.
     */
    boolean matrixHasRotation() {
        boolean hasRotation = true;

        if (MediaCodecDecoder.rotation == -90) {
            if (Math.abs(videoMatrix[1]) < 0.1f) {
                hasRotation = false;
                RenderConfig.hwRotationOk = false;
                RenderConfig.hwRotationFailCount++;
            }
        } else if (MediaCodecDecoder.rotation == 90) {
            if (Math.abs(videoMatrix[1]) < 0.1f) {
                hasRotation = false;
                RenderConfig.hwRotationOk = false;
                RenderConfig.hwRotationFailCount++;
            }
        } else if (MediaCodecDecoder.rotation == 180) {
            if (videoMatrix[0] > -0.7f) {
                hasRotation = false;
                RenderConfig.hwRotationOk = false;
                RenderConfig.hwRotationFailCount++;
            }
        }
        return hasRotation;
    }

    /**
     * Draws the next hardware-decoded frame at full size. It advances the decoder until a frame is
     * ready, latches the frame into the decoder's texture, reads the transform and then corrects
     * the rotation. For example, a 1920x1080 stream reported at 90 degrees whose matrix is not
     * turned is rotated by the renderer and drawn as 1080x1920. The decoder must be loaded and the
     * GL context current.
     */
    public void decodeHwFrame() {
        int outputWidth = mediaCodecDecoder.width, outputHeight = mediaCodecDecoder.height;
        mediaCodecDecoder.advanceFrame();
        while (!mediaCodecDecoder.isFrameReady()) {
            mediaCodecDecoder.advanceFrame();
        }
        // updateTexImage latches the newest decoded image into the external texture; the GL
        // context that owns the texture must be current.
        SurfaceTexture st = mediaCodecDecoder.getSurfaceTexture();
        st.updateTexImage();
        st.getTransformMatrix(this.videoMatrix);

        Logger.d("MediaPin", "mMediaCodecDecoder.rotation = " + MediaCodecDecoder.rotation);

        hwDecodeOk = true;
        this.renderer.setRotationAngle(0.0f);

        // the decoder did not apply the rotation itself, so rotate while rendering and swap the frame size
        if (!matrixHasRotation() && MediaCodecDecoder.rotation == -90) {
            this.renderer.setRotationAngle(270.0f);
            outputHeight = mediaCodecDecoder.width;
            outputWidth = mediaCodecDecoder.height;


        } else if (!matrixHasRotation() && MediaCodecDecoder.rotation == 90) {
            this.renderer.setRotationAngle(90.0f);
            outputHeight = mediaCodecDecoder.width;
            outputWidth = mediaCodecDecoder.height;

        } else if (MediaCodecDecoder.rotation == 180) {
            if (!matrixHasRotation()) {
                this.renderer.setRotationAngle(180.0f);
            } else {
                videoMatrix = MATRIX_180.clone();
            }
        }

        Logger.d("MediaPin", "videoMatrix =" + videoMatrix[0] + ",      " + videoMatrix[1] + ",     " + videoMatrix[2] + ",     " + videoMatrix[3] + "\n               "
                + videoMatrix[4] + ",         " + videoMatrix[5] + ",         " + videoMatrix[6] + ",         " + videoMatrix[7] + "\n               "
                + videoMatrix[8] + ",         " + videoMatrix[9] + ",         " + videoMatrix[10] + ",        " + videoMatrix[11] + "\n               "
                + videoMatrix[12] + ",        " + videoMatrix[13] + ",        " + videoMatrix[14] + ",        " + videoMatrix[15]);

        // This local shadows the static preview texture, because export frames come from the
        // decoder's own texture.
        GLRenderer videoTexture = mediaCodecDecoder.getRenderer();

        this.renderer.drawVideoFrame(videoTexture, videoMatrix, outputWidth, outputHeight);

        // Hands the frame back to the decoder once it has been drawn. This completes the advance,
        // latch, draw and release cycle that each hardware draw method follows.
        mediaCodecDecoder.releaseFrame();

    }

    /**
     * Hardware export path that draws a square region whose side is the smaller of frameWidth and
     * frameHeight. The offset is half the difference, for example 420 for sizes 1920 and 1080.
     * Rotation is chosen as in drawCutFrame.
     */
    public void drawDefaultFrame(int frameWidth, int frameHeight, int rotation) {
        mediaCodecDecoder.advanceFrame();
        while (!mediaCodecDecoder.isFrameReady()) {
            mediaCodecDecoder.advanceFrame();
        }
        SurfaceTexture st = mediaCodecDecoder.getSurfaceTexture();
        st.updateTexImage();
        st.getTransformMatrix(this.videoMatrix);

        hwDecodeOk = true;

        // Java's % keeps the sign, so 450 becomes 90 and -450 becomes -90; that is why each branch
        // accepts both signs of its angle. A value that is not a multiple of 90 matches no branch,
        // so the angle stays 0 and the matrix stays as read.
        int rotation1 = rotation % 360;
        Logger.d("MediaPin", "mMediaCodecDecoder.rotation = " + MediaCodecDecoder.rotation + "rotation1=" + rotation1);
        this.renderer.setRotationAngle(0.0f);
        if (rotation1 == 0) {
            // When the matrix is not turned, or the decoder reports 0 degrees, the renderer
            // rotates by the requested angle. Otherwise the matrix, which already held the
            // stream's rotation, is replaced by the fixed one for the requested angle.
            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(0.0f);
            } else {
                videoMatrix = MATRIX_0.clone();

            }

        } else if (rotation1 == 90 || rotation1 == -270) {

            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(90.0f);
            } else {
                videoMatrix = MATRIX_90.clone();
            }

        } else if (rotation1 == 180 || rotation1 == -180) {


            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(180.0f);
            } else {
                videoMatrix = MATRIX_180.clone();
            }

        } else if (rotation1 == -90 || rotation1 == 270) {

            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(270.0f);
            } else {
                videoMatrix = MATRIX_270.clone();
            }

        }

        GLRenderer videoTexture = mediaCodecDecoder.getRenderer();

        // Takes the centred square on the longer side. For 1080x1920 the region starts at y = 420
        // and is 1080x1080; for 1920x1080 it starts at x = 420.
        if (frameHeight >= frameWidth) {
            this.renderer.drawVideoFrameRegion(videoTexture, videoMatrix, frameWidth, frameHeight, 0,
                    (frameHeight - frameWidth) / 2, frameWidth, frameWidth);
        } else {
            this.renderer.drawVideoFrameRegion(videoTexture, videoMatrix, frameWidth, frameHeight,
                    (frameWidth - frameHeight) / 2, 0, frameHeight, frameHeight);

        }


        mediaCodecDecoder.releaseFrame();
    }

    /**
     * Follows the same sequence and rotation choice as drawDefaultFrame, but draws the stored crop
     * rectangle. The caller passes width and height already swapped for 90 and 270 degrees.
     */
    public void drawCutFrame(int outputWidth, int outputHeight, int rotation) {
        mediaCodecDecoder.advanceFrame();
        while (!mediaCodecDecoder.isFrameReady()) {
            mediaCodecDecoder.advanceFrame();
        }
        SurfaceTexture st = mediaCodecDecoder.getSurfaceTexture();
        st.updateTexImage();
        st.getTransformMatrix(this.videoMatrix);

        hwDecodeOk = true;

        Logger.d("MediaPin", "mMediaCodecDecoder.rotation = " + MediaCodecDecoder.rotation);

        int rotation1 = rotation % 360;

        Logger.d("MediaPin", "mMediaCodecDecoder.rotation = " + MediaCodecDecoder.rotation + "rotation1=" + rotation1);

        this.renderer.setRotationAngle(0.0f);

        if (rotation1 == 0) {
            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(0.0f);
            } else {
                videoMatrix = MATRIX_0.clone();

            }

        } else if (rotation1 == 90 || rotation1 == -270) {
            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(90.0f);
            } else {
                videoMatrix = MATRIX_90.clone();
            }

        } else if (rotation1 == 180 || rotation1 == -180) {

            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(180.0f);
            } else {
                videoMatrix = MATRIX_180.clone();
            }


        } else if (rotation1 == -90 || rotation1 == 270) {

            if (!matrixHasRotation()||MediaCodecDecoder.rotation == 0) {
                this.renderer.setRotationAngle(270.0f);
            } else {
                videoMatrix = MATRIX_270.clone();
            }

        }

        GLRenderer videoTexture = mediaCodecDecoder.getRenderer();

        // The crop rectangle is in source pixels and, unlike in the image path, is not scaled
        // here.
        this.renderer.drawVideoFrameRegion(videoTexture, videoMatrix, outputWidth, outputHeight, this.topLeftX, this.topLeftY, this.adjustWidth, this.adjustHeight);

        mediaCodecDecoder.releaseFrame();

    }

    /**
     * Stops and drops the hardware decoder so that loadVideo builds a new one. If hwDecodeOk is
     * false at this point, RenderConfig turns hardware decoding off and marks it aborted, and an
     * analytics event carries the model string and the GPU vendor and renderer strings.
     */
    public static void stopDecoder() {
        if (mediaCodecDecoder != null) {
            mediaCodecDecoder.stop();
            Logger.d("MediaPin", "mMediaCodecDecoder stop begin");
            mediaCodecDecoder = null;
        }

        if (hwDecodeOk == false) {
            RenderConfig.hwDecodeEnabled = false;
            RenderConfig.hwDecodeAborted = true;

            HashMap<String, String> map = new HashMap<>();
            map.put("model", AppInfoUtil.getModel());
            map.put("gpu", OpenGLEnvVariables.gpuVendor + "_" + OpenGLEnvVariables.gpuRenderer);

            MobclickAgent.onEvent(VideoEditorApplication.getInstance(), "HW_DECODER_ABORT_GPU_INFO", map);
        }
    }

    /**
     * Creates and opens a hardware decoder only when none exists; a call while one is loaded keeps
     * the old file. The MyView.hwDecodeAllowed flag is passed in before the file is opened.
     */
    public static void loadVideo(String path) {
        if (mediaCodecDecoder == null) {
            mediaCodecDecoder = new MediaCodecDecoder();
            Logger.d("MediaPin", "mMediaCodecDecoder LoadVideo begin");
            mediaCodecDecoder.setHwDecodeAllowed(MyView.hwDecodeAllowed);
            mediaCodecDecoder.loadVideo(path);
        }
    }

    /**
     * Takes microseconds; callers multiply seconds by 1,000,000, so 2.5 s becomes 2,500,000.
     * Without a decoder the call is ignored, so it must follow loadVideo.
     */
    public static void setStartTime(long time) {
        if (mediaCodecDecoder != null) {
            mediaCodecDecoder.setStartTime(time);
            Logger.d("MediaPin", "mMediaCodecDecoder setStartTime okay");
        }
    }

    /**
     * Uses the same units and precondition as setStartTime and is ignored when there is no
     * decoder.
     */
    public static void setEndTime(long time) {
        if (mediaCodecDecoder != null) {
            mediaCodecDecoder.setEndTime(time);
            Logger.d("MediaPin", "mMediaCodecDecoder setEndTime okay");
        }
    }

    /**
     * Prepares one output frame for this pin at renderTime seconds on the timeline. It returns
     * false when either renderer is not ready, when the background bitmap fails to upload, or when
     * preview video is still waiting for its first frames. Every other path returns true,
     * including paths that drew nothing new. prevPin is the pin drawn before this one, and clip
     * supplies the trims, duration and timeline start for video.
     */
    public boolean prepareFromMode(
            OutputMode mode, float renderTime, MediaPin prevPin, ClipEntity clip) {
        // Clearing first means that a false return still leaves the background colour on screen.
        clearScreen();

        if (!bkRenderer.isReady() || !renderer.isReady()) {
            return false;
        }

        lastMediaType = this.mediaType;

        if (this.mediaType == MediaType.Image) {
            DateFormatter.start();
            // At renderTime 0 with HwFlags support, the upload flag is cleared so the image is
            // sent again even if it was uploaded before.
            if (HwFlags.isSupported() && renderTime == 0) {
                bitmapUpdated = false;
                Logger.d("MediaPin", "the PrepareFromMode output state need to be synced");
            }

            RenderConfig.setMode(1);
            // Decodes only when nothing has been uploaded and no bitmap is held; a bitmap kept
            // after a failed upload is reused.
            if (!bitmapUpdated && previewBitmap == null) {
                Logger.d("MediaPin", "PrepareFromMode bitmap_updated:" + bitmapUpdated + " previewBitmap:" + previewBitmap);
                if (mode == OutputMode.Output) {
                    UsageTracker.getInstance().track(this.sourcePath, "clip_image");
                }
                this.loadForPreviewImage();
                Logger.d("MediaPin", "PrepareFromMode rotation:" + this.mRotateDegree);
                Logger.d("MediaPin", "PrepareFromMode timeGap:" + DateFormatter.elapsed());
            }

            // Counts every exported image frame, whether or not it was uploaded; the next video
            // clip uses this count in its delay correction.
            if (mode == OutputMode.Output) {
                latestPicOutputCntr++;
            }

            // Uploads once per decoded bitmap. Success drops the bitmap and sets bitmapUpdated, so
            // later frames skip this block.
            if (!bitmapUpdated && previewBitmap != null) {
                Bitmap bkBitmap = null;
                // Builds the background from a 30x30 thumbnail of the picture. The thumbnail goes
                // through ImageProcessor.scaleBitmap with the thumbnail width / 20, which is 1 for
                // 30 pixels, then applyFilter and fitToSize to the editor output size. The result
                // is uploaded to bkRenderer and handed to renderer.composite.
                if (RenderConfig.bkBitmapEnabled && RenderConfig.bkBitmapReady) {
                    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
                            previewBitmap,
                            30,
                            30);
                    bkBitmap = ImageProcessor.scaleBitmap(
                            thumbnail,
                            thumbnail.getWidth() / 20,
                            true);
                    bkBitmap = ImageProcessor.applyFilter(bkBitmap, 0.8f, 1f,
                            0.5f, 0, true);
                    bkBitmap = MetaDataUtil.fitToSize(bkBitmap, EditorActivity.getOutputSize()
                            , true);
                    // On a failed background upload, the temporary bitmap is recycled and false is
                    // returned. previewBitmap is kept, so the next frame retries without decoding.
                    bitmapUpdated = this.bkRenderer.uploadBitmap(bkBitmap, false);
                    if (!bitmapUpdated) {
                        if (!bkBitmap.isRecycled()) {
                            bkBitmap.recycle();
                            Logger.d("MediaPin", "PrepareFromMode bkBitmap.isRecycled()~");
                        }
                        System.gc();
                        return false;
                    }
                    this.renderer.composite(this.bkRenderer);
                }

                // getConfig returns null for bitmaps whose pixel format is not one of the public
                // configs. Those bitmaps are copied to ARGB_8888 in the else branch before upload.
                if (previewBitmap.getConfig() != null) {
                    // Full-frame output uploads the whole bitmap without changing the rotation.
                    if (isFullFrameOutput()) {
                        if (mode == OutputMode.Output) {
                            Logger.d("MediaPin", "updateFromBitmap renderTime =" + renderTime);
                        }
                        bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                    } else {
                        // Ratio of the decoded bitmap's short side to the picture's short side. A
                        // 4000x3000 picture decoded as 2000x1500 gives 0.5, so a 1600x1200 crop at
                        // (400, 300) is uploaded as 800x600 from (200, 150).
                        float scaleFactor = (float) ((Math.min(previewBitmap.getHeight(), previewBitmap.getWidth()) + 0.0) / (Math.min(this.picHeight, this.picWidth) + 0.0));
                        Logger.d("MediaPin", "Bitmap scaleFactor = " + scaleFactor);
                        Logger.d("MediaPin", "bitmap size:" + previewBitmap.getWidth() + "x" + previewBitmap.getHeight());
                        Logger.d("MediaPin", "topleftXLoc=" + this.topLeftX + "topleftYLoc=" + this.topLeftY + "adjustWidth=" + this.adjustWidth + "adjustHeight=" + this.adjustHeight);
                        Logger.d("MediaPin", "picWidth=" + this.picWidth + "picHeight=" + this.picHeight + "previewBmp width = " + previewBitmap.getWidth() + "previewBmp width = " + previewBitmap.getHeight());
                        Logger.d("MediaPin:", "Rotate pic " + this.picRotation);
                        this.renderer.setRotation(this.picRotation);
                        Logger.d("MediaPin:", "set pic rotation " + this.picRotation);
                        // Splits into four cases by rotation (0/180 or 90/270) and shape
                        // (landscape or not). In each case, an all-zero crop uploads the whole
                        // bitmap or a centred square, a crop equal to the whole picture uploads
                        // the whole bitmap, and any other crop uploads the scaled rectangle.
                        if (this.picRotation % 180 == 0) {
                            if (previewBitmap.getWidth() > previewBitmap.getHeight()) {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                    } else {
                                        // Centred square of a landscape bitmap: 1920x1080 gives x
                                        // = 420 and a 1080x1080 region.
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, (previewBitmap.getWidth() - previewBitmap.getHeight()) / 2, 0, previewBitmap.getHeight(), previewBitmap.getHeight());
                                    }

                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustWidth == this.picWidth && this.adjustHeight == this.picHeight) {
                                    // For 0 or 180 degrees, a full-picture crop is compared with
                                    // picWidth by picHeight directly.
                                    bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            } else {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {

                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                    } else {
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, 0, (previewBitmap.getHeight() - previewBitmap.getWidth()) / 2, previewBitmap.getWidth(), previewBitmap.getWidth());
                                    }

                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustWidth == this.picWidth && this.adjustHeight == this.picHeight) {
                                    bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            }
                        } else {
                            // For 90 or 270 degrees, the full-picture test compares the crop with
                            // picWidth and picHeight swapped. The centred-square offsets are also
                            // passed on the opposite axis from the unturned branch above.
                            if (previewBitmap.getWidth() > previewBitmap.getHeight()) {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                    } else {
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, 0, (previewBitmap.getWidth() - previewBitmap.getHeight()) / 2, previewBitmap.getHeight(), previewBitmap.getHeight());
                                    }
                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustHeight == this.picWidth && this.adjustWidth == this.picHeight) {
                                    bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            } else {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {


                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                    } else {
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, (previewBitmap.getHeight() - previewBitmap.getWidth()) / 2, 0, previewBitmap.getWidth(), previewBitmap.getWidth());
                                    }

                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustHeight == this.picWidth && this.adjustWidth == this.picHeight) {
                                    bitmapUpdated = this.renderer.uploadBitmap(previewBitmap, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(previewBitmap, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            }

                        }

                    }
                } else {
                    // The copy is a mutable ARGB_8888 bitmap that goes through the same cases as
                    // above and is recycled right after upload. previewBitmap itself is kept or
                    // dropped according to bitmapUpdated below.
                    Bitmap srcbm = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (isFullFrameOutput()) {
                        bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                    } else {
                        float scaleFactor = (float) ((Math.min(srcbm.getHeight(), srcbm.getWidth()) + 0.0) / (Math.min(this.picHeight, this.picWidth) + 0.0));
                        Logger.d("MediaPin", "Bitmap scaleFactor = " + scaleFactor);
                        this.renderer.setRotation(this.picRotation);
                        Logger.d("MediaPin:", "set pic rotation " + this.picRotation);
                        if (this.picRotation % 180 == 0) {
                            if (srcbm.getWidth() > srcbm.getHeight()) {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {

                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                    } else {
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, (srcbm.getWidth() - srcbm.getHeight()) / 2, 0, srcbm.getHeight(), srcbm.getHeight());
                                    }

                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustWidth == this.picWidth && this.adjustHeight == this.picHeight) {
                                    bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            } else {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                    } else {
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, 0, (srcbm.getHeight() - srcbm.getWidth()) / 2, srcbm.getWidth(), srcbm.getWidth());
                                    }
                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustWidth == this.picWidth && this.adjustHeight == this.picHeight) {
                                    bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            }
                        } else {
                            if (srcbm.getWidth() > srcbm.getHeight()) {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                    } else {
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, 0, (srcbm.getWidth() - srcbm.getHeight()) / 2, srcbm.getHeight(), srcbm.getHeight());
                                    }

                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustHeight == this.picWidth && this.adjustWidth == this.picHeight) {
                                    bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            } else {
                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                    if (RenderConfig.cropToSquare == false) {
                                        bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                    } else {
                                        bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, 0, (srcbm.getHeight() - srcbm.getWidth()) / 2, srcbm.getWidth(), srcbm.getWidth());
                                    }
                                } else if (this.topLeftX == 0 && this.topLeftY == 0 && this.adjustHeight == this.picWidth && this.adjustWidth == this.picHeight) {
                                    bitmapUpdated = this.renderer.uploadBitmap(srcbm, true);
                                } else {
                                    bitmapUpdated = this.renderer.uploadBitmapRegion(srcbm, (int) ((0.0f + this.topLeftX) * scaleFactor), (int) ((0.0f + this.topLeftY) * scaleFactor), (int) ((0.0f + this.adjustWidth) * scaleFactor), (int) ((0.0f + this.adjustHeight) * scaleFactor));
                                }
                            }
                        }
                    }

                    if (!srcbm.isRecycled()) {
                        srcbm.recycle();
                    }
                }
                Logger.d("MediaPin", "PrepareFromMode path:" + this.sourcePath);
                Logger.d("MediaPin", "PrepareFromMode updateFromBitmap~");

                // Recycled under the same two flags that built it, so the temporary background
                // bitmap does not outlive the upload.
                if (RenderConfig.bkBitmapEnabled && RenderConfig.bkBitmapReady && !bkBitmap.isRecycled()) {
                    bkBitmap.recycle();
                    Logger.d("MediaPin", "PrepareFromMode bkBitmap.isRecycled()~");
                }

                // After a successful upload the decoded bitmap is freed. After a failure it is
                // kept, so the next frame retries only the upload.
                if (bitmapUpdated) {
                    if (!previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                        Logger.d("MediaPin", "PrepareFromMode previewBitmap.isRecycled()~");
                    }
                    previewBitmap = null;
                }

                System.gc();
            }

            // During export at renderTime 0, the flag and any kept bitmap are cleared, so the next
            // frame decodes and uploads the image again.
            if (mode == OutputMode.Output) {
                if (renderTime == 0) {
                    bitmapUpdated = false;
                    if (previewBitmap != null) {
                        if (!previewBitmap.isRecycled()) {
                            previewBitmap.recycle();
                            Logger.d("MediaPin", "PrepareFromMode previewBitmap.isRecycled()~");
                        }
                    }
                    previewBitmap = null;
                }
            }
        }
        else {
            if (this.mediaType == MediaType.Video) {
                // Preview video: the shared player plays the file into videoTexture, and each call
                // draws the latest frame the player produced.
                if (mode == OutputMode.Preview) {
                    RenderConfig.setMode(RenderConfig.defaultMode);

                    // A trimEndTime of 0 means the clip is untrimmed, so the full duration
                    // applies; otherwise trims from 2.0 to 7.0 give 5.0 s.
                    float currentVideoDuration = 0;
                    if (clip.trimEndTime == 0) {
                        currentVideoDuration = clip.duration;
                    } else {
                        currentVideoDuration = clip.trimEndTime - clip.trimStartTime;
                    }

                    Logger.d(null, "test===duration:" + currentVideoDuration + " renderTime:(" + renderTime + "-" + currentVideoStartTime + ")=" + (renderTime - currentVideoStartTime));
                    // Steps the start back one clip length at a time until renderTime is no longer
                    // before it. With start 10, length 5 and renderTime 3, the start goes to 5 and
                    // then to 0.
                    while (renderTime - currentVideoStartTime < 0f) {
                        currentVideoStartTime -= currentVideoDuration;
                    }

                    // True when renderTime is more than one 25 fps frame (0.04 s) past the clip's
                    // end. With start 0 and length 5, 5.03 still belongs to the same clip and 5.05
                    // does not.
                    boolean differentClip = (renderTime - currentVideoStartTime > currentVideoDuration + 0.04f);
                    boolean isVideoSource = true;
                    // When the previous pin is an image, no reload happens and the waiting logic
                    // below is skipped.
                    if (prevPin != null && prevPin.mediaType == MediaType.Image) {
                        isVideoSource = false;
                    }


                    // A new file, or a time past the clip's end, reloads the player. The start is
                    // rebased on the clip's timeline start, the first-play counters are reset and
                    // the renderer is reset.
                    if (isVideoSource && (!TextUtils.equals(sourcePath, currentVideoFile) || differentClip)) {
                        currentVideoStartTime = clip.gVideoClipStartTime;
                        isVideoFirstPlay = true;
                        hasVideoDataTimes = 0;
                        noVideoDataTimes = 0;
                        previewFrameCount = 0;
                        videoStartTime = DateFormatter.now();
                        Logger.d("MediaPin", "test===duration2 video source2:" + sourcePath + " currentVideoFile2:" + currentVideoFile);
                        currentVideoFile = sourcePath;
                        this.loadForPreviewVideo();

                        this.renderer.reset();


                    }
                    // Counts every preview call, whether or not a frame gets drawn.
                    ++previewFrameCount;

                    // The frame flag is read and cleared under the same lock that onFrameAvailable
                    // takes. A frame signalled during drawing therefore waits for the lock and
                    // sets the flag afterwards, so it is not lost.
                    synchronized (frameLock) {
                        Logger.d("MediaPin", "BlackScreen-MediaPin.PrepareFromMode isUpdated:" + frameAvailable + " isVideoFirstPlay:" + isVideoFirstPlay + " noVideoDataTimes:" + noVideoDataTimes + " hasVideoDataTimes:" + hasVideoDataTimes);
                        // 有些机型在此处onFrameAvailable迟迟不执行 导致黑屏 再去执行一遍loadForPreviewVideo 是一个策略的调整
                        if (!frameAvailable && (!RenderConfig.waitFirstFrame || MyView.preparePlayAllowed)) {
                            if (isVideoSource && (isVideoFirstPlay || hasVideoDataTimes == 0)) {
                                // The post-increment compares the old count, so the reload happens
                                // on the 101st empty call. The false return tells the caller that
                                // nothing was drawn.
                                if (noVideoDataTimes++ >= 100) {
                                    noVideoDataTimes = 0;
                                    hasVideoDataTimes = 0;
                                    isVideoFirstPlay = false;
                                    this.loadForPreviewVideo();
                                    previewFrameCount = 0;
                                }
                                return false;
                            }
                        } else {
                            // A player released by completion, by a failed pause or by stopVideo
                            // is rebuilt here before drawing.
                            if (isVideoSource && player == null) {
                                noVideoDataTimes = 0;
                                hasVideoDataTimes = 0;
                                isVideoFirstPlay = false;
                                this.loadForPreviewVideo();
                                previewFrameCount = 0;
                            }
                            // Latches the newest player frame into videoTexture; the GL context
                            // must be current on this thread.
                            videoSurfaceTexture.updateTexImage();
                            videoSurfaceTexture.getTransformMatrix(videoMatrix);
                            // The size is read from the player once per load, after
                            // loadForPreviewVideo has reset it to 0.
                            if (player != null && (curVideoHeight == 0 || curVideoWidth == 0)) {
                                curVideoWidth = player.getVideoWidth();
                                curVideoHeight = player.getVideoHeight();
                            }

                            int outputWidth, outputHeight;
                            outputWidth = curVideoWidth;
                            outputHeight = curVideoHeight;
                            Logger.d("MediaPin", "curVideoWidth = " + curVideoWidth + "curVideoHeight = " + curVideoHeight);

                            this.renderer.setRotationAngle(0.0f);
                            if (isFullFrameOutput()) {
                                this.renderer.drawVideoFrame(videoTexture, videoMatrix, outputWidth, outputHeight);
                            } else {
                                // Net rotation for the crop path. At 90 or 270 degrees the output
                                // size is swapped, so 1920x1080 becomes 1080x1920.
                                int rotation = this.picRotation - this.rotateOffset;
                                this.renderer.setRotation(rotation);
                                Logger.d("MediaPin", "rotation = " + this.picRotation + " tmpRotation = " + rotation);
                                if (rotation % 180 == 0) {
                                    outputWidth = curVideoWidth;
                                    outputHeight = curVideoHeight;
                                } else {
                                    outputWidth = curVideoHeight;
                                    outputHeight = curVideoWidth;
                                }

                                Logger.d("MediaPin", "video size:  " + outputWidth + "x" + outputHeight);
                                Logger.d("MediaPin", "topleftXloc =" + this.topLeftX + "topleftYloc =" + this.topLeftY);
                                Logger.d("MediaPin", "adjustWidth =" + this.adjustWidth + "adjustHeight =" + this.adjustHeight);
                                Logger.d("MediaPin", "picWidth =" + this.picWidth + "picHeight =" + this.picHeight);
                                Logger.d("MediaPin", "rotation =" + this.picRotation);

                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                    if (RenderConfig.cropToSquare == false) {
                                        this.renderer.drawVideoFrame(videoTexture, videoMatrix, outputWidth, outputHeight);
                                    } else {
                                        // Centred square on the longer side; for example,
                                        // 1080x1920 starts at y = 420 with side 1080.
                                        if (outputHeight >= outputWidth) {
                                            this.renderer.drawVideoFrameRegion(videoTexture, videoMatrix, outputWidth, outputHeight, 0, (outputHeight - outputWidth) / 2, outputWidth, outputWidth);
                                        } else {
                                            this.renderer.drawVideoFrameRegion(videoTexture, videoMatrix, outputWidth, outputHeight, (outputWidth - outputHeight) / 2, 0, outputHeight, outputHeight);
                                        }
                                    }
                                } else {
                                    Logger.d("MediaPin", "CaptureFromSubVideo begin");
                                    this.renderer.drawVideoFrameRegion(videoTexture, videoMatrix, outputWidth, outputHeight, this.topLeftX, this.topLeftY, this.adjustWidth, this.adjustHeight);
                                }
                            }

                            // Marks the frame as used. The second frame drawn since a load ends
                            // the first-play phase.
                            frameAvailable = false;
                            ++hasVideoDataTimes;
                            if (hasVideoDataTimes > 1) {
                                isVideoFirstPlay = false;
                                noVideoDataTimes = 0;
                            }
                        }
                    }


                }//end of if OutputMode.Preview
                else if (mode == OutputMode.Output) {
                    // Export with the hardware decoder: each call produces one 25 fps output
                    // frame.
                    if (RenderConfig.hwDecodeEnabled) {
                        ++this.frameCounter;
                        Logger.d("MediaPin", "OutPut Mode, topleftXLoc=" + this.topLeftX + "topleftYLoc=" + this.topLeftY + "adjustWidth=" + this.adjustWidth + "adjustHeight=" + this.adjustHeight + "picWidth=" + this.picWidth + "picHeight=" + this.picHeight);
                        // Counts video frames across the whole export; the clip-begin logic below
                        // treats a count of 1 as the export's first frame.
                        ExportState.videoFrameCount++;
                        // curVidClipDuration keeps the unadjusted length for the clip-end test,
                        // while curClipDuration is reduced by the accumulated delay correction.
                        prevClipDuration = curClipDuration;
                        Logger.d("MediaPin", "prevVidClipDuration = " + prevClipDuration + "ms");
                        if (clip.trimEndTime == 0) {
                            curClipDuration = clip.duration;
                        } else {
                            curClipDuration = clip.trimEndTime - clip.trimStartTime;
                        }
                        float curVidClipDuration = curClipDuration;
                        curClipDuration -= MyView.outputDurDelayAdjustVal;
                        Logger.d("MediaPin", "frame_counter = " + this.frameCounter + " source:" + sourcePath + " currentVideoFile:" + currentVideoFile + " outputend:" + this.outputEnd + "duration = " + curClipDuration);

                        // True when renderTime is past this clip's end on the timeline.
                        boolean differentClip = (renderTime > curVidClipDuration + currentVideoStartTime);
                        if (differentClip) {
                            Logger.d("MediaPin", "Test----1 this:+" + this + " renderTime:" + renderTime + " currentVideoStartTime:" + currentVideoStartTime + " curVidClipDuration:" + curClipDuration);
                        }
                        Logger.d("MediaPin", "differentClip = " + differentClip);

                        // Loads when the file changes, when time has passed the clip's end and
                        // there is no previous pin, or when MyView reports an export restart.
                        if (!TextUtils.equals(sourcePath, currentVideoFile) || (differentClip && prevPin == null) || MyView.OutputIsReset) {
                            if (MyView.OutputIsReset) {
                                // A restarted export counts its video frames again from this one.
                                ExportState.videoFrameCount = 1;
                            }
                            Logger.d("MediaPin", "Test----2 this:+" + this + " differentClip:" + differentClip + " pin2:" + prevPin + " MyView.OutputIsReset:" + MyView.OutputIsReset + " MyView.output_video_time:"
                                    + MyView.output_video_time + " source:" + sourcePath + " currentVideoFile:" + currentVideoFile);
                            if (MyView.outputClipIndex > 0) {
                                // Example: renderTime 12.0, clip start 5.0, a previous clip of 6.0
                                // s and 10 images since give 12.0 - 5.0 - 6.0 - 0.4 = 0.6 s. Later
                                // frames subtract this from curClipDuration.
                                MyView.outputDurDelayAdjustVal = renderTime - currentVideoStartTime - prevClipDuration - latestPicOutputCntr * 0.04f;
                                Logger.d("MediaPin", "Test----3 this:+" + this + " MyView.outputDurDelayAdjustVal:" + MyView.outputDurDelayAdjustVal + " renderTime:" + renderTime + " currentVideoStartTime:" + currentVideoStartTime + " prevVidClipDuration:" + prevClipDuration + " latestPicOuputCntr:" + latestPicOutputCntr);
                                Logger.d("MediaPin", " meet the next video clip, MyView.outputDurDelayAdjustVal = " + MyView.outputDurDelayAdjustVal);
                            }
                            // Counts clip loads. The correction above is computed only from the
                            // second load on, because the first load has no previous clip.
                            MyView.outputClipIndex++;
                            // Pictures are counted again from this clip's start.
                            latestPicOutputCntr = 0;

                            if (MyView.OutputIsReset && TextUtils.equals(sourcePath, currentVideoFile)) {
                                Logger.d("MediaPin", "OutputIsReset, need clear currentVideoFile");
                                currentVideoFile = "";
                                MyView.resetOutput();
                            }
                            // Rebases on the new clip's timeline start; a frameCounter of 1 makes
                            // the first output time 0.04 s.
                            currentVideoStartTime = clip.gVideoClipStartTime;
                            this.frameCounter = 1;
                            if (this.outputEnd == true) {
                                this.outputEnd = false;
                            }
                            // Stops the previous hardware decoder and zeroes the decode times.
                            // loadVideo, which only builds a decoder when none exists, can then
                            // open the new file.
                            if (currentVideoFile != "") {
                                stopDecoder();
                                this.resetDecodeTimes();
                            }

                            UsageTracker.getInstance().track(this.sourcePath, "clip_video");
                            Logger.d("MediaPin", "LoadFileByHwDecoder begin");
                            loadVideo(this.sourcePath);
                            currentVideoFile = this.sourcePath;

                            Logger.d("MediaPin", "trimStartTime = " + clip.trimStartTime + " second");
                            // The export's first frame only begins a clip; later loads end the
                            // previous clip first.
                            if (ExportState.videoFrameCount <= 1) {
                                ExportState.BeginClip();
                            } else {
                                ExportState.EndClip();
                                ExportState.BeginClip();
                            }

                            // Trim points are in seconds on the clip and go to the decoder in
                            // microseconds, so 1.5 s becomes 1,500,000.
                            if (clip.trimStartTime > 0) {
                                long startTime = (long) (clip.trimStartTime * 1000000);
                                Logger.d("MediaPin", "mediaExtractor SetStartTime to " + startTime + " us");
                                setStartTime(startTime);
                            }
                            if (clip.trimEndTime > 0) {
                                long endTime = (long) (clip.trimEndTime * 1000000);
                                Logger.d("MediaPin", "mediaExtractor SetStartTime to " + endTime + " us");
                                setEndTime(endTime);
                            }
                            // Requires loadVideo to have created the decoder; this size drives the
                            // crop-path dimensions below.
                            this.videoWidth = mediaCodecDecoder.outWidth;
                            this.videoHeight = mediaCodecDecoder.outHeight;
                        }


                        // Decodes forward until the decoder's time reaches this frame's output
                        // time; frameCounter 3 gives 0.12 s. With decode times counted from 0, a
                        // 30 fps stream stops after the frame at about 0.133 s. Each hardware
                        // frame is drawn as it is decoded, so the last one drawn is the one that
                        // remains.
                        if (this.outputEnd != true) {
                            if (MyView.OutputIsReset) {
                                MyView.resetOutput();
                            }
                            final float OUTPUT_FRAME_RATE = 25.0f;
                            float outputTimeStamp = this.frameCounter * (1 / OUTPUT_FRAME_RATE);
                            Logger.d("MediaPin", "OutputTimeStamp = " + outputTimeStamp + " second");
                            boolean need_update_bmp = false;
                            while (this.decodeTimeStamp < outputTimeStamp) {
                                Logger.d("MediaPin", "VideoTimeTest 1111 videoDecTimeStamp:" + this.decodeTimeStamp + " OutputTimeStamp:" + outputTimeStamp);

                                if (isFullFrameOutput()) {
                                    this.decodeHwFrame();
                                } else {
                                    int outputWidth, outputHeight;
                                    outputWidth = this.videoWidth;
                                    outputHeight = this.videoHeight;

                                    Logger.d("MediaPin", "rotation = " + this.picRotation);
                                    // At 90 or 270 degrees the draw size is swapped, so 1920x1080
                                    // becomes 1080x1920.
                                    if (this.picRotation % 180 == 0) {
                                        outputWidth = this.videoWidth;
                                        outputHeight = this.videoHeight;
                                    } else {
                                        outputWidth = this.videoHeight;
                                        outputHeight = this.videoWidth;
                                    }

                                    Logger.d("MediaPin", "video size:  " + outputWidth + "x" + outputHeight);
                                    Logger.d("MediaPin", "topleftXloc =" + this.topLeftX + "topleftYloc =" + this.topLeftY);
                                    Logger.d("MediaPin", "adjustWidth =" + this.adjustWidth + "adjustHeight =" + this.adjustHeight);
                                    Logger.d("MediaPin", "picWidth =" + this.picWidth + "picHeight =" + this.picHeight);
                                    Logger.d("MediaPin", "rotation =" + this.picRotation);

                                    if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                        if (RenderConfig.cropToSquare == false) {
                                            Logger.d("MediaPin", "HwVideoDecodeOneFrame begin haha");
                                            this.decodeHwFrame();
                                        } else {
                                            Logger.d("MediaPin", "HwVideoDecodeOneCutDefaultFrame begin haha");
                                            this.drawDefaultFrame(outputWidth, outputHeight, this.picRotation);
                                        }
                                    } else {
                                        Logger.d("MediaPin", "HwVideoDecodeOneCutFrame begin");
                                        this.drawCutFrame(outputWidth, outputHeight, this.picRotation);
                                    }
                                }

                                // A non-negative timestamp is the frame's time in microseconds and
                                // is converted to seconds. A negative one marks the end of the
                                // stream, sets outputEnd and zeroes the decode times.
                                long videopts = mediaCodecDecoder.getTimestamp();
                                Logger.d("MediaPin", "videopts = " + videopts);
                                if (videopts >= 0) {
                                    this.decodeTimeStamp = (videopts + 0.0f) / 1000000;
                                    Logger.d("MediaPin", "videoDecTimeStamp = " + this.decodeTimeStamp + "second");
                                    if (need_update_bmp == false) {
                                        if (this.decodeTimeStamp >= outputTimeStamp) {
                                            need_update_bmp = true;
                                        }
                                    }
                                } else {
                                    this.outputEnd = true;
                                    this.resetDecodeTimes();
                                    Logger.d("MediaPin", "outputend is set to be true!");
                                    Logger.d("MediaPin", "meet output end videoDecTimeStamp = " + this.decodeTimeStamp);
                                }
                                // Stops once this output time is reached or the stream has ended;
                                // otherwise the next frame is decoded.
                                if (need_update_bmp == true || this.outputEnd == true) {
                                    break;
                                }
                            }
                        }
                    } else {
                        // Export with videoProvider. The bookkeeping matches the hardware branch,
                        // but frames land in videoBuffer and only the frame that reaches the
                        // output time is uploaded.
                        ++this.frameCounter;
                        Logger.d("MediaPin", "OutPut Mode, topleftXLoc=" + this.topLeftX + "topleftYLoc=" + this.topLeftY + "adjustWidth=" + this.adjustWidth + "adjustHeight=" + this.adjustHeight + "picWidth=" + this.picWidth + "picHeight=" + this.picHeight);
                        ExportState.videoFrameCount++;
                        prevClipDuration = curClipDuration;
                        Logger.d("JNIMsg", "prevVidClipDuration = " + prevClipDuration + "ms");
                        if (clip.trimEndTime == 0) {
                            curClipDuration = clip.duration;
                        } else {
                            curClipDuration = clip.trimEndTime - clip.trimStartTime;
                        }
                        float curVidClipDuration = curClipDuration;
                        curClipDuration -= MyView.outputDurDelayAdjustVal;


                        Logger.d("MediaPin", "frame_counter = " + this.frameCounter + " source:" + sourcePath + " currentVideoFile:" + currentVideoFile + " outputend:" + this.outputEnd + "duration = " + curClipDuration);
                        boolean differentClip = (renderTime > curVidClipDuration + currentVideoStartTime);
                        if (!TextUtils.equals(sourcePath, currentVideoFile) || (differentClip && prevPin == null) || MyView.OutputIsReset) {
                            if (MyView.OutputIsReset) {
                                // A restarted export counts its video frames again from this one.
                                ExportState.videoFrameCount = 1;
                            }
                            if (MyView.outputClipIndex > 0) {
                                // the correction accounts for the previous video's leftover and the number of pictures output since
                                MyView.outputDurDelayAdjustVal = renderTime - currentVideoStartTime - prevClipDuration - latestPicOutputCntr * 0.04f;


                                Logger.d("JNIMsg", "renderTime :" + renderTime + "currentVideoStartTime : " + currentVideoStartTime + "prevVidClipDuration :" + prevClipDuration + "latestPicOuputCntr :" + latestPicOutputCntr);
                                Logger.d("JNIMsg", " meet the next video clip, MyView.outputDurDelayAdjustVal = " + MyView.outputDurDelayAdjustVal);
                            }
                            MyView.outputClipIndex++;
                            // Pictures are counted again from this clip's start.
                            latestPicOutputCntr = 0;

                            if (MyView.OutputIsReset && TextUtils.equals(sourcePath, currentVideoFile)) {
                                Logger.d("MediaPin", "OutputIsReset, need clear currentVideoFile");
                                currentVideoFile = "";
                                MyView.resetOutput();
                            }
                            currentVideoStartTime = clip.gVideoClipStartTime;
                            this.frameCounter = 1;
                            if (this.outputEnd == true) {
                                this.outputEnd = false;
                            }
                            // Aborts the previous software decode and zeroes the decode times
                            // before videoProvider opens the new file.
                            if (currentVideoFile != "") {
                                videoProvider.AbortEncoding();
                                this.resetDecodeTimes();
                            }

                            UsageTracker.getInstance().track(this.sourcePath, "clip_video");
                            Logger.d("JNIMsg", "ggg loadFromFile begin");
                            videoProvider.loadFromFile(this.sourcePath);
                            currentVideoFile = this.sourcePath;

                            Logger.d("JNIMsg", "trimStartTime = " + clip.trimStartTime + " second");
                            if (ExportState.videoFrameCount <= 1) {
                                ExportState.BeginClip();
                            } else {
                                ExportState.EndClip();
                                ExportState.BeginClip();
                            }
                            // The software provider takes trim points in seconds.
                            if (clip.trimStartTime > 0) {
                                Logger.d("JNIMsg", "SetStartTime to " + clip.trimStartTime + " second");
                                videoProvider.SetStartTime(clip.trimStartTime);
                            }
                            if (clip.trimEndTime > 0) {
                                videoProvider.SetEndTime(clip.trimEndTime);
                            }

                            // The width is rounded down to a multiple of 8 for RGB24 frames or of
                            // 4 otherwise, so 1918 becomes 1912 or 1916.
                            this.videoWidth = videoProvider.getWidth();
                            if (OpenGLEnvVariables.videoDecFmtIsRGB24OrNot == 1) {
                                this.videoWidth = this.videoWidth / 8 * 8;
                            } else {
                                this.videoWidth = this.videoWidth / 4 * 4;
                            }
                            this.videoHeight = videoProvider.getHeight();
                            // Frames larger than the buffer area are halved once on each side,
                            // crop included. For example, 3840x2160 with a 1920x1080 buffer
                            // becomes 1920x1080, and the crop rectangle is halved too.
                            if (this.videoWidth * this.videoHeight > bufferWidth * bufferHeight) {
                                this.videoWidth /= 2;
                                this.videoHeight /= 2;
                                this.adjustWidth /= 2;
                                this.adjustHeight /= 2;
                                this.topLeftX /= 2;
                                this.topLeftY /= 2;
                            }

                            this.videoTimeStep = 1.0 / videoProvider.getFPS();
                            Logger.d("JNIMsg", "videoTimeStep = " + videoTimeStep);
                            int videoRotation = videoProvider.getVideoRotation();
                            Logger.d("JNIMsg", "outputend = " + this.outputEnd);
                            // Applies the stream's own rotation; the crop path replaces it with
                            // picRotation at upload.
                            this.renderer.setRotation(videoRotation);
                            System.gc();
                        }

                        if (this.outputEnd != true) {
                            if (MyView.OutputIsReset) {
                                MyView.resetOutput();
                            }
                            final float OUTPUT_FRAME_RATE = 25;
                            float outputTimeStamp = this.frameCounter * (1 / OUTPUT_FRAME_RATE);
                            Logger.d("JNIMsg", "OutputTimeStamp = " + outputTimeStamp + " second");
                            boolean need_update_bmp = false;
                            while (this.decodeTimeStamp < outputTimeStamp) {
                                Logger.d(null, "VideoTimeTest 1111 videoDecTimeStamp:" + this.decodeTimeStamp + " OutputTimeStamp:" + outputTimeStamp);
                                int[] decodeVideoFrameInfo;
                                // nextFrame is called again while info[1] is 0. An info[0] of 1
                                // marks a frame, with info[1] read as milliseconds, and any other
                                // value ends the clip. A -1 is logged and then goes through the
                                // same test.
                                do {
                                    decodeVideoFrameInfo = videoProvider.nextFrame(videoBuffer, OpenGLEnvVariables.videoDecFmtIsRGB24OrNot);
                                    Logger.d(null, "VideoTimeTest 2222");
                                } while (decodeVideoFrameInfo[1] == 0);
                                if (decodeVideoFrameInfo[1] == -1) {
                                    Logger.e("MediaPin", "decode video file error, just skip !");
                                }
                                this.prevDecodeTimeStamp = this.decodeTimeStamp;
                                if (decodeVideoFrameInfo[0] == 1) {
                                    this.decodeTimeStamp = (float) ((decodeVideoFrameInfo[1] + 0.0f) / 1000.0);
                                    Logger.d("JNIMsg", "videoDecTimeStamp = " + this.decodeTimeStamp + "second");
                                    // Only the first decoded frame at or past the output time is
                                    // uploaded; frames before it are decoded into the buffer and
                                    // overwritten.
                                    if (need_update_bmp == false && this.decodeTimeStamp >= outputTimeStamp) {
                                        if (isFullFrameOutput()) {
                                            this.renderer.uploadBuffer(videoWidth, videoHeight, videoBuffer);
                                        } else {
                                            int outputWidth, outputHeight;
                                            this.renderer.setRotation(this.picRotation);
                                            outputWidth = this.videoWidth;
                                            outputHeight = this.videoHeight;

                                            Logger.d("MediaPin", "video size:" + this.videoWidth + "x" + this.videoHeight);
                                            if (this.picRotation % 180 == 0) {
                                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                                    if (RenderConfig.cropToSquare == false) {
                                                        this.renderer.uploadBuffer(this.videoWidth, this.videoHeight, videoBuffer);
                                                    } else {
                                                        // Centred square on the longer side; for 1080x1920
                                                        // the region starts at y = 420.
                                                        if (outputHeight >= outputWidth) {
                                                            this.renderer.uploadBufferRegion(videoBuffer, this.videoWidth, videoHeight, 0, (videoHeight - this.videoWidth) / 2, videoWidth, videoWidth);
                                                        } else {
                                                            this.renderer.uploadBufferRegion(videoBuffer, this.videoWidth, videoHeight, (videoWidth - videoHeight) / 2, 0, videoHeight, videoHeight);
                                                        }
                                                    }

                                                } else {
                                                    Logger.d("MediaPin", "updateFromSubBuffer 0 or 180 degree");
                                                    this.renderer.uploadBufferRegion(videoBuffer, this.videoWidth, videoHeight, this.topLeftX, this.topLeftY, this.adjustWidth, this.adjustHeight);
                                                }
                                            } else {
                                                if ((this.topLeftX == 0) && (this.topLeftY == 0) && (this.adjustWidth == 0) && (this.adjustHeight == 0)) {
                                                    if (RenderConfig.cropToSquare == false) {
                                                        this.renderer.uploadBuffer(this.videoWidth, this.videoHeight, videoBuffer);
                                                    } else {
                                                        if (outputHeight >= outputWidth) {
                                                            this.renderer.uploadBufferRegion(videoBuffer, this.videoWidth, videoHeight, 0, (videoHeight - this.videoWidth) / 2, videoWidth, videoWidth);
                                                        } else {
                                                            this.renderer.uploadBufferRegion(videoBuffer, this.videoWidth, videoHeight, (videoWidth - videoHeight) / 2, 0, videoHeight, videoHeight);
                                                        }
                                                    }
                                                } else {
                                                    Logger.d("MediaPin", "updateFromSubBuffer 90 or 270 degree ");
                                                    this.renderer.uploadBufferRegion(videoBuffer, this.videoWidth, videoHeight, this.topLeftX, this.topLeftY, this.adjustWidth, this.adjustHeight);
                                                }
                                            }
                                        }
                                        need_update_bmp = true;
                                    }
                                } else {
                                    this.outputEnd = true;
                                    this.resetDecodeTimes();
                                    Logger.d("JNIMsg", "outputend is set to be true!");
                                    Logger.d("JNIMsg", "meet output end videoDecTimeStamp = " + this.decodeTimeStamp);
                                }
                                if (need_update_bmp == true || this.outputEnd == true) {
                                    break;
                                }
                            }

                        }
                    }
                } // else if(mode == OutputMode.Output)


            } else if (this.mediaType == MediaType.Camera) {
                // Camera preview: until the camera has started, each call sets the render mode and
                // builds a new texture for CameraActivity.
                if (mode == OutputMode.Preview) {
                    if (!CameraActivity.isCameraStarted) {
                        // One device model named in the code keeps the default render mode; all
                        // others use mode 1.
                        if (AppInfoUtil.getModel().equalsIgnoreCase("GT-N7100")) {
                            RenderConfig.setMode(RenderConfig.defaultMode);
                        } else {
                            RenderConfig.setMode(1);
                        }
                        this.createCameraTexture();
                    }

                    // Draws only when a camera frame has arrived since the last call, then clears
                    // the flag in either case.
                    synchronized (frameLock) {
                        if (frameAvailable) {
                            previewSurfaceTexture.updateTexImage();
                            previewSurfaceTexture.getTransformMatrix(videoMatrix);
                            int outputWidth = CameraActivity.cameraHolder.getPreviewWidth();
                            int outputHeight = CameraActivity.cameraHolder.getPreviewHeight();
                            this.renderer.drawVideoFrame(cameraTexture, videoMatrix, outputWidth, outputHeight);
                        }
                        frameAvailable = false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True when RenderConfig.useHwDecode is set and no crop rectangle is stored. Image uploads use
     * the same test, so images also depend on the hardware-decode setting.
     */
    private boolean isFullFrameOutput() {
        return RenderConfig.useHwDecode
                && this.topLeftX == 0
                && this.topLeftY == 0
                && this.adjustWidth == 0
                && this.adjustHeight == 0;
    }

    /**
     * Builds the program, quad and texture for video. The vertex shader flips v, multiplies by
     * video_matrix (the SurfaceTexture or fixed matrix) and scales z by 0.001; the fragment shader
     * samples an external OES texture. loadForPreviewVideo later deletes this texture and creates
     * its own.
     */
    void initVideoShader() {
        videoShader = new ShaderProgram(
                "" +
                        "uniform mat4 video_matrix; " +
                        "void main(){\n" +
                        "vec4 pos=vec4(hlv_position.xyz,1);\n" +
                        "pos.z*=0.001;\n" +
                        "float uvx=hlv_texcoord.x;\n" +
                        "float uvy=hlv_texcoord.y;\n" +
                        "gl_Position=pos;\n" +
                        "vec4 uv=vec4(uvx,uvy,0,1);\n" +
                        "uv.y=1.0-uv.y;\n" +
                        "uv=video_matrix*uv;" +
                        "hlf_texcoord=uv.xy;\n" +
                        "}\n",
                ""
        );
        videoShader.loadFragment(
                "#version 100\n" +
                        "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 hlf_texcoord;\n" +
                        "uniform samplerExternalOES sTexture1;\n" +
                        "uniform mat4 texture_matrix;\n" +
                        "void main() {\n" +
                        "\tvec4 uv=vec4(hlf_texcoord.xy,0,0);\n" +
                        "  gl_FragColor = texture2D(sTexture1, uv.xy);\n" +
                        "}\n"
        );
        videoMesh = new QuadMesh(2.0f, 2.0f);
        int[] textures = new int[1];
        // The texture is bound as external OES, which is the target a SurfaceTexture writes to;
        // linear filtering is set for minification and magnification.
        GLES20.glGenTextures(1, textures, 0);
        int texture = textures[0];
        videoTexture = new GLRenderer(texture);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        this.ready = true;
        this.glReady = true;
    }

    /**
     * Replaces the shared MediaPlayer under playerLock. It stops and releases the old player,
     * deletes the old texture, creates a new texture and SurfaceTexture on the GL thread, wires
     * all listeners, then prepares synchronously. Because of the GL calls, it must run with the GL
     * context current.
     * Any failure leaves player null, so the next call retries.
     */
    public void loadForPreviewVideo() {
        synchronized (playerLock) {
            try {
                Logger.d("MediaPin", "BlackScreen-MediaPin.LoadForPreviewVideo entry player1:" + player);
                // The size is reset so that the first frame drawn from the new file reads it from
                // the player again.
                curVideoWidth = 0;
                curVideoHeight = 0;

                // The old player is stopped and released before a new one is made; if stop throws,
                // the player is still released.
                if (player != null) {
                    try {
                        player.stop();//停止当前的MediaPlayer对象的播放或暂停状态
                        player.release();
                        isVideoOnPrepared = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        player.release();
                    }
                    player = null;
                    Logger.d("MediaPin", "SET_PLAYER_NULL LoadForPreviewVideo---1");
                }

                player = new MediaPlayer();// 重新创建一个新的视频播放器
                hasVideoDataTimes = 0;
                Logger.d("MediaPin", "BlackScreen-MediaPin.LoadForPreviewVideo entry player2:" + player);
                // The old texture is deleted because each load binds a new SurfaceTexture to a new
                // texture name.
                if (videoTexture != null) {
                    GLES20.glDeleteTextures(1, new int[]{videoTexture.texture}, 0);
                }
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);//生成纹理
                int texture = textures[0];
                videoTexture = new GLRenderer(texture);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

                if (videoSurfaceTexture != null) {
                    videoSurfaceTexture.release();
                }
                videoSurfaceTexture = new SurfaceTexture(texture);//将纹理id传递进去，创建surface_text
                Surface surface = new Surface(videoSurfaceTexture);//创建Surface，并结合surfaceTexture
                player.setSurface(surface);//将Surface对象和player关联
                surface.release();

                PlayerHelper.attachPlayer(player);
                player.setDataSource(this.sourcePath);//设置要播放视频的路径
                player.setOnPreparedListener(MediaPin.this);//设置是否准备好的回调函数
                player.setOnCompletionListener(MediaPin.this);//设置播放完毕的回调函数
                player.setOnSeekCompleteListener(MediaPin.this);//跳转的回调函数
                player.setOnInfoListener(MediaPin.this);
                player.setOnErrorListener(MediaPin.this);
                // This object becomes the frame listener, so each decoded frame sets
                // frameAvailable for prepareFromMode.
                videoSurfaceTexture.setOnFrameAvailableListener(MediaPin.this);//当底层视频源包含新的视频帧作必调
                isVideoOnPrepared = false;

                // prepare blocks until the file is ready. It does not start playback;
                // playVideoForce does that.
                player.prepare();//准备
                Logger.d("MediaPin", "MediaPin.LoadForPreviewVideo onVideoPrepared");

            } catch (Exception e) {
                Logger.e("MediaPin", "MediaPin.LoadForPreviewVideo player start failed.");
                e.printStackTrace();
                if (player != null) {
                    // reset, unlike stop, is allowed when setDataSource or prepare failed.
                    player.reset();
                    player.release();
                    isVideoOnPrepared = false;
                    player = null;
                    Logger.d("MediaPin", "SET_PLAYER_NULL LoadForPreviewVideo---2");
                }
            }
        }
    }

    /**
     * Uses the same shaders as initVideoShader, but for the camera texture; createCameraTexture
     * later replaces that texture.
     */
    void initCameraShader() {
        cameraShader = new ShaderProgram(
                "" +
                        "uniform mat4 video_matrix; " +
                        "void main(){\n" +
                        "vec4 pos=vec4(hlv_position.xyz,1);\n" +
                        "pos.z*=0.001;\n" +
                        "float uvx=hlv_texcoord.x;\n" +
                        "float uvy=hlv_texcoord.y;\n" +
                        "gl_Position=pos;\n" +
                        "vec4 uv=vec4(uvx,uvy,0,1);\n" +
                        "uv.y=1.0-uv.y;\n" +
                        "uv=video_matrix*uv;" +
                        "hlf_texcoord=uv.xy;\n" +
                        "}\n",
                ""
        );
        cameraShader.loadFragment(
                "#version 100\n" +
                        "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 hlf_texcoord;\n" +
                        "uniform samplerExternalOES sTexture1;\n" +
                        "uniform mat4 texture_matrix;\n" +
                        "void main() {\n" +
                        " vec4 uv=vec4(hlf_texcoord.xy,0,0);\n" +
                        "  gl_FragColor = texture2D(sTexture1, uv.xy);\n" +
                        "}\n"
        );


        cameraMesh = new QuadMesh(2.0f, 2.0f);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int texture = textures[0];
        cameraTexture = new GLRenderer(texture);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        this.ready = true;
        this.glReady = true;
    }

    /**
     * Creates a new external texture and SurfaceTexture for the camera preview, deletes and
     * releases the previous ones, and hands the new one to CameraActivity. Errors are only printed.
     */
    public void createCameraTexture() {
        try {
            if (cameraTexture != null) {
                GLES20.glDeleteTextures(1, new int[]{cameraTexture.texture}, 0);
            }
            int[] textures = new int[1];//声明一个纹理数组，其实我们为其分配一块内存空间
            GLES20.glGenTextures(1, textures, 0);//生成一个纹理，把值分配给纹理数组
            int texture = textures[0];//将得到的纹理值赋给纹理
            cameraTexture = new GLRenderer(texture);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            if (previewSurfaceTexture != null) {
                previewSurfaceTexture.release();
            }
            previewSurfaceTexture = new SurfaceTexture(texture);//将纹理id传递进去，创建surface_text
            previewSurfaceTexture.setOnFrameAvailableListener(MediaPin.this);
            // Hands the new texture to CameraActivity as the target of the camera preview.
            CameraActivity.bindPreviewTexture(previewSurfaceTexture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {inSampleSize, target width, target height} for decoding an image of the given size.
     * Targets are capped by the output size (1920x1080 on large screens) and by the screen size.
     * Example: an image of 4000x3000 with output 1920x1080 and screen 1080x2340 gives sample sizes
     * 2 and 3, so 3. Then 4000 / 3 = 1333 is below 1920, so the target is 1333 by 1333 * 3000 /
     * 4000 = 999.
     */
    public static int[] computeSampleSizes(int originWidth, int originHeight) {
        int maxSide = Math.max(originWidth, originHeight);
        int minSide = Math.min(originWidth, originHeight);
        int maxScreenSide = Math.max(VideoEditorApplication.screenWidth, VideoEditorApplication.screenHeight);
        int minScreenSide = Math.min(VideoEditorApplication.screenWidth, VideoEditorApplication.screenHeight);

        int ret[] = {1, 1, 1};
        int outputMaxSide = Math.max(RenderConfig.outputSizeW, RenderConfig.outputSizeH);
        int outputMinSide = Math.min(RenderConfig.outputSizeW, RenderConfig.outputSizeH);
        if(VideoEditorApplication.isLargeScreen()) {
            outputMaxSide = 1920;
            outputMinSide = 1080;
        }

        // Neither side of the target may exceed the screen's matching side.
        outputMaxSide = Math.min(outputMaxSide, maxScreenSide);
        outputMinSide = Math.min(outputMinSide, minScreenSide);
        // Ratios round to the nearest integer and 0 becomes 1; a non-positive output side gives 1.
        int maxSideSampleSize = outputMaxSide > 0 ? (int) (maxSide * 1.0f / outputMaxSide + 0.5f) : 1;
        if (maxSideSampleSize == 0) maxSideSampleSize = 1;
        int minSideSampleSize = outputMinSide > 0 ? (int) (minSide * 1.0f / outputMinSide + 0.5f) : 1;
        if (minSideSampleSize == 0) minSideSampleSize = 1;

        ret[0] = Math.max(maxSideSampleSize, minSideSampleSize);
        // The first branch fits the long side to the output, the second fits the short side, and
        // the last keeps the sampled long side. One of the three always applies, because the last
        // test is the negation of the first.
        if (outputMaxSide <= (maxSide / ret[0])) {
            ret[1] = outputMaxSide;
            ret[2] = ret[1] * minSide / maxSide;
        } else if (outputMinSide <= (minSide / ret[0])) {
            ret[2] = outputMinSide;
            ret[1] = ret[2] * maxSide / minSide;
        } else if (outputMaxSide > (maxSide / ret[0])) {
            ret[1] = (maxSide / ret[0]);
            ret[2] = ret[1] * minSide / maxSide;
        }

        // portrait source: swap target width and height
        if(originWidth < originHeight) {
            ret[1] = ret[1] + ret[2];
            ret[2] = ret[1] - ret[2];
            ret[1] = ret[1] - ret[2];
        }
        return ret;
    }

    /**
     * Decodes sourcePath into previewBitmap when none is held. It reads the size and rotation,
     * decodes with the sample size from computeSampleSizes, and rescales to the exact target when
     * the width differs. Decoders round inSampleSize down to a power of two, so the 4000x3000
     * example decodes at 2000x1500 and is scaled to 1333x999. It then sets ready and, unless
     * rotation is locked, pushes the rotation to the renderer.
     */
    public void loadForPreviewImage() {
        Logger.d("MediaPin", "LoadForPreviewImage entry");
        Logger.d("TimeTag", "MediaPin.LoadForPreviewImage begin");
        if (previewBitmap == null) {
            DateFormatter.start();
            int rot = 0;
            int imageWidth = 0;
            int imageHeight = 0;
            try {
                // Entry 0 is the width, 1 the height and 2 the rotation. On failure the sizes stay
                // 0 and, unless rotation is locked, the rotation falls back to 0.
                int[] sizeAndRot = ImageProcessor.getImageSize(this.sourcePath);
                rot = sizeAndRot[2];
                Logger.d("MediaPin", "rotation:" + rot + " * " + this.sourcePath);
                imageWidth = sizeAndRot[0];
                imageHeight = sizeAndRot[1];

                if (this.rotationLocked == false) {
                    this.mRotateDegree = rot;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.rotationLocked == false) {
                    this.mRotateDegree = 0;
                }
            }

            Logger.d("MediaPin", "mRotateDegree=" + mRotateDegree);
            Logger.d("TimeTag", "MediaPin.LoadForPreviewImage begin-decode bitmap");
            if (previewBitmap == null) {
                BitmapFactory.Options opts = null;
                try {
                    opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    int sizes[] = computeSampleSizes(imageWidth, imageHeight);
                    int sampleSize = sizes[0];
                    opts.inSampleSize = sampleSize;
                    Logger.d("MediaPin", "opt.inSampleSize=" + opts.inSampleSize);
                    Logger.d("TimeTag", "MediaPin.LoadForPreviewImage w1:" + imageWidth + " h1:" + imageHeight + " rot:"
                            + mRotateDegree + " inSampleSize:" + opts.inSampleSize);
                    previewBitmap = BitmapFactory.decodeFile(sourcePath, opts);
                    Logger.d("TimeTag", "MediaPin.LoadForPreviewImage w2:" + previewBitmap.getWidth() + " h2:" + previewBitmap.getHeight());
                    Logger.d("MediaPin", "decode time=" + DateFormatter.elapsed());

                    if(previewBitmap != null && previewBitmap.getWidth() != sizes[1]) {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(previewBitmap, sizes[1], sizes[2], true);
                        if(!previewBitmap.isRecycled()) {
                            previewBitmap.recycle();
                        }
                        previewBitmap = scaledBitmap;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            // Set even when decoding failed, so isReady does not wait on a file that cannot be
            // decoded.
            ready = true;
            if (rotationLocked == false) {
                this.applyVideoRotation();
            }
        }
        Logger.d("TimeTag", "MediaPin.LoadForPreviewImage end");
    }

    /**
     * Runs GL calls, so it needs the GL context current. Video and camera pins build their shader
     * and texture, types other than image, video and camera become ready at once, and images
     * become ready in loadForPreviewImage.
     */
    @Override
    public void initGl() {
        if (this.mediaType == MediaType.Video) {
            initVideoShader();
        } else if (this.mediaType == MediaType.Camera) {
            initCameraShader();
        } else if (this.mediaType != MediaType.Image) {
            this.ready = true;
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Both the player's and the camera's SurfaceTexture call this. It only raises the flag;
     * prepareFromMode consumes it.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            frameAvailable = true;
        }
    }

    /**
     * An IllegalStateException means the player is in a bad state: it is released, a new one is
     * loaded and false is returned.
     */
    public boolean isVideoPlaying() {
        boolean result = false;
        if (player != null) {
            try {
                result = player.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                player.release();
                player = null;
                Logger.d("MediaPin", "SET_PLAYER_NULL isVideoPlaying");
                Logger.d("MediaPin", "BlackScreen-MediaPin.isVideoPlaying entry player3:" + player);
                this.loadForPreviewVideo();
            }
        }
        return result;
    }

    float videoVolume = 1f;

    /**
     * Values outside 0..1, including NaN, are ignored. The value is stored even without refresh,
     * so a later unmute applies it.
     */
    public void setVideoVolume(float volume, boolean refresh) {
        Logger.d("MediaPin", "setVideoVolume videoVolume:" + volume + " refresh:" + refresh);
        if (!(volume >= 0 && volume <= 1)) {
            return;
        }

        videoVolume = volume;
        if (refresh && player != null) {
            try {
                Logger.d("MediaPin", "player.setVolume-111 videoVolume:" + videoVolume);
                player.setVolume(videoVolume, videoVolume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the percentage to 0..1, so 75 gives 0.75. The player is updated when the volume
     * changed, when isNeedResetVideoVolume is set, or on every fifth unchanged call. Nothing is
     * sent while the player is muted.
     */
    public void setVideoVolumeByPercent(int percent,
                                 final boolean isNeedResetVideoVolume) {
        float volume = 1.0f * percent / 100;
        Logger.d(
                "MediaPin",
                "muteErrDebug videoVolume:" + percent
                        + " isNeedResetVideoVolume:"
                        + isNeedResetVideoVolume);
        boolean needRefresh = (videoVolume != volume);
        if (!needRefresh) {
            unchangedVolumeCount++;
            if (unchangedVolumeCount % 5 == 1) {
                needRefresh = true;
            }
        }

        Logger.d("MediaPin", "muteErrDebug setVideoMultiVolume voluem:"
                + volume + " this.videoVolume:" + videoVolume
                + " needRefresh:" + needRefresh + " isVideoMute:"
                + isVideoMute + " muteExt:" + muteExt);

        if (!isVideoMute && !muteExt
                && (isNeedResetVideoVolume || needRefresh)) {
            // A real change restarts the counter of unchanged calls.
            if (videoVolume != volume) {
                unchangedVolumeCount = 0;
            }
            setVideoVolume(volume, true);
        }
    }

    private boolean isVideoMute = false;

    /**
     * Takes effect only when a player exists. While muteExt is set, setVideoMute keeps the player
     * muted.
     */
    public void setVideoMuteExt(boolean mute, boolean force) {
        Logger.d("setVideoVol", "MediaPin.setVideoMuteExt entry player:" + player + " mute:" + mute + " force:" + force);
        if (player != null) {
            this.muteExt = mute;
            setVideoMute(mute, force);
        }
    }

    /**
     * Without force, only a change from unmuted to muted is applied, so unmuting needs force.
     * Muting sets the volume to 0; unmuting restores videoVolume.
     */
    public void setVideoMute(boolean mute, boolean force) {
        Logger.d("setVideoVol", "MediaPin.setVideoMute entry player:" + player);
        if (player != null) {
            Logger.d("setVideoVol", "MediaPin.setVideoMute force:" + force + " muteExt:" + muteExt + " mute:" +
                    mute + " isVideoMute:" + isVideoMute);
            if (muteExt) mute = muteExt;
            if (force || (!isVideoMute && isVideoMute != mute)) {
                isVideoMute = mute;
                try {
                    if (isVideoMute) {
                        Logger.d("MediaPin", "player.setVolume-333-1 videoVolume:0");
                        player.setVolume(0, 0);
                    } else {
                        Logger.d("MediaPin", "player.setVolume-333-2 videoVolume:" + videoVolume);
                        player.setVolume(videoVolume, videoVolume);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The static wrappers act on the singleton; the player itself is static and shared by all
     * instances.
     */
    public static void pauseVideoStatic() {
        Logger.d("MediaPin", "BlackScreen-MediaPin.pauseVideoStatic entry ");
        MediaPin.getInstance().pauseVideo();
    }

    /**
     * A failed pause releases the player and sets it to null; the preview branch of
     * prepareFromMode then rebuilds it.
     */
    public void pauseVideo() {
        Logger.d("MediaPin", "BlackScreen-MediaPin.pauseVideo entry player:" + player);
        if (player != null) {
            try {
                player.pause();
            } catch (Exception e) {
                Logger.d("MediaPin", "BlackScreen-MediaPin.pauseVideo entry player2:" + player);
                player.release();
                player = null;
                Logger.d("MediaPin", "SET_PLAYER_NULL pauseVideo");
                e.printStackTrace();
            }
        }
    }

    /**
     * Position in milliseconds, or 0 when there is no player or on error.
     */
    public static int getVideoPositionStatic() {
        int pos = 0;
        if (player != null) {
            try {
                pos = player.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pos;
    }

    public static void playVideoStaticForce() {
        Logger.d("MediaPin", "BlackScreen-MediaPin.playVideoStaticForce entry ");
        MediaPin.getInstance().playVideoForce();
    }

    /**
     * Starts the player if it is not playing, clears the play request set by playVideo, and marks
     * the player prepared so that seeks are accepted. With no player it only clears the request.
     */
    public void playVideoForce() {
        Logger.d(null, "TEST_DEBUG playVideoForce entry~ ");
        synchronized (playerLock) {
            Logger.d(null, "TEST_DEBUG playVideoForce player:" + player);
            if (player == null) {
                setPreparePlay(false);
            } else {

                try {
                    if (!player.isPlaying()) {
                        Logger.d(null, "TEST_DEBUG playVideoForce player.start()");
                        player.start();
                    }
                    setPreparePlay(false);
                    isVideoOnPrepared = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setPreparePlay(boolean value) {
        isPreparePlay = value;
    }

    /**
     * Does not start the player. When no request is pending and the player is not playing, it
     * records a request, marks the player prepared and tells MyView to enter the playing state.
     * playVideoForce starts the player and clears the request.
     */
    public void playVideo() {
        synchronized (playerLock) {
            Logger.d("MediaPin", "BlackScreen-MediaPin.playVideo entry player1:" + player);
            if (player != null) {
                boolean isPlaying = false;
                try {
                    isPlaying = player.isPlaying();
                    Logger.d("MediaPin", "BlackScreen-MediaPin.playVideo entry player2:" + player + " isPreparePlay:" + isPreparePlay + " isPlaying:" + isPlaying);

                    if (!isPreparePlay && !isPlaying) {
                        setPreparePlay(true);
                        isVideoOnPrepared = true;
                        MyView.setPlayState(true);
                    }
                } catch (Exception e) {
                    Logger.d("MediaPin", "BlackScreen-MediaPin.playVideo entry player3:" + player);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ignores the call when there is no player, before preparation, or for times of 0 or less. A
     * target within 50 ms of the current position is skipped, so 1000 at position 980 does
     * nothing.
     */
    private void seekVideoTo(int millis) {
        if(player != null && isVideoOnPrepared && millis > 0) {
            try {
                Logger.d("MediaPin", "prepared: MediaPin.seekVideo2 player2:" + player + " seekTime:" + millis);
                if(Math.abs(millis - player.getCurrentPosition()) > 50) {
                    player.seekTo(millis);
                }
            } catch (Exception e) {

                Logger.d("MediaPin", "MediaPin.seekVideo2 player3:" + player);
                e.printStackTrace();
            }
        }
    }

    /**
     * Current position in milliseconds, or 0 when there is no player or on error.
     */
    private int getVideoTime(){
        int time = 0;

        if(player !=null){
            try{
                int pos = player.getCurrentPosition();
                Logger.d("MediaPin", "MediaPin.getVideoTime player1:" + player + " pos:" + pos);
                time = pos;
            }catch(Exception e){

                Logger.d("MediaPin", "MediaPin.getVideoTime player2:" + player);
                e.printStackTrace();
            }
        }
        return time;
    }

    public static int getVideoTimeStatic(){
        Logger.d("MediaPin", "MediaPin.getVideoTimeStatic entry player:" + player);
        return MediaPin.getInstance().getVideoTime();
    }


    public static void seekVideoStatic(int millis) {
        Logger.d("MediaPin", "seekVideo MediaPin.seekVideoStatic(int) entry player:" + player);
        MediaPin.getInstance().seekVideoTo(millis);
    }

    /**
     * Stops, releases and clears the shared player under playerLock; if stop throws, the player is
     * still released.
     */
    private void stopVideo() {
        synchronized (playerLock) {
            Logger.d("MediaPin", "BlackScreen-MediaPin.stopVideo entry player1:" + player);
            if (player != null) {
                Logger.d("MediaPin", "BlackScreen-MediaPin.stopVideo entry player2:" + player);
                try {
                    player.stop();//停止当前的MediaPlayer对象的播放或暂停状态
                    player.release();
                    isVideoOnPrepared = false;
                    player = null;
                    Logger.d("MediaPin", "SET_PLAYER_NULL stopVideo---1");
                } catch (Exception e) {
                    Logger.d("MediaPin", "BlackScreen-MediaPin.stopVideo entry player2:" + player);
                    e.printStackTrace();
                    player.release();
                    player = null;
                    Logger.d("MediaPin", "SET_PLAYER_NULL stopVideo---2");
                }
            }
        }
    }

    public static void stopVideoStatic() {
        Logger.d("MediaPin", "BlackScreen-MediaPin.stopVideoStatic entry player1:" + player);
        MediaPin.getInstance().stopVideo();
    }

    /**
     * Acts only the first time the flag turns true. A player that is not yet playing is
     * force-muted, and MyView is told that playback is paused.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.d("MediaPin", "seekVideo BlackScreen-MediaPin.onPrepared isVideoOnPrepared:" + isVideoOnPrepared + " entry player1:" + player);
        Logger.d(null, "TEST_DEBUG onPrepared isVideoOnPrepared:" + isVideoOnPrepared);
        try {
            if (!isVideoOnPrepared) {
                isVideoOnPrepared = true;
                Logger.d(null, "TEST_DEBUG onPrepared player:" + player);
                if (player != null && !player.isPlaying()) {
                    Logger.d(null, "TEST_DEBUG onPrepared 111");
                    Logger.d("MediaPin", "seekVideo BlackScreen-MediaPin.onPrepared entry player2:" + player);
                    this.setVideoMute(true, true);
                    MyView.setPlayState(false);
                } else {
                    Logger.d(null, "TEST_DEBUG onPrepared 222");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the code to a name for the log only; returning false leaves the info unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int infoCode, int extra) {
        String str = null;
        switch (infoCode) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                str = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                str = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                str = "MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                str = "MEDIA_INFO_METADATA_UPDATE";
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                str = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                str = "MEDIA_INFO_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                str = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                str = "MEDIA_INFO_BUFFERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                str = "MEDIA_INFO_BUFFERING_END";
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                str = "MEDIA_INFO_NOT_SEEKABLE";
                break;
        }
        Logger.d("MediaPin", "MediaPin.onInfo entry player:" + player + " mp:" + mp + " info:" + str);
        return false;
    }

    /**
     * A dead media server resets the player, and every error clears isVideoOnPrepared so seeks
     * stop. Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int errCode, int extra) {
        String str = null;
        switch (errCode) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                str = "MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                str = "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                str = "MEDIA_ERROR_SERVER_DIED";
                mp.reset();
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                str = "MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                str = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                str = "MEDIA_ERROR_IO";
                break;
        }
        Logger.d("MediaPin", "MediaPin.onError entry player:" + player + " mp:" + mp + " err:" + str);
        isVideoOnPrepared = false;
        return true;
    }

    /**
     * The end of playback releases the player through stopVideo, so the next preview frame
     * rebuilds it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.d("MediaPin", "BlackScreen-MediaPin.onCompletion entry player:" + player + " mp:" + mp);
        isVideoOnPrepared = false;
        this.stopVideo();
    }

    /**
     * Forwards seek completion to MyView.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        MyView.onSeekDone(mp);
    }

    /**
     * backgroundType 1 is white, and 2 and 3 are black. Types 4 and above index the application's
     * colour list at type - 4 and use the entry's scaleX, scaleY and rotation fields as red, green
     * and blue in 0..255; for example, 255, 128, 0 gives 1.0, about 0.5 and 0.0.
     */
    public void clearScreen() {
        if (RenderConfig.backgroundType == 1) {
            GLES20.glClearColor(1, 1, 1, 1);
        } else if (RenderConfig.backgroundType == 2) {
            GLES20.glClearColor(0, 0, 0, 1);
        } else if (RenderConfig.backgroundType == 3) {
            GLES20.glClearColor(0, 0, 0, 1);
        } else {
            TransformEntity et = VideoEditorApplication.getInstance().getBackgroundColors().get(RenderConfig.backgroundType - 4);
            GLES20.glClearColor(et.scaleX / 255f, et.scaleY / 255f, et.rotation / 255f, 1f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Releases the renderer if one is set; the field keeps its reference.
     */
    public void releaseRenderer() {
        if (this.renderer != null) {
            this.renderer.release();
        }
    }
}
