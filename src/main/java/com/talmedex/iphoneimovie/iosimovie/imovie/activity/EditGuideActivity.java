package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * The editing guide, opened from the settings.
 */
public class EditGuideActivity extends BaseActivity {
}
