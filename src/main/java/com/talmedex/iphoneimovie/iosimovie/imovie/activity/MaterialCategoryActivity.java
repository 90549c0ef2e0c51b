package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * The materials of one store category.
 */
public class MaterialCategoryActivity extends BaseActivity {
    /** Opened from the editor, so a chosen material goes back to it. */
    public static boolean isFromEditor;
}
