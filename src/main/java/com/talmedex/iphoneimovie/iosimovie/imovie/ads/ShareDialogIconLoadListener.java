/*
 * Watches the preload of an ad icon and, once that load fails, completes or is cancelled, asks its
 * ShareDialogImageLoader to fetch the large image at imageUrl. The start callback only logs, so
 * the chained load begins only after the icon request has ended.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Listener for image loading process
 */
class ShareDialogIconLoadListener implements ImageLoadingListener {
    final ShareDialogImageLoader loader;
    /**
     * Large-image URL carried along for the chained load; the icon's own URI reaches the callbacks
     * as their first argument.
     */
    final String imageUrl;

    ShareDialogIconLoadListener(ShareDialogImageLoader imageLoader, String imageUrl) {
        loader = imageLoader;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        Logger.info("video_show_ad_log", "baidu去水印激励广告icon预加载开始");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Logger.info("video_show_ad_log", "baidu去水印激励广告icon预加载结束");
        // A failed icon still leads to the large-image request, so an icon error never blocks it.
        loader.loadImage(imageUrl);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Logger.info("video_show_ad_log", "baidu去水印激励广告icon预加载成功");
        loader.loadImage(imageUrl);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Logger.info("video_show_ad_log", "baidu去水印激励广告icon预加载取消");
        loader.loadImage(imageUrl);
    }
}
