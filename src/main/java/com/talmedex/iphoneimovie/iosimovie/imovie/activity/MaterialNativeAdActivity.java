package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * The incentive ad that unlocks pro materials.
 */
public class MaterialNativeAdActivity extends BaseActivity {
}
