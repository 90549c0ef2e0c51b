package hl.productor.fxlib;

/**
 * Facts about the device's GL and video decoder, found when the engine first runs.
 */
public class OpenGLEnvVariables {
    /** 1 when the software decoder outputs RGB24 (3 bytes a pixel), else RGB565 (2). */
    public static int videoDecFmtIsRGB24OrNot = 0;
    public static String gpuVendor = "";
    public static String gpuRenderer = "";
}
