/*
 * Holds a lazily created DuNativeAd for the material list slot, plus a loaded flag that its
 * listener keeps current. initAds picks the unit ID (the caller string, else the lite or normal
 * built-in), replaces the ad, attaches the listener and loads. On error the flag is cleared, a
 * MobclickAgent event records the message with app info, and
 * MaterialStoreListAdHandle.getInstance().initAd() is called. On success adv.a() runs before the
 * flag is set.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreListAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.bellalio.analytics.MobclickAgent;

public class BaiduAdMaterialList {

	private static final String TAG = "materialList";
	
	private static BaiduAdMaterialList sBaiduAdMaterialList;

	public static final int ID_NORMAL = 18041;
	public static final int ID_LITE = 18042;


	private Context mContext;

	private DuNativeAd adv;

	private DuAdListener mListener;

	public static BaiduAdMaterialList getInstance() {
		if (sBaiduAdMaterialList == null) {
			sBaiduAdMaterialList = new BaiduAdMaterialList();
		}
		return sBaiduAdMaterialList;
	}

	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}


	/**
	 * Stays -1 until initAds runs; after that it holds the unit ID the current ad was built with.
	 */
	public int mBaiduID = -1;

	private BaiduAdMaterialList() {
		mListener = new DuAdListener() {

			public void onError(DuNativeAd ad, DuAdError error) {
				Logger.log("video_show_ad_log", "baidu素材列表广告加载失败");
				Logger.d(TAG, "baiduMaterial error = " + error.getErrorMessage());
				setIsLoaded(false);
				MobclickAgent.onEvent(mContext, "ADS_MATERIAL_LIST_INIT_BAIDU_AFAILED", error.getErrorMessage() + "=(" + AppInfoUtil.getAppInfo() + ")");
				MaterialStoreListAdHandle.getInstance().initAd();
			}

			public void onAdLoaded(DuNativeAd ad) {
				Logger.log("video_show_ad_log", "baidu素材列表广告加载成功");
				Logger.d(TAG, "baiduMaterial sucess Loaded");
				adv.a();
				setIsLoaded(true);
				MobclickAgent.onEvent(mContext, "ADS_MATERIAL_LIST_INIT_BAIDU_SUCCESS", AppInfoUtil.getAppInfo());
			}

			public void onClick(DuNativeAd ad) {
				Logger.log("video_show_ad_log", "baidu素材列表广告点击");
				MobclickAgent.onEvent(mContext, "ADS_MATERIAL_LIST_ONCLICK_BAIDU", AppInfoUtil.getAppInfo());
			}
		};

	}

   /**
    * An empty or non-numeric adid keeps normalid; the catch absorbs the NumberFormatException from
    * Integer.valueOf. For example, ("18099", 18041) gives 18099.
    */
   private int getAdId(String adid, int normalid) {
		int adpid = normalid;
		try {
			if (StringUtil.isNotEmpty(adid)) {
				adpid = Integer.valueOf(adid);
			}
		} catch (Exception e) {}
		return adpid;
	}

	public void initAds(Context context, String normalID) {
		mContext = context;
		// Lite builds get ID_LITE and every other build gets ID_NORMAL; this slot has no beta
		// unit.
		mBaiduID = getAdId(normalID, VideoEditorApplication.isLiteVersion() ? ID_LITE : ID_NORMAL);
		adv = new DuNativeAd(context, mBaiduID);
		adv.setListener(mListener);
		loadAd();
	}

	/**
	 * Does nothing until initAds has assigned adv.
	 */
	public void loadAd() {
		if (adv != null) {
			adv.load();
		}
	}

}
