/*
 * Holds one shared batch of up to four Facebook native ads for sticker selection and hands them
 * out in a repeating cycle. initNativeAd resets the state and starts a load for each new Context.
 * The listener it installs replaces the list with each loaded batch and sets ad_number to the
 * batch size. getNextNativeAd uses ad_number as the count of ads left in the current pass.
 * setNativeAds appends to the list, and stickerAppLastIndex is only stored here for callers to
 * read.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.StickerAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

public class FaceBookNativeAdForStickerSelect {
	
	private static final String TAG = "StickerAd";
	private static FaceBookNativeAdForStickerSelect mFaceBookNativeAd;
	
	public NativeAd ad;
	private Context mContext;
	private final String PLACEMENT_ID_LABS = "YOUR_STICKER_PLACEMENT_ID_LABS";
	private final String PLACEMENT_ID_NORMAL = "YOUR_STICKER_PLACEMENT_ID_NORMAL";
	private final String PLACEMENT_ID_LITE = "YOUR_STICKER_PLACEMENT_ID_LITE";
	private final int AD_NUMBER = 4;
	private NativeAdsManager listNativeAdsManager = null;
	/**
	 * Ads left in the current pass; the next index is nativeAds.size() - ad_number.
	 */
	private int ad_number = 0;
	private List<NativeAd> nativeAds = new ArrayList<NativeAd>();
	private boolean isLoaded = false;
	private int stickerAppLastIndex = 0;
	public String mPalcementId = "";
	
	public static FaceBookNativeAdForStickerSelect getInstace() {
		if(mFaceBookNativeAd == null) {
			mFaceBookNativeAd = new FaceBookNativeAdForStickerSelect();
		}
		return mFaceBookNativeAd;
	}

	public void initNativeAd(Context context, int adStatus, String fbAdId) {
		 if(mContext == context) {
			 return;
		 }
		 
		 mContext = context;
		 
		 //清除
         listNativeAdsManager = null;
         ad_number = 0;
         nativeAds = new ArrayList<NativeAd>();
         isLoaded = false;
         stickerAppLastIndex = 0;
    
         if(adStatus == 1) {
        	 mPalcementId = getAdId(fbAdId, PLACEMENT_ID_LABS);
         } else if(adStatus == 2) {
        	 mPalcementId = getAdId(fbAdId, PLACEMENT_ID_NORMAL);
         } else if(adStatus == 3) {
        	 mPalcementId = getAdId(fbAdId, PLACEMENT_ID_LITE);
         }
         
         listNativeAdsManager = new NativeAdsManager(mContext, mPalcementId, AD_NUMBER);
         //设置广告监听
         listNativeAdsManager.setListener(new NativeAdsManager.Listener() {

        	 @Override
        	 public void onAdError(AdError arg0) {
        		 Logger.d(TAG, "sticker onAdError: " + arg0.getErrorCode() + " - " + arg0.getErrorMessage());
        		 StickerAdHandle.getInstance().initAd();
        	 }

        	 @Override
        	 public void onAdsLoaded() {
        		 List<NativeAd> lists = new ArrayList<NativeAd>();
        		 final int currentSize = listNativeAdsManager.getUniqueNativeAdCount();
        		 for(int i = 0; i < currentSize; i++) {
        			 lists.add(listNativeAdsManager.nextNativeAd());
        		 }
        		 nativeAds = lists;
        		 ad_number = nativeAds.size();
        		 setIsLoaded(true);
        	 }
         });
         //加载广告
         listNativeAdsManager.loadAds();
	}

	public List<NativeAd> getNativeAds() {
		return nativeAds;
	}
	
	 public NativeAd getNextNativeAd() {
		 NativeAd result = null;
		 // Both ad_number and the list are zero before the first load, so the method returns null.
		 if(ad_number > 0 && nativeAds.size() > 0) {
			
				//取出一个广告
			 result = nativeAds.get(nativeAds.size() - ad_number);
			 ad_number --;
			 if(ad_number == 0) {
				 ad_number = nativeAds.size();
			 }
			 
			 //广告点击监听
			 result.setAdListener(new AdListener() {
				 
				 @Override
				 public void onError(Ad ad, AdError error) {
				 		Logger.d(TAG, "facebook Ad failed to load");
				 }
				 
				 @Override
				 public void onAdLoaded(Ad ad) {
				 	Logger.d(TAG, "facebook Ad onAdLoaded");
				 }

				 @Override
				 public void onAdClicked(Ad ad) {
				 	Logger.d(TAG, "facebook Ad Clicked");
				 }

				 @Override
				 public void onLoggingImpression(Ad ad) {
				 	
				 }
			 });
			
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
	  * Leaves ad_number unchanged, so the index shifts toward the appended ads until the next wrap
	  * resets the count to the full list size.
	  */
	 public void setNativeAds(List<NativeAd> lists) {
		 for(NativeAd item : lists) {
			 nativeAds.add(item);
		 }
	 }
	 
	 public void setStickerAppLastIndex(int lastIndex) {
		 stickerAppLastIndex = lastIndex;
	 }
	 
	 public int getStickerAppLastIndex() {
		 return stickerAppLastIndex;
	 }

	private String getAdId(String adId, String defaultId) {
			// Null or empty adId falls back to defaultId.
			if(adId == null || adId.equals("")) {
				return defaultId;
			}
			return adId;
	}
	 

}
