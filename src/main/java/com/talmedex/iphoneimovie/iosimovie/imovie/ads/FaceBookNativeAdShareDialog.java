/*
 * Caches Facebook native ads for the share dialog's watermark-removal incentive, fetched five at a
 * time. initNativeAd resets the state and loads for each new Context. onAdsLoaded queues ads that
 * have an icon URL, and preloads cover and icon images so each outcome leads to a further unsized
 * request through loadImage. getNextNativeAd hands out one ad per call. Its click listener sets
 * click flags, records an analytics event for the page that asked for the ad and starts
 * AdsService. isLoaded is never cleared here after a batch, so later batches are taken only after
 * setLoaded(false) or a new initNativeAd.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.IncentiveAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.AdsService;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayDeque;
import java.util.Deque;

public class FaceBookNativeAdShareDialog  implements NativeAdsManager.Listener {
	
	private static final String TAG = "ShareDialog";
	private static FaceBookNativeAdShareDialog mFaceBookNativeAd;
	
	private Context mContext;
	private final String PLACEMENT_ID_LABS = "YOUR_SHARE_DIALOG_PLACEMENT_ID_LABS";
	private final String PLACEMENT_ID_NORMAL = "YOUR_SHARE_DIALOG_PLACEMENT_ID_NORMAL";
	private final String PLACEMENT_ID_LITE = "YOUR_SHARE_DIALOG_PLACEMENT_ID_LITE";
	/**
	 * Number of ads the manager is asked for in each batch.
	 */
	private final int AD_NUMBER = 5;
	private NativeAdsManager listNativeAdsManager = null;
	private ImageSize mImageSize;
	private boolean isLoading = true;
	public NativeAd ad;
	public Material material;
	/**
	 * push adds at the head and pollFirst takes from the head, so the newest ad is returned first.
	 */
	private Deque<NativeAd> mNativeAds = new ArrayDeque<NativeAd>();
	private boolean isLoaded = false;
	public String mPalcementId = "";
	public boolean isOnClicked = false;
	
	public static FaceBookNativeAdShareDialog getInstace() {
		if(mFaceBookNativeAd == null) {
			mFaceBookNativeAd = new FaceBookNativeAdShareDialog();
		}
		return mFaceBookNativeAd;
	}
	
	public void initNativeAd(Context context, int adStatus, String fbAdId) {
		 // Same Context reference means no reload; any other Context resets the cache and starts a
		 // new request.
		 if(mContext == context) {
			 return;
		 }
		 
		 mContext = context;
		 
		  //清除
         if(listNativeAdsManager != null) {
        	 // Detaching the old manager keeps its late callbacks from writing into the reset
        	 // state.
        	 listNativeAdsManager.setListener(null);
         }
         listNativeAdsManager = null;
         isLoading = true;
         ad = null;
         mNativeAds = new ArrayDeque<NativeAd>();
         isLoaded = false;
         
         // Statuses 1 to 3 pick a default placement, and a non-empty fbAdId replaces it; other
         // statuses keep the previous id.
         if(adStatus == 1) {
        	 mPalcementId = getAdId(fbAdId, PLACEMENT_ID_LABS);
         } else if(adStatus == 2) {
        	 mPalcementId = getAdId(fbAdId, PLACEMENT_ID_NORMAL);
         } else if(adStatus == 3) {
        	 mPalcementId = getAdId(fbAdId, PLACEMENT_ID_LITE);
         }
         
         
 		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int iconWidth = 150;
		try {
			iconWidth = (int)context.getResources().getDimension(R.dimen.ad_facebook_choices_size);
			iconWidth = (int)(iconWidth * 1.5);
		} catch(Exception ex1) {
			//未找到尺寸资源，使用默认值
		}
		// Example: screen 1080 px and a 40 px dimension give iconWidth 60 and maxSize 1000. A
		// failed lookup keeps 150, giving 910.
		int maxSize = screenWidth - (8 * 5 + iconWidth) + 20;
		
	     mImageSize = new ImageSize( maxSize , maxSize);
         listNativeAdsManager = new NativeAdsManager(mContext, mPalcementId, AD_NUMBER);
		
		//设置广告监听
         listNativeAdsManager.setListener(this);
 		//打开广告本地加载
         NativeAd.setMediaCacheFlag(NativeAd.MediaCacheFlag.IMAGE);
         // Both calls set the same static flag; the later call is the one left in effect, so
         // images and video are cached.
         NativeAd.setMediaCacheFlag(NativeAd.MediaCacheFlag.IMAGE_VIDEO);
         //加载广告
         listNativeAdsManager.loadAds();
	}

	public int getCount() {
		return mNativeAds.size();
	}
	
	 public NativeAd getNextNativeAd() {
		 NativeAd result = null;
		 Logger.d(TAG, "faceBook getNativeAd == " + mNativeAds.size());
		 if(getCount() > 0) {
			 if(ad != null) {
	        	 ad.unregisterView();
	        	 ad = null;
	         }
				//取出一个广告
			 Logger.d(TAG, "FaceBookNativeAdShareDialog get next ad sucess");
			 ad = mNativeAds.pollFirst();
			 
			 // Taking the last ad starts a refill, but the ad just taken is still returned.
			 if(getCount() == 0 && listNativeAdsManager != null) {
				 Logger.d(TAG, "face book get new 2");
				 listNativeAdsManager.setListener(this);
				 listNativeAdsManager.loadAds();
				 isLoading = true;
			 }
			 
			 //广告监听
			 ad.setAdListener(new AbstractAdListener() {

					@Override
					public void onAdClicked(Ad arg0) {
						super.onAdClicked(arg0);
						Logger.log("video_show_ad_log", "facebook去水印激励广告点击");
						// isOnClicked and isAdClicked are only ever set here, never
						// reset.
						isOnClicked = true;
						VideoEditorApplication.isAdClicked = true;
					    	// The page source is checked first: only the first flag found true is
					    	// cleared and counted. If neither is set, no event is sent, but the
					    	// service still starts.
					    	if(VideoEditorApplication.isWatermarkAdFromPage) {
					    		VideoEditorApplication.isWatermarkAdFromPage = false;
							MobclickAgent.onEvent(mContext, "ADS_PAGE_WATERMARK_FB_CLICK");
							MobclickAgent.onEvent(mContext, "ADS_PAGE_WATERMARK_CLICK", "FB");
					    	} else if(VideoEditorApplication.isWatermarkAdFromExport){
					    		VideoEditorApplication.isWatermarkAdFromExport = false;
							MobclickAgent.onEvent(mContext, "ADS_PAGE_EXPORT_WATERMARK_FB_CLICK");
							MobclickAgent.onEvent(mContext, "ADS_PAGE_EXPORT_WATERMARK_CLICK", "FB");
					    	}
						//点击广告后启动广告服务
						mContext.startService(new Intent(mContext, AdsService.class));
					}

			       	     	
			 });
			 
			 result = ad;
	     } else if(listNativeAdsManager != null && !isLoading) {
	    	 Logger.d(TAG, "face book get another 2");
	    	 listNativeAdsManager.setListener(this);
	    	 listNativeAdsManager.loadAds();
	    	 isLoading = true;
	     }
		 
		 return result;
	 }
	 
	 //加载facebook大图
	final void loadImage(final String url) {
		VideoEditorApplication.getImageLoader().loadImage(url,(ImageSize) null,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						 Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载开始");
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						//预加载失败
						Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载结束");
					}
		
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						//预加载成功
						Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载成功");
					}
		
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Logger.log("video_show_ad_log", "facebook去水印激励广告大图预加载取消");
					}
		});
	}
			
	 
	 public boolean isLoaded() {
		 return isLoaded;
	 }
	 
	 public void setLoaded(boolean flag) {
		 isLoaded = flag;
	 }

	private String getAdId(String adId, String defaultId) {
		return adId == null || adId.equals("") ? defaultId : adId;
	}


	@Override
	public void onAdError(AdError arg0) {
		isLoading = false;
		// Clearing isLoading lets getNextNativeAd retry before control passes to
		// IncentiveAdHandle.
		IncentiveAdHandle.getInstance().initAd();
	}
	

	//广告加载成功
	@Override
	public void onAdsLoaded() {
		// Only the first batch after a reset or setLoaded(false) is taken.
		if(isLoaded) {
			return;
		}
		isLoading = false;
		isLoaded = true;

		final int currentSize = listNativeAdsManager.getUniqueNativeAdCount();
		for(int i = 0; i < currentSize ; i++) {
			//获取一个广告
			NativeAd ad = listNativeAdsManager.nextNativeAd();
			ad.downloadMedia();
	        material = new Material();
			  // Commas and double quotes are removed from the title; material ends holding the
			  // last ad's text.
			  material.setTitle(ad.getAdTitle().replace(",", "").replace("\"", ""));
			  material.setDescription(ad.getAdBody());
			ad.downloadMedia();
			//加载大图
			String adUrlSingImage = "";
			if(ad.getAdCoverImage() != null) {
				adUrlSingImage = ad.getAdCoverImage().getUrl();
				}
			
			if(adUrlSingImage != null && !adUrlSingImage.equals(""))  {
				VideoEditorApplication.getImageLoader().loadImage(adUrlSingImage,mImageSize, new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						Logger.log("video_show_ad_log", "facebook去水印激励广告图标预加载开始");
						 super.onLoadingStarted(arg0, arg1);
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						super.onLoadingFailed(arg0, arg1, arg2);
						Logger.log("video_show_ad_log", "facebook去水印激励广告图标预加载失败");
						// Failure, success and cancel of the sized request all lead to a second,
						// unsized request for the same URI.
						loadImage(arg0);
					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						loadImage(imageUri);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Logger.log("video_show_ad_log", "facebook去水印激励广告图标预加载取消");
						super.onLoadingCancelled(imageUri, view);
						loadImage(imageUri);
					}
				});
			} 
			
			
			String adUrl = "";
			if(ad.getAdIcon() != null)  {
				adUrl = ad.getAdIcon().getUrl();
				}
			
			// An ad without an icon URL is not queued, and its icon is never requested.
			if(adUrl == null || adUrl.equals(""))  continue;
			
		    	//加载图片
	    	// The URL is captured in the listener, which passes it to loadImage after any outcome.
	    	VideoEditorApplication.getImageLoader().loadImage(adUrl,new FaceBookNativeAdShareDialogIconListener(this, adUrl));
		    
			mNativeAds.push(ad);
		}	
	}



}
