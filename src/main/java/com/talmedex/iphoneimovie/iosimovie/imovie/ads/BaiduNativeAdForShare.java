/*
 * Drives the share-page ad slot through an eagerly created singleton. initAds resolves the unit ID
 * from the caller string or the build type, replaces the DuNativeAd, attaches the shared listener
 * and loads. Success sets isLoaded; error clears it and calls
 * ShareAdHandle.getInstance().initAd().
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ShareAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

public class BaiduNativeAdForShare {

	private static final String TAG = "ShareAd";

	/**
	 * Created at class initialization, so getInstance can return it without a null check.
	 */
	private static BaiduNativeAdForShare sBaiDuAds = new BaiduNativeAdForShare();

	private final int UNIT_ID_MAIN = 11421;
	private final int UNIT_ID_LAB = 11426;
	private final int UNIT_ID_LITE = 11431;

	private Context mContext;

	private DuNativeAd mNativeAd;

	private DuAdListener mListener;

	public static BaiduNativeAdForShare getInstance() {
		return sBaiDuAds;
	}

	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	/**
	 * Stays 0 until initAds runs, then holds the unit ID the current ad was built with.
	 */
	public int mBaiduID = 0;

	private BaiduNativeAdForShare() {
		mListener = new DuAdListener() {

			// Clears the loaded flag before ShareAdHandle.initAd() tries the next channel.
			public void onError(DuNativeAd ad, DuAdError error) {
				Logger.d(TAG, "baidu share error = " + error.getErrorMessage());
				setIsLoaded(false);
				ShareAdHandle.getInstance().initAd();
			}

			public void onAdLoaded(DuNativeAd ad) {
				setIsLoaded(true);
			}

			public void onClick(DuNativeAd ad) {
			}
		};
	}
	
	/**
	 * Returns adid as an int when it parses, else normalid. For example, ("11500", 11421) gives
	 * 11500 and ("", 11421) gives 11421.
	 */
	private int getAdId(String adid, int normalid) {
		int adpid = normalid;
		try {
			if (StringUtil.isNotEmpty(adid)) {
				adpid = Integer.valueOf(adid);
			}
		} catch (Exception e) {

		}
		return adpid;
	}

	public void loadAd() {
		if (mNativeAd != null) {
			mNativeAd.load();
		}
	}

	public void initAds(Context context, String normalID) {
		mContext = context;
		// Beta wins over lite, and a build that is neither gets UNIT_ID_MAIN; a numeric normalID
		// overrides all three.
		mBaiduID = getAdId(normalID, VideoEditorApplication.isBetaVersion() ? UNIT_ID_LAB : VideoEditorApplication.isLiteVersion() ? UNIT_ID_LITE : UNIT_ID_MAIN);
		mNativeAd = new DuNativeAd(context, mBaiduID);
		mNativeAd.setListener(mListener);
		loadAd();
	}

}
