package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * The FAQ page, opened from the settings.
 */
public class SettingHelpActivity extends BaseActivity {
}
