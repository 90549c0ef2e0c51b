package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * The preview of a store material, sent as the extra "material".
 */
public class ThemeVideoPriviewDialogActivity extends BaseActivity {
}
