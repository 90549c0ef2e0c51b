package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;

public class BaiduNativeAdForShare {

	private static final String TAG = "ShareAd";

	/**
	 * Created eagerly when the class loads, unlike the lazily created siblings.
	 */
	private static BaiduNativeAdForShare sBaiDuAds = new BaiduNativeAdForShare();

	private final int UNIT_ID_MAIN = 11421;
	private final int UNIT_ID_LAB = 11426;
	private final int UNIT_ID_LITE = 11431;

	private Context mContext;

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
	 * 0 is the starting value, before any id is assigned.
	 */
	public int mBaiduID = 0;

	private BaiduNativeAdForShare() {
		new Object() {};
	}
	
	/**
	 * Null, empty or non-numeric adid keeps normalid, and any parse exception is swallowed.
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
	}

	public void initAds(Context context, String normalID) {
	}

}
