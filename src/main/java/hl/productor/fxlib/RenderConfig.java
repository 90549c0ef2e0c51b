package hl.productor.fxlib;

/**
 * How the engine renders the clips on screen: sizes, background, and the decoding path of the
 * export.
 */
public class RenderConfig {
    /** Size of the software decode buffer; larger frames are halved to fit. */
    public static int bufferWidth = 1920;
    public static int bufferHeight = 1080;
    /** Export size. */
    public static int outputSizeW = 1280;
    public static int outputSizeH = 720;
    /** Background: 1 white, 2 black, 3 black under a blurred copy of the clip, 4 and up a colour of VideoEditorApplication.getBackgroundColors(). */
    public static int backgroundType = 2;
    /** Whether a blurred copy of the image is drawn behind it, and whether that copy can be made. */
    public static boolean bkBitmapEnabled = false;
    public static boolean bkBitmapReady = false;
    /** Clips with no crop of their own are cut to a centred square. */
    public static boolean cropToSquare = false;
    /** The export decodes video with the hardware decoder; switched off when it fails. */
    public static boolean hwDecodeEnabled = false;
    public static boolean hwDecodeAborted = false;
    /** The hardware path draws whole frames and leaves crops to the renderer. */
    public static boolean useHwDecode = false;
    /** Whether the decoder's transform has held the rotation of every frame so far. */
    public static boolean hwRotationOk = true;
    public static int hwRotationFailCount = 0;
    /** The video preview waits for the first frame until MyView allows playing. */
    public static boolean waitFirstFrame = false;
    /** Render mode of the view: 1 redraws continuously, for images and the camera. */
    public static int defaultMode = 0;
    public static int mode = defaultMode;

    public static void setMode(int value) {
        mode = value;
    }
}
