/*
 * Receives the export ad batch requested by BatMobiNativeAdExport.initAds and writes the result
 * back into that instance. On success it stores the batch, its size and its first ad, sets
 * isLoaded, sends analytics events, and preloads each ad's icon and then its 320x200 creative. On
 * an empty batch or an error it clears isLoaded and passes control to ExportAdHandle.initAd(). A
 * click sets flags, saves the clicked ad's package and starts AdsService.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ExportAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.AdsService;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntNative;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bellalio.analytics.MobclickAgent;
import com.xvideostudio.videoeditor.activity.Tools;

class ExportAdListener implements IAdListener {
	final BatMobiNativeAdExport nativeAdExport;
	ExportAdListener(BatMobiNativeAdExport nativeAdExport) {
		this.nativeAdExport = nativeAdExport;
	}

	@Override
	public void onAdLoadFinish(Object o) {
		// A null or non-native result changes nothing, leaving isLoaded and any earlier batch as
		// they were.
		if (o != null) {
			if (o instanceof MntNative) {
				nativeAdExport.mBatNativeAd = (MntNative) o;
				if (nativeAdExport.mBatNativeAd != null
						&& nativeAdExport.mBatNativeAd.getAds().size() > 0) {
					nativeAdExport.ad_number = nativeAdExport.mBatNativeAd.getAds().size();
					// mAd is always the first ad and nothing here advances it, so a later click is
					// credited to that ad.
					nativeAdExport.mAd = nativeAdExport.mBatNativeAd.getAds().get(0);
					nativeAdExport.setIsLoaded(true);

					Logger.debug("exportAd", "BatMobi onAdLoadFinish:"
							+ nativeAdExport.mBatNativeAd.getAds().size());
					Logger.log("video_show_ad_log", "batMobi去水印激励广告加载成功");
					MobclickAgent.onEvent(nativeAdExport.mContext, "ADS_PAGE_1080P_BM_SUCCESS",AppInfoUtil.getAppInfo());
					MobclickAgent.onEvent(nativeAdExport.mContext, "ADS_PAGE_1080P_SUCCESS","BM");

					if(Tools.isDebug(VideoEditorApplication.getInstance())){
						ToastUtil.show("开始预加载购买去水印pro batmobi激励广告的图片");
					}
					// 先预加载图标，图标结束后再预加载大图
					for (int i = 0; i < nativeAdExport.mBatNativeAd.getAds().size(); i++) {
						// The creative URL is read before the icon request, so each ad needs a
						// non-empty 320x200 creative list; otherwise get(0) throws out of this
						// callback and the loop stops.
						final String url = nativeAdExport.mBatNativeAd.getAds().get(i).getCreatives("320x200").get(0);
						// The creative load runs after a failure or a cancel as well as after a
						// success, so a missing icon does not block it.
						VideoEditorApplication.getImageLoader().loadImage(nativeAdExport.mBatNativeAd.getAds().get(i).getIcon(), (ImageSize) null, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								Logger.log("video_show_ad_log", "batmobi去水印激励广告icon预加载开始");
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								Logger.log("video_show_ad_log", "batmobi去水印激励广告icon预加载结束");
								nativeAdExport.loadImage(url);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								Logger.log("video_show_ad_log", "batmobi去水印激励广告icon预加载成功");
								nativeAdExport.loadImage(url);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								Logger.log("video_show_ad_log", "batmobi去水印激励广告icon预加载取消");
								nativeAdExport.loadImage(url);
							}
						});
					}

				} else {
					// An empty batch still replaces mBatNativeAd, because the assignment above
					// runs first.
					nativeAdExport.setIsLoaded(false);
					Logger.log("video_show_ad_log", "batMobi去水印激励获取的物料为零");
					Logger.debug("exportAd", "BatMobi onAdLoadFinish:mBatNativeAd为空或为0");
					ExportAdHandle.getInstance().initAd();
					MobclickAgent.onEvent(nativeAdExport.mContext, "ADS_PAGE_1080P_BM_FAILED_ZERO");
				}
			}
		}
	}

	@Override
	public void onAdError(AdError adError) {
		// Each failure sends two analytics events: a detailed one with the message and app info,
		// and a summary one tagged BM.
		nativeAdExport.setIsLoaded(false);
		Logger.log("video_show_ad_log", "batMobi去水印激励广告加载失败==" + adError.getMsg());
		Logger.debug("exportAd", "BatMobi onAdError:" + adError.getMsg());
		MobclickAgent.onEvent(nativeAdExport.mContext, "ADS_PAGE_1080P_BM_FAILED",adError.getMsg()+"=("+AppInfoUtil.getAppInfo()+")");
		MobclickAgent.onEvent(nativeAdExport.mContext, "ADS_PAGE_1080P_FAILED","BM");
		ExportAdHandle.getInstance().initAd();
	}

	@Override
	public void onAdShowed() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdClicked() {
		Logger.log("video_show_ad_log", "batMobi去水印激励广告点击");
		MobclickAgent.onEvent(nativeAdExport.mContext, "ADS_PAGE_1080P_BM_CLICK", AppInfoUtil.getAppInfo());
		MobclickAgent.onEvent(nativeAdExport.mContext, "ADS_PAGE_1080P_CLICK", "BM");
		// Neither this listener nor the export class resets these two flags.
		nativeAdExport.isOnClicked = true;
		VideoEditorApplication.isAdClicked = true;
		// nativeAdExport.mAd is the batch's first ad, as in the share dialog.
		ActivityUtils.saveClickedAdPackage(nativeAdExport.mContext, nativeAdExport.mAd.getPackageName());
		// Starts AdsService with a plain intent after the clicked package has been saved.
		nativeAdExport.mContext.startService(new Intent(nativeAdExport.mContext,
				AdsService.class));
	}
}
