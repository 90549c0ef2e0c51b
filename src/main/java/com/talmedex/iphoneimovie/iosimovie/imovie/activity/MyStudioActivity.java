package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class MyStudioActivity extends BaseActivity {
}
