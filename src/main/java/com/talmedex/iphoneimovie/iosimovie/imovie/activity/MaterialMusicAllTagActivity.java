package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

/**
 * All music tags, sent the extras "pushOpen" and "is_show_add_icon".
 */
public class MaterialMusicAllTagActivity extends BaseActivity {
}
