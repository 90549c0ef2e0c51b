package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class EditorActivity extends BaseActivity {
}
