/*
 * Drives the my-video ad slot through a lazily created singleton. initAds resolves the unit ID
 * (caller string first, then beta, lite or main built-in), creates a DuNativeAd, attaches the
 * listener built in the constructor and loads. The listener sets isLoaded on success, and on error
 * clears it and calls MyStudioAdHandle.getInstance().initAd().
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MyStudioAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

public class BaiduAdMyVideo {

	private static final String TAG = "MyStudioAd";

	private static BaiduAdMyVideo sBaiduAdMyVideo;

	private Context mContext;

	private DuNativeAd mNativeAd;

	private DuAdListener mListener;

	private final int UNIT_ID_MAIN = 11423;
	private final int UNIT_ID_LAB = 11428;
	private final int UNIT_ID_LITE = 11433;


	public static BaiduAdMyVideo getInstance() {
		if (sBaiduAdMyVideo == null) {
			sBaiduAdMyVideo = new BaiduAdMyVideo();
		}
		return sBaiduAdMyVideo;
	}

	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}



	/**
	 * Stays 0 until initAds runs, then holds the unit ID the current ad uses.
	 */
	public int mBaiduID = 0;

	private BaiduAdMyVideo() {
		mListener = new DuAdListener() {

			// Clears the loaded flag before MyStudioAdHandle.initAd() tries the next channel.
			public void onError(DuNativeAd ad, DuAdError error) {
				Logger.d(TAG, "baidu my video error = " + error.getErrorMessage());
				setIsLoaded(false);
				MyStudioAdHandle.getInstance().initAd();
			}

			public void onAdLoaded(DuNativeAd ad) {
				setIsLoaded(true);
			}

			public void onClick(DuNativeAd ad) {
			}
		};
	}

	/**
	 * A non-empty numeric adid wins; otherwise normalid is kept. For example, ("abc", 11423) gives
	 * 11423, because the parse exception is swallowed.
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
		// Beta is checked before lite: a build reporting both gets UNIT_ID_LAB, and one reporting
		// neither gets UNIT_ID_MAIN.
		mBaiduID = getAdId(normalID, VideoEditorApplication.isBetaVersion() ? UNIT_ID_LAB : VideoEditorApplication.isLiteVersion() ? UNIT_ID_LITE : UNIT_ID_MAIN);
		mNativeAd = new DuNativeAd(context, mBaiduID);
		mNativeAd.setListener(mListener);
		loadAd();
	}

	/**
	 * Does nothing before initAds, because mNativeAd is still null then.
	 */
	public void loadAd() {
		if (mNativeAd != null) {
			mNativeAd.load();
		}
	}

}
