package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.support.v4.app.Fragment;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.material.MaterialGiphySettingFragment;

/**
 * The downloaded materials, one page per kind.
 */
public class MaterialSettingActivity extends MaterialActivity {

    @Override
    protected Fragment[] createPages() {
        return new Fragment[]{
                new MaterialGiphySettingFragment(this, 0)};
    }

    @Override
    protected int pageTitles() {
        return R.array.material_setting_pages;
    }
}
