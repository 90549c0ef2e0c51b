package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.support.v4.app.Fragment;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.material.MaterialGiphySettingFragment;
import com.talmedex.iphoneimovie.iosimovie.imovie.material.MaterialStickerFragment;
import com.talmedex.iphoneimovie.iosimovie.imovie.material.MaterialStickerFragment3;
import com.talmedex.iphoneimovie.iosimovie.imovie.material.MaterialStickerFragment4;
import com.talmedex.iphoneimovie.iosimovie.imovie.material.MaterialStickerFragment5;

/**
 * The downloaded materials, one page per kind: GIFs, filters (type 10), stickers (1), subtitles
 * (8) and themes (5).
 */
public class MaterialSettingActivity extends MaterialActivity {

    @Override
    protected Fragment[] createPages() {
        return new Fragment[]{
                new MaterialGiphySettingFragment(this, 0),
                new MaterialStickerFragment(this, 1),
                new MaterialStickerFragment3(this, 2),
                new MaterialStickerFragment4(this, 3),
                new MaterialStickerFragment5(this, 4)};
    }

    @Override
    protected int pageTitles() {
        return R.array.material_setting_pages;
    }
}
