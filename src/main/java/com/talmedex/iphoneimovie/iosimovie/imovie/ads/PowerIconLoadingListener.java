/*
 * Handles image loader callbacks for an icon preload and chains on to the big image. Whether the
 * icon load fails, completes or is cancelled, the listener calls loader.loadImage with the stored
 * imageUrl, so the big-image load starts however the icon load ends. onLoadingStarted only logs.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PowerIconLoadingListener implements ImageLoadingListener {

    final PowerAdImageLoader loader;
    /**
     * The URL handed to loadImage. It is fixed at construction and separate from the URI string
     * passed into each callback.
     */
    final String imageUrl;

    PowerIconLoadingListener(PowerAdImageLoader powerAdImageLoader,
                             String url) {
        loader = powerAdImageLoader;
        imageUrl = url;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        Logger.log("video_show_ad_log", "baidu=power广告icon预加载开始");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Logger.log("video_show_ad_log", "baidu=power广告icon预加载结束");
        loader.loadImage(imageUrl);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Logger.log("video_show_ad_log", "baidu=power广告icon预加载成功");
        loader.loadImage(imageUrl);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Logger.log("video_show_ad_log", "baidu=power广告icon预加载取消");
        loader.loadImage(imageUrl);
    }
}
