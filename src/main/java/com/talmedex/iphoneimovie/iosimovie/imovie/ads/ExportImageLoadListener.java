/*
 * Receives the outcome of a large-image preload started by ExportImageLoader and only writes each
 * stage to the log; it changes no ad state and never retries.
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
class ExportImageLoadListener implements ImageLoadingListener {
    final ExportImageLoader loader;

    ExportImageLoadListener(ExportImageLoader imageLoader) {
        loader = imageLoader;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        Logger.info("video_show_ad_log", "baidu去水印激励广告大图预加载开始");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // Failure is only logged; nothing requests the image again from here.
        Logger.info("video_show_ad_log", "baidu去水印激励广告大图预加载结束");
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The bitmap is not kept here; the log entry is the only record of success.
        Logger.info("video_show_ad_log", "baidu去水印激励广告大图预加载成功");
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Logger.info("video_show_ad_log", "baidu去水印激励广告大图预加载取消");
    }
}
