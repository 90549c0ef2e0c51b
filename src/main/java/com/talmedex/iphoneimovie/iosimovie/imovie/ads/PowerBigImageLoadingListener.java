/*
 * Receives the image loader callbacks for a big-image preload started by
 * PowerAdImageLoader.loadImage. Each of the four callbacks writes one line under the
 * "video_show_ad_log" tag and does nothing else, so the outcome of the load changes no state here.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PowerBigImageLoadingListener implements ImageLoadingListener {

    final PowerAdImageLoader loader;

    PowerBigImageLoadingListener(PowerAdImageLoader powerAdImageLoader) {
        loader = powerAdImageLoader;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        Logger.log("video_show_ad_log", "baidu=power广告大图预加载开始");
    }

    /**
     * Only logs: no retry is made and nothing is reported back to the loader.
     */
    @Override
    public void onLoadingFailed(String s, View view,
                                FailReason failReason) {
        Logger.log("video_show_ad_log", "baidu=power广告大图预加载结束");
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Logger.log("video_show_ad_log", "baidu=power广告大图预加载成功");
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Logger.log("video_show_ad_log", "baidu=power广告大图预加载取消");
    }
}
