package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class EditorActivity extends BaseActivity {
    /** The preview's frame mode, compared with squareDisplayMode. */
    public static int displayMode;
    public static int squareDisplayMode = 1;
}
