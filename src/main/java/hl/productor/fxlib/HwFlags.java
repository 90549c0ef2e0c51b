package hl.productor.fxlib;

/**
 * Whether the engine runs with hardware acceleration.
 */
public class HwFlags {
    public static boolean isSupported() {
        return FxConfig.hwAccelApplied;
    }
}
