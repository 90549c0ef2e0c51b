/*
 * Holds a lazily created DuNativeAd for the material store slot and a loaded flag set from its
 * listener. initAds chooses the unit ID, builds the ad, attaches the listener and starts a load.
 * Success sets the flag and logs a MobclickAgent event with app info. Failure clears the flag,
 * records the error message and calls MaterialStoreAdHandle.getInstance().initAd(). Clicks are
 * only logged and counted.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.bellalio.analytics.MobclickAgent;

public class BaiduAdMaterialStore {

	private static final String TAG = "MaterialStore";

	private static BaiduAdMaterialStore sBaiduAdMaterialStore;

	public static final int ID_NORMAL = 11762;
	public static final int ID_LITE = 11764;
	public static final int ID_LABS = 11763;

	private Context mContext;

	private DuNativeAd mNativeAd;

	private DuAdListener mListener;

	public static BaiduAdMaterialStore getInstance() {
		if (sBaiduAdMaterialStore == null) {
			sBaiduAdMaterialStore = new BaiduAdMaterialStore();
		}
		return sBaiduAdMaterialStore;
	}

	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}


	/**
	 * Stays -1 until initAds runs, then holds the unit ID passed to the current DuNativeAd.
	 */
	public int mBaiduID = -1;

	private BaiduAdMaterialStore() {
		mListener = new DuAdListener() {

			public void onError(DuNativeAd ad, DuAdError error) {
				Logger.log("video_show_ad_log", "baidu素材商店广告加载失败");
				Logger.d(TAG, "baiduMaterial error = " + error.getErrorMessage());
				setIsLoaded(false);
				MobclickAgent.onEvent(mContext, "ADS_MATERIAL_STORE_INIT_BAIDU_FAILED", error.getErrorMessage() + "=(" + AppInfoUtil.getAppInfo() + ")");
				MaterialStoreAdHandle.getInstance().initAd();
			}

			public void onAdLoaded(DuNativeAd ad) {
				Logger.log("video_show_ad_log", "baidu素材商店广告加载成功");
				Logger.d(TAG, "baiduMaterial sucess Loaded");
				setIsLoaded(true);
				MobclickAgent.onEvent(mContext, "ADS_MATERIAL_STORE_INIT_BAIDU_SUCCESS", AppInfoUtil.getAppInfo());
			}

			public void onClick(DuNativeAd ad) {
				Logger.log("video_show_ad_log", "baidu素材商店广告点击");
				MobclickAgent.onEvent(mContext, "ADS_MATERIAL_STORE_ONCLICK_BAIDU", AppInfoUtil.getAppInfo());
			}
		};

	}

	/**
	 * Falls back to normalid for empty or unparsable input. For example, ("11800", 11762) gives
	 * 11800, but ("", 11762) gives 11762.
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
		// Beta is tested before lite, so a build that reports both uses ID_LABS; a numeric
		// normalID overrides any built-in choice.
		mBaiduID = getAdId(normalID, VideoEditorApplication.isBetaVersion() ? ID_LABS : VideoEditorApplication.isLiteVersion() ? ID_LITE : ID_NORMAL);
		mNativeAd = new DuNativeAd(context, mBaiduID);
		mNativeAd.setListener(mListener);
		loadAd();
	}

	/**
	 * Does nothing until initAds has created the ad.
	 */
	public void loadAd() {
		if (mNativeAd != null) {
			mNativeAd.load();
		}
	}

}
