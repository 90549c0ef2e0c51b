/*
 * Receives the outcome of one share-dialog icon preload. Failure, success and cancel each log the
 * result and then pass the captured URL to the owner's loadImage for an unsized request. Start
 * only logs.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FaceBookNativeAdShareDialogIconListener implements ImageLoadingListener {
	final FaceBookNativeAdShareDialog owner;
	/**
	 * Fixed when the listener is built, and used in place of the imageUri that the callbacks
	 * receive.
	 */
	final String imageUrl;

	FaceBookNativeAdShareDialogIconListener(FaceBookNativeAdShareDialog owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载开始");
	}
	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载结束");
		owner.loadImage(imageUrl);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载成功");
		owner.loadImage(imageUrl);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Logger.log("video_show_ad_log", "facebook去水印激励广告icon预加载取消");
		owner.loadImage(imageUrl);
	}
};
