package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import hl.productor.fxlib.RenderConfig;

public class EditorActivity extends BaseActivity {
    /** The preview's frame mode, compared with squareDisplayMode. */
    public static int displayMode;
    public static int squareDisplayMode = 1;

    /** The export size, {width, height}. */
    public static int[] getOutputSize() {
        return new int[]{RenderConfig.outputSizeW, RenderConfig.outputSizeH};
    }
}
