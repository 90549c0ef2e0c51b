package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;

public class BaiduAdMyVideo {

	private static final String TAG = "MyStudioAd";

	/**
	 * Despite its name, this field holds the BaiduAdMyVideo instance, created on the first
	 * getInstance() call.
	 */
	private static BaiduAdMyVideo sBaiduAdExitHome;

	private Context mContext;

	private final int UNIT_ID_MAIN = 11423;
	/**
	 * Same value as BaiduAdMyDraft.UNIT_ID_LAB.
	 */
	private final int UNIT_ID_LAB = 11428;
	private final int UNIT_ID_LITE = 11433;


	public static BaiduAdMyVideo getInstance() {
		if (sBaiduAdExitHome == null) {
			sBaiduAdExitHome = new BaiduAdMyVideo();
		}
		return sBaiduAdExitHome;
	}

	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}



	public int mBaiduID = 0;

	private BaiduAdMyVideo() {
		new Object() {};
	}

	/**
	 * Null, empty or non-numeric adid keeps normalid, and parse errors are swallowed.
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
	}

	public void loadAd() {
	}

}
