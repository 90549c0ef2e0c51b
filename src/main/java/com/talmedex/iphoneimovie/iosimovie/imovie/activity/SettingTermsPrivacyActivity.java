package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * The terms of service and privacy page, opened from the settings.
 */
public class SettingTermsPrivacyActivity extends BaseActivity {
}
