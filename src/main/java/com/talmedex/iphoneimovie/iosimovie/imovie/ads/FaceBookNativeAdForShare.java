/*
 * Keeps one shared cache of Facebook native ads for the share result screen, fetched two at a time
 * through a NativeAdsManager. initNativeAd resets all state and starts a load whenever it is given
 * a new Context. onAdsLoaded queues each ad that has an icon URL and preloads its cover image and
 * icon, keeping icons in a bitmap table keyed by URL. getNextNativeAd hands out one ad per call,
 * unregisters the one before it, and asks for a new batch once the queue is empty. isLoading stops
 * duplicate requests, and isLoaded lets only the first batch after a reset through.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ShareAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class FaceBookNativeAdForShare  implements NativeAdsManager.Listener{
	
	private static final String TAG = "ShareAd";
	/**
	 * Created lazily by getInstace and shared by every caller, so all of its state lives for the
	 * whole process.
	 */
	private static FaceBookNativeAdForShare mFaceBookNativeAd;
	
	private Context mContext;
	private final String PLACEMENT_ID_LABS = "YOUR_SHARE_PLACEMENT_ID_LABS";
	private final String PLACEMENT_ID_NORMAL = "YOUR_SHARE_PLACEMENT_ID_NORMAL";
	private final String PLACEMENT_ID_LITE = "YOUR_SHARE_PLACEMENT_ID_LITE";
	/**
	 * Number of ads the manager is asked for in each batch.
	 */
	private final int AD_NUMBER = 2;
	private NativeAdsManager listNativeAdsManager = null;
	private ImageSize mImageSize;
	/**
	 * True while a batch request is outstanding; getNextNativeAd starts no further loadAds while
	 * it is set.
	 */
	private boolean isLoading = true;
	public NativeAd ad;
	public Material material;
	/**
	 * onAdsLoaded push adds at the head and getNextNativeAd pollFirst takes from the head, so the
	 * ad pushed last is handed out first.
	 */
	private Deque<NativeAd> mNativeAds = new ArrayDeque<NativeAd>();
	private boolean isLoaded = false;
	private Hashtable<String, Bitmap> mAdsBitmap = new Hashtable<String, Bitmap>();
	/**
	 * initNativeAd does not clear this set, so each icon URI gets at most one retry for the life
	 * of the instance.
	 */
	private Set<String> mIconsRetried = new HashSet<String>();
	public String mPalcementId = "";
	
	public static FaceBookNativeAdForShare getInstace() {
		if(mFaceBookNativeAd == null) {
			mFaceBookNativeAd = new FaceBookNativeAdForShare();
		}
		return mFaceBookNativeAd;
	}

	public void initNativeAd(Context context, int adStatus, String fbAdId) {
		 // Compares references: the same Context returns at once with no reload, and any other
		 // Context resets the cache and starts a new load.
		 if(mContext == context) {
			 return;
		 }
		 
		 mContext = context;
		 
		  //清除
         if(listNativeAdsManager != null) {
        	 // Detaching the old manager keeps its late callbacks from writing into the state
        	 // rebuilt below.
        	 listNativeAdsManager.setListener(null);
         }
         listNativeAdsManager = null;
         isLoading = true;
         ad = null;
         mNativeAds = new ArrayDeque<NativeAd>();
         isLoaded = false;
         
         if(mAdsBitmap != null) {
 			mAdsBitmap.clear();
 			mAdsBitmap = null;
         }
         mAdsBitmap = new Hashtable<String, Bitmap>();
         
         // Statuses 1, 2 and 3 pick a default placement, and a non-empty fbAdId replaces it; any
         // other status keeps the previous mPalcementId.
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
		// Example: screen 1080 px with a 40 px dimension gives iconWidth 60 and maxSize 1080 - (40
		// + 60) + 20 = 1000. If the dimension lookup throws, iconWidth stays 150 and maxSize is
		// 910.
		int maxSize = screenWidth - (8 * 5 + iconWidth) + 20;
		
	     mImageSize = new ImageSize( maxSize , maxSize);
         listNativeAdsManager = new NativeAdsManager(mContext, mPalcementId, AD_NUMBER);
		
		//设置广告监听
         listNativeAdsManager.setListener(this);
 		//打开广告本地加载
         NativeAd.setMediaCacheFlag(NativeAd.MediaCacheFlag.IMAGE);
         //加载广告
         listNativeAdsManager.loadAds();
	}

	public int getCount() {
		return mNativeAds.size();
	}
	
	public Hashtable<String, Bitmap> getAdsBitmap() {
		return mAdsBitmap;
	}
	
	 /**
	  * Returns null when the queue is empty, and also starts a reload if no request is pending.
	  * Otherwise it returns the head ad with a click listener that logs and records an analytics
	  * event.
	  */
	 public NativeAd getNextNativeAd() {
		 Logger.d("ADSShare", "FaceBookNativeAdForShare get next ad");
		 NativeAd result = null;
		 if(getCount() > 0) {
			 if(ad != null) {
	        	 // Releases the view bound to the ad shown before, since this field is about to
	        	 // point at another ad.
	        	 ad.unregisterView();
	        	 ad = null;
	         }
				//取出一个广告
			 Logger.d("ADSShare", "FaceBookNativeAdForShare get next ad sucess");
			 ad = mNativeAds.pollFirst();
			 // The refill starts as soon as the last ad is taken, so a batch may be ready by the
			 // next call; the ad just taken is still returned.
			 if(getCount() == 0 && listNativeAdsManager != null) {
				 Logger.d("ADSShare", "face book get new 2");
				 listNativeAdsManager.setListener(this);
				 listNativeAdsManager.loadAds();
				isLoading = true;
			 }
			 //广告监听
			 ad.setAdListener(new AbstractAdListener() {
				     	
			     	@Override
			     	public void onAdClicked(Ad arg0) {
			     		Logger.log("video_show_ad_log", "facebook导出结果页广告点击");
			     		super.onAdClicked(arg0);
					     	MobclickAgent.onEvent(mContext, "ADS_SHARE_RESULT_INIT_FACEBOOK_CLICK");
			     	}
				     		     	
			 });
			 result = ad;
	     } else if(listNativeAdsManager != null && !isLoading) {
	    	 Logger.d("ADSShare", "face book get another 2");
	    	 listNativeAdsManager.setListener(this);
	    	 listNativeAdsManager.loadAds();
	    	 isLoading = true;
	     }
		 
		 return result;
	 }
	 
	 
	 public boolean isLoaded() {
		 return isLoaded;
	 }
	 
	 public void setIsLoaded(boolean flag) {
		 isLoaded = flag;
	 }

	/**
	 * Null or empty adId falls back to defaultId.
	 */
	private String getAdId(String adId, String defaultId) {
		return adId == null || adId.equals("") ? defaultId : adId;
	}


	@Override
	public void onAdError(AdError arg0) {
		// Clearing isLoading lets a later getNextNativeAd retry before control passes to
		// ShareAdHandle.
		isLoading = false;
		ShareAdHandle.getInstance().initAd();
	}
	

	//广告加载成功
	@Override
	public void onAdsLoaded() {
		// After the first batch nothing else is taken until setIsLoaded(false) or a new
		// initNativeAd clears this flag.
		if (isLoaded) {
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
			// Commas and double quotes are removed from the title. material is replaced on each
			// pass, so after the loop it holds the last ad's text.
			material.setTitle(ad.getAdTitle().replace(",", "").replace("\"", ""));
			material.setDescription(ad.getAdBody());
			ad.downloadMedia();
			//加载大图
			String adUrlSingImage = "";
			if(ad.getAdCoverImage() != null) {
				adUrlSingImage = ad.getAdCoverImage().getUrl();
			}
			

			// The cover preload only warms the image cache; each of its callbacks only clears
			// isLoading.
			if(adUrlSingImage != null && !adUrlSingImage.equals(""))  {
				VideoEditorApplication.getImageLoader().loadImage(adUrlSingImage,mImageSize, new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						super.onLoadingStarted(arg0, arg1);
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						super.onLoadingFailed(arg0, arg1, arg2);
						Logger.log("video_show_ad_log", "facebook导出结果页广告大图预加载失败" + arg2.getType() + "==url==" + mPalcementId);
						isLoading = false;
					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						isLoading = false;
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Logger.log("video_show_ad_log", "facebook导出结果页广告大图预加载取消");
						super.onLoadingCancelled(imageUri, view);
						isLoading = false;
					}
				});
				
			}
			
			
			String adUrl = "";
			if(ad.getAdIcon() != null)  {
				adUrl = ad.getAdIcon().getUrl();
			}
			
			// An ad without an icon URL is not queued, so getCount counts only ads whose icon was
			// requested.
			if(adUrl == null || adUrl.equals(""))  continue;
			
			//加载图标，成功后存入mAdsBitmap
			ImageLoader.getInstance().loadImage(adUrl, mImageSize, mImageLoadingListener);
			
			
			mNativeAds.push(ad);

		}	
	}
	
	/**
	 * Stores each loaded icon in mAdsBitmap under its URL, where callers read it through
	 * getAdsBitmap. A failed icon is requested once more with the same size and listener.
	 */
	private SimpleImageLoadingListener mImageLoadingListener = new SimpleImageLoadingListener() {
   	
   	@Override
   	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
   		//图片加载完成
   		if(loadedImage != null) {
   			mAdsBitmap.put(imageUri, loadedImage);
   			Logger.d("ADSShare", " facebook ads size" + mAdsBitmap.size());
   		}
   		
   	}			
   	
   	@Override
   	public void onLoadingFailed(String imageUri, View view,
   			FailReason failReason) {
		 Logger.d("ADSShare", " facebook ads fail" + failReason);
		//失败后重新加载一次
   		if(mIconsRetried.add(imageUri)) {
   			ImageLoader.getInstance().loadImage(imageUri, mImageSize, mImageLoadingListener);
   		}
   	}
					   
};

}
