/*
 * Keeps a reference to its BaiDuPowerNativeAd owner and starts an image load through the
 * application's shared image loader. The load has no target size and reports to a
 * PowerBigImageLoadingListener.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.nostra13.universalimageloader.core.assist.ImageSize;

class PowerAdImageLoader {

    final BaiDuPowerNativeAd owner;

    PowerAdImageLoader(BaiDuPowerNativeAd baidupowernativead) {
        owner = baidupowernativead;
    }

    final void loadImage(String imageUrl) {
        VideoEditorApplication.getImageLoader().loadImage(imageUrl, (ImageSize) null,
                new PowerBigImageLoadingListener(this));
    }
}
