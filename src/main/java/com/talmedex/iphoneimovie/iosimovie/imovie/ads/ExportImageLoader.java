/*
 * Starts large-image preloads for the export ad through the application's image loader, with an
 * ExportImageLoadListener logging each stage.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

class ExportImageLoader {
    final BaiDuNativeAdExport ad;

    ExportImageLoader(BaiDuNativeAdExport duNativeAd) {
        ad = duNativeAd;
    }

    final void loadImage(String imageUrl) {

        //百度加载大图
        VideoEditorApplication.getInstance().loadImage(imageUrl, null, new ExportImageLoadListener(this));
    }

}
