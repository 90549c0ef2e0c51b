/*
 * Loads native ads for the sticker list and hands them out one at a time. initAds picks the ad id
 * and builds a request for up to 10 ads with a 320x200 creative. It keeps that builder and
 * registers an inline listener that stores the result, the count and the loaded flag. On an empty
 * result or an error, the listener calls StickerAdHandle's initAd. getNextNativeAd steps through
 * the stored ads in order and reloads with the saved builder when they run out.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.StickerAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;
import com.bellalio.analytics.MobclickAgent;

public class BatMobiStickerSelect {
	public MntNative mBatNativeAd;
	public static final String ID_NORMAL = "BATMOBI_STICKER_NORMAL_AD_ID";
	public static final String ID_LITE = "BATMOBI_STICKER_LITE_AD_ID";
	public String mBatMobiID = "";
	private static final  String TAG = "MaterialStore";
	
	private static BatMobiStickerSelect mBatMobiStickerSelect; 
	private boolean isLoaded = false;	
	/**
	 * Number of ads not yet handed out; set to the list size on each successful load and lowered
	 * by getNextNativeAd.
	 */
	private int ad_number = 0; 	
	private Context mContext;
	private Ad mAd;
	/**
	 * Kept so getNextNativeAd can reload with the same settings without going through initAds
	 * again.
	 */
	private MntBuild.Builder mBatMobiBuilder;
    public static BatMobiStickerSelect getInstance(){
        if (mBatMobiStickerSelect == null){
        	mBatMobiStickerSelect = new BatMobiStickerSelect ();
        }
        return mBatMobiStickerSelect;
    }
    
	public void initAds(Context context, String ID){		
		try {			
			this.mContext = context;
			String tempID = "";
			// Normal is checked first. If the build is neither normal nor lite, tempID stays "",
			// and a null or empty ID leaves mBatMobiID empty, so the next call computes it again.
			if (VideoEditorApplication.isNormalVersion()) {
				tempID = ID_NORMAL;
			}else if (VideoEditorApplication.isLiteVersion()) {
				tempID = ID_LITE;
			}
			Logger.log("video_show_ad_log","batMobi主编辑Sticker广告初始化并加载物料");
			mBatMobiID = mBatMobiID.equals("") ? getAdId(ID, tempID):mBatMobiID;
			Logger.d(TAG, ID + "== BatMobi init = " + mBatMobiID );
			mBatMobiBuilder = new MntBuild.Builder(context, mBatMobiID, MntAdType.NATIVE.getType(), new IAdListener() {
	            @Override
	            public void onAdLoadFinish(Object ad) {
	            	if (ad==null)
	            		return;
					if (ad!=null && ad instanceof MntNative){
						mBatNativeAd = (MntNative) ad;
						if (mBatNativeAd!=null && mBatNativeAd.getAds().size() > 0){
							ad_number = mBatNativeAd.getAds().size();
							setIsLoaded(true);
							Logger.d(TAG, "BatMobi onAdLoadFinish:" + mBatNativeAd.getAds().size());
							Logger.log("video_show_ad_log","batMobi主编辑Sticker广告加载成功");
							MobclickAgent.onEvent(mContext, "ADS_STICKER_LIST_INIT_BATMOBI_SUCCESS", AppInfoUtil.getAppInfo());
							
						}else{
							setIsLoaded(false);
							Logger.log("video_show_ad_log","batMobi主编辑Sticker获取的物料为零");
							Logger.d(TAG, "BatMobi onAdLoadFinish:mBatNativeAd为空或为0");
							// An empty result is handled like a load error: the flag is cleared
							// and StickerAdHandle's initAd is called.
							StickerAdHandle.getInstance().initAd();
							MobclickAgent.onEvent(mContext, "ADS_STICKER_LIST_INIT_BATMOBI_FAILED_ZERO");
						}
					}
				}

				@Override
				public void onAdError(AdError adError) {
					setIsLoaded(false);
					Logger.log("video_show_ad_log","batMobi主编辑Sticker广告加载失败=="+adError.getMsg());
					Logger.d(TAG, "BatMobi onAdError:" + adError.getMsg());
					MobclickAgent.onEvent(mContext, "ADS_STICKER_LIST_INIT_BATMOBI_FAILED",adError.getMsg()+"=("+AppInfoUtil.getAppInfo()+")");
					StickerAdHandle.getInstance().initAd();
				}

				@Override
				public void onAdShowed() {
				}

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdClicked() {
					Logger.log("video_show_ad_log","batMobi主编辑Sticker广告点击");
					MobclickAgent.onEvent(mContext, "ADS_STICKER_LIST_ONCLICK_BATMOBI",AppInfoUtil.getAppInfo());
				}
	        });
			// Requests up to 10 ads in one load, which bounds how many getNextNativeAd can hand
			// out before reloading.
			mBatMobiBuilder.setAdsNum(10);
			mBatMobiBuilder.setCreatives(new String[]{"320x200"});
			MntLib.load(mBatMobiBuilder.build());
        } catch (Exception e) {
            // Any exception while building or starting the load is printed and swallowed; the
            // loaded flag is left as it was.
            e.printStackTrace();
        }
	}
    
     // Hands out the loaded ads one by one and reloads once they are used up.
     public com.mnt.Ad getNextNativeAd(){
		// Example with 3 ads loaded: the calls return index 3-2-1=0, then 1, then 2. The third
		// call also clears isLoaded and starts a reload, and a fourth call before that reload
		// finishes returns null and starts another load.
		if (ad_number > 0) {
			ad_number--;
		}else{
			if (mBatNativeAd!=null){
				MntLib.load(mBatMobiBuilder.build());
				setIsLoaded (false);
			}
			return null;
		}
		// Cleared so that a previously returned ad is not handed out again if the list below is
		// empty.
		if (mAd!=null)
			mAd = null;
		if (mBatNativeAd!=null && mBatNativeAd.getAds().size() > 0){
			mAd = mBatNativeAd.getAds().get(mBatNativeAd.getAds().size()- ad_number - 1);
			if (ad_number == 0 ){
				setIsLoaded (false);
				if (mBatNativeAd!=null){
					MntLib.load(mBatMobiBuilder.build());
				}
			}
		}else{
			if (mBatNativeAd!=null){
				MntLib.load(mBatMobiBuilder.build());
				setIsLoaded (false);
			}
		}			
		return mAd;
	}
    
    public boolean isLoaded ()
    {
    	return this.isLoaded;
    }
    public void setIsLoaded (boolean isLoaded)
    {
        this.isLoaded = isLoaded;
    }
    
    private String getAdId (String myID, String parmID)
    {
    	// Null is treated like "", so either one falls back to parmID.
    	if (myID == null)
    		myID = "";
    	return myID.equals("") ? parmID:myID;
    }
}
