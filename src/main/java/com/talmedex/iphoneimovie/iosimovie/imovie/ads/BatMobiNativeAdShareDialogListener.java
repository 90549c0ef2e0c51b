/*
 * Receives load, error and click callbacks for the share dialog's native ad and writes the results
 * into the BatMobiNativeAdShareDialog it was built with. A load with at least one ad stores the
 * result, marks the dialog loaded, sends analytics, and preloads each ad's icon and then its
 * 320x200 picture. An empty load or an error clears the loaded flag and calls IncentiveAdHandle's
 * initAd. A click sets click flags, records which screen the ad came from, saves the first ad's
 * package name and starts AdsService.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.IncentiveAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.AdsService;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntNative;
import com.bellalio.analytics.MobclickAgent;
import com.xvideostudio.videoeditor.activity.Tools;

class BatMobiNativeAdShareDialogListener implements IAdListener {

	private final BatMobiNativeAdShareDialog dialog; 
	
	BatMobiNativeAdShareDialogListener(BatMobiNativeAdShareDialog batMobiNativeAdShareDialog) {
		this.dialog = batMobiNativeAdShareDialog;
	}

	public void onAdLoadFinish(Object ad) {
		// A null result returns early, and a result that is not MntNative falls through without
		// changing any state.
		if (ad==null)
			return;
		 if (ad instanceof MntNative){
			dialog.mBatNativeAd = (MntNative) ad;
			if (dialog.mBatNativeAd!=null && dialog.mBatNativeAd.getAds().size() > 0){
				// The count is stored on the dialog as well as the ad object, so its
				// package-private fields are written directly.
				dialog.ad_number = dialog.mBatNativeAd.getAds().size();
				dialog.setIsLoaded(true);
				Logger.d("ShareDialog", "BatMobi onAdLoadFinish:" + dialog.mBatNativeAd.getAds().size());
				Logger.log("video_show_ad_log","batMobi去水印激励广告加载成功");
				MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_WATERMARK_BM_SUCCESS", AppInfoUtil.getAppInfo());
				MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_WATERMARK_SUCCESS","BM");
				
				if(Tools.isDebug(VideoEditorApplication.getInstance())){
					ToastUtil.show("开始预加载购买去水印pro batmobi激励广告的图片");
				}
				
				for(int i= 0; i < dialog.mBatNativeAd.getAds().size(); i++){
					// The URL is captured as a final local, so each icon callback below loads the
					// picture of its own ad rather than the last one in the loop.
					final String imageUrl = dialog.mBatNativeAd.getAds().get(i).getCreatives("320x200").get(0);
					
					//预加载广告的icon图片
					VideoEditorApplication.getInstance().loadImage(dialog.mBatNativeAd.getAds().get(i).getIcon(), null, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告icon预加载开始");
						}
						
						// On failure, success and cancel alike, the large picture is loaded next,
						// so an icon that does not load still lets the picture preload.
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告icon预加载结束");
							//预加载广告的大图
							dialog.loadImage(imageUrl);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告icon预加载成功");
							//预加载广告的大图
							dialog.loadImage(imageUrl);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							Logger.log("video_show_ad_log","batmobi去水印激励广告icon预加载取消");
							//预加载广告的大图
							dialog.loadImage(imageUrl);
						}
					});					
				}
				
			}else{
				// With zero ads the dialog is marked unloaded and IncentiveAdHandle's initAd is
				// called, the same path onAdError takes below.
				dialog.setIsLoaded(false);
				Logger.log("video_show_ad_log","batMobi去水印激励获取的物料为零");
				Logger.d("ShareDialog", "BatMobi onAdLoadFinish:mBatNativeAd为空或为0");
				IncentiveAdHandle.getInstance().initAd();
				MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_WATERMARK_BM_FAILED_ZERO");
			}
		}
	}

	public void onAdError(AdError error) {
		dialog.setIsLoaded(false);
		Logger.log("video_show_ad_log","batMobi去水印激励广告加载失败=="+error.getMsg());
		Logger.d("ShareDialog", "BatMobi onAdError:" + error.getMsg());
		MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_WATERMARK_FAILED", "BM");
		MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_WATERMARK_BM_FAILED", error.getMsg()+"=("+AppInfoUtil.getAppInfo()+")");
		IncentiveAdHandle.getInstance().initAd();	
	}

	/**
	 * Showing and closing need no handling here.
	 */
	public void onAdShowed() {
	}

	public void onAdClosed() {
	}

	public void onAdClicked() {
		Logger.log("video_show_ad_log","batMobi去水印激励广告点击");
		// Both click flags are set before the source check, so every click sets them whatever the
		// source.
		dialog.isOnClicked = true;
		VideoEditorApplication.isAdClicked = true;
		// The page flag is checked before the export flag, and each is cleared once its events are
		// sent; a second click without the flag being set again sends neither pair.
		if(VideoEditorApplication.isWatermarkAdFromPage){
			VideoEditorApplication.isWatermarkAdFromPage = false;
			MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_WATERMARK_BM_CLICK",AppInfoUtil.getAppInfo());
			MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_WATERMARK_CLICK","BM");
		}else if(VideoEditorApplication.isWatermarkAdFromExport){
			VideoEditorApplication.isWatermarkAdFromExport = false;
			MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_EXPORT_WATERMARK_BM_CLICK",AppInfoUtil.getAppInfo());
			MobclickAgent.onEvent(dialog.mContext, "ADS_PAGE_EXPORT_WATERMARK_CLICK","BM");
		}	
		
		// The package saved is always that of the first ad in the list, whichever ad was clicked.
		ActivityUtils.saveClickedAdPackage(dialog.mContext, dialog.mBatNativeAd.getAds().get(0).getPackageName());
		dialog.mContext.startService(new Intent(dialog.mContext, AdsService.class));
	}
}
