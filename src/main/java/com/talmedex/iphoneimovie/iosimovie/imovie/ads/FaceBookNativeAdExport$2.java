package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Callback for the icon preload. Every outcome except start chains into loadImage for the same
 * URL, so the large image is still tried after the icon fails or is cancelled.
 */
class FaceBookNativeAdExport$2 implements ImageLoadingListener {
    final FaceBookNativeAdExport owner;
    final String imageUrl;

    FaceBookNativeAdExport$2(FaceBookNativeAdExport owner, String str) {
        this.owner = owner;
        this.imageUrl = str;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载开始");
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载结束");
        this.owner.loadImage(this.imageUrl);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载成功");
        this.owner.loadImage(this.imageUrl);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载取消");
        this.owner.loadImage(this.imageUrl);
    }
}
