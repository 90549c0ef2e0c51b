/*
 * Caches Facebook native ads for the home pop-up wall in batches of five, choosing the placement
 * from VideoEditorApplication.getHomeAdStatus. initNativeAd resets the state and loads once for
 * each new Context. onAdsLoaded keeps only ads that have an icon URL, preloads their cover images
 * and stores their icons by URL in mAdsBitmap. getNextNativeAd hands out one ad per call,
 * unregistering the previous one. Unlike the share cache, it clears isLoaded whenever it asks for
 * more, so the guard in onAdsLoaded accepts the next batch.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

public class FaceBookNativeAdPopHome  implements NativeAdsManager.Listener {
	
	private static final String TAG = "FaceBookNativeAdPopHome";
	private static FaceBookNativeAdPopHome mFaceBookNativeAd;
	
	private Context mContext;
	private final String PLACEMENT_ID_LABS = "YOUR_HOME_PLACEMENT_ID_LABS";
	private final String PLACEMENT_ID_NORMAL = "YOUR_HOME_PLACEMENT_ID_NORMAL";
	private final String PLACEMENT_ID_LITE = "YOUR_HOME_PLACEMENT_ID_LITE";
	
	/**
	 * Number of ads the manager is asked for in each batch.
	 */
	private final int AD_NUMBER = 5;
	private NativeAdsManager listNativeAdsManager = null;
	private boolean isLoading = true;
	public NativeAd ad;
	public Material material;
	/**
	 * push adds at the head and pollFirst takes from the head, so the ad pushed last is returned
	 * first.
	 */
	private Deque<NativeAd> mNativeAds = new ArrayDeque<NativeAd>();
	private boolean isLoaded = false;
	private Hashtable<String, Bitmap> mAdsBitmap = new Hashtable<String, Bitmap>();
	public String mPalcementId = "";
	
	
	public static FaceBookNativeAdPopHome getInstace() {
		if(mFaceBookNativeAd == null) {
			mFaceBookNativeAd = new FaceBookNativeAdPopHome();
		}
		return mFaceBookNativeAd;
	}
	
	public void initNativeAd(Context context) {
		 // Same Context reference means no reload; a different one resets the cache and requests
		 // ads again.
		 if(mContext == context) {
			 return;
		 }
		 
		 mContext = context;
		 
		  //清除
         if(listNativeAdsManager != null) {
        	 // Detaching the old manager keeps its late callbacks away from the rebuilt state.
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
         int adStatus = VideoEditorApplication.getHomeAdStatus(context);
         // Statuses 1 to 3 choose the placement, with no caller override; any other status keeps
         // the previous mPalcementId.
         if(adStatus == 1) {
        	 mPalcementId = PLACEMENT_ID_LABS;
         } else if(adStatus == 2) {
        	 mPalcementId = PLACEMENT_ID_NORMAL;
         } else if(adStatus == 3) {
        	 mPalcementId = PLACEMENT_ID_LITE;
         }
         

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
	
	 public NativeAd getNextNativeAd() {
		 Logger.d(TAG, "FaceBookNativeAdPopHome get next ad ==" + getCount());
		 NativeAd result = null;
		 if(getCount() > 0) {
			 if(ad != null) {
	        	 // Releases the view bound to the ad shown before it is replaced.
	        	 ad.unregisterView();
	        	 ad = null;
	         }
				//取出一个广告
			 Logger.d(TAG, "FaceBookNativeAdPopHome get next ad sucess");
			 ad = mNativeAds.pollFirst();

			 // Taking the last ad starts a refill. isLoaded is cleared so that onAdsLoaded does
			 // not return early on the new batch.
			 if(getCount() == 0 && listNativeAdsManager != null) {
				 Logger.d(TAG, "face book get new 2");
				 listNativeAdsManager.setListener(this);
				 listNativeAdsManager.loadAds();
				 setLoaded(false);
				 isLoading = true;
			 }
			 //广告监听
			 ad.setAdListener(new AbstractAdListener() {
					
					@Override
					public void onAdClicked(Ad arg0) {
					     Logger.log("video_show_ad_log", "facebook应用墙广告点击");
				     	 super.onAdClicked(arg0);
						 MobclickAgent.onEvent(mContext, "ADS_HOME_WALL_FACEBOOK_CLICKED");
					}
					     	
			 });
			 result = ad;
				
	     } else if(listNativeAdsManager != null && !isLoading) {
	    	 Logger.d(TAG, "face book get another 2");
	    	 listNativeAdsManager.setListener(this);
	    	 listNativeAdsManager.loadAds();
	    	 setLoaded(false);
		 	 isLoading = true;
	     }
		 
		 return result;
	 }
	 
	 
	 public boolean isLoaded() {
		 return isLoaded;
	 }
	 
	 public void setLoaded(boolean flag) {
		 isLoaded = flag;
	 }


	@Override
	public void onAdError(AdError arg0) {
		// Only clears isLoading; the next getNextNativeAd on an empty queue then retries.
		isLoading = false;
	}
	

	//广告加载成功
	@Override
	public void onAdsLoaded() {
		// Skips batches that arrive while a previous one is still marked as taken.
		if(isLoaded) {
			return;
		}
		setLoaded(true);
		isLoading = false;
		
		final int currentSize = listNativeAdsManager.getUniqueNativeAdCount();
		for(int i = 0; i < currentSize ; i++) {
			//获取一个广告
			NativeAd ad = listNativeAdsManager.nextNativeAd();
			ad.downloadMedia();
	        material = new Material();
			// Title loses commas and double quotes, and the body loses newlines. material is
			// replaced on each pass and ends holding the last ad's data.
			material.setTitle(ad.getAdTitle().replace(",", "").replace("\"", ""));
			material.setDescription(ad.getAdBody().replace("\n", ""));
			
			ad.downloadMedia();
					
			//加载图片
			String iconUrl = "";
			if(ad.getAdIcon() != null)  {
				iconUrl = ad.getAdIcon().getUrl();
				material.setIconUrl(iconUrl);
			}
			// Ads without an icon URL are dropped here: no cover preload, no icon load and no
			// place in the queue.
			if(iconUrl == null || iconUrl.equals("")) {
				continue;
			}
			
			//加载大图
			String adUrl = "";
			if(ad.getAdCoverImage() != null) {
				adUrl = ad.getAdCoverImage().getUrl();
				material.setImageUrl(adUrl);
			}
			if(adUrl != null && !adUrl.equals(""))  {
				// The cover request only warms the loader's cache; its callbacks only log.
				VideoEditorApplication.getImageLoader().loadImage(adUrl,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						 Logger.log("video_show_ad_log", "facebook应用墙广告大图预加载失败");
					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Logger.log("video_show_ad_log", "facebook应用墙广告大图预加载取消");
					}
				});
				
			}
			
			//加载小图标，成功后存入mAdsBitmap
			VideoEditorApplication.getImageLoader().loadImage(iconUrl,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					 Logger.log("video_show_ad_log", "facebook应用墙广告小图标预加载失败");
				}

				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(loadedImage != null) {
						mAdsBitmap.put(imageUri, loadedImage);
					}
					Logger.log("video_show_ad_log", "facebook应用墙广告小图标预加载成功");
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Logger.log("video_show_ad_log", "facebook应用墙广告小图标预加载取消");
				}
			});
			
			
			mNativeAds.push(ad);

		}	
	}

}
