package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class EditorActivity extends BaseActivity {
    /** The export size, {width, height}. */
    public static int[] getOutputSize() {
        return new int[]{hl.productor.fxlib.RenderConfig.outputSizeW, hl.productor.fxlib.RenderConfig.outputSizeH};
    }
}
