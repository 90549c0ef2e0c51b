package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class MyStudioActivity extends BaseActivity {
    /** A video was made since the studio last listed them. */
    public static boolean hasNewVideo = false;
}
