package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * The pro subscription page for a pro material.
 */
public class MaterialPlayOrAdActivity extends BaseActivity {
}
