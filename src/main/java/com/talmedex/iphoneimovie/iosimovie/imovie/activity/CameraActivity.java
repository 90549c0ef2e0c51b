package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class CameraActivity extends BaseActivity {
}
