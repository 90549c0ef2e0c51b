/*
 * Lazily created singleton for the draft slot, holding a loaded flag, a unit ID field and a helper
 * that turns a unit ID string into an int with a numeric fallback.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;

public class BaiduAdMyDraft {

	private static final String TAG = "MyStudioAd";

	private static BaiduAdMyDraft sBaiduAdMyDraft;

	private Context mContext;

	private final int UNIT_ID_MAIN = 135712;
	private final int UNIT_ID_LAB = 11428;
	private final int UNIT_ID_LITE = 135713;


	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static BaiduAdMyDraft getInstance() {
		if (sBaiduAdMyDraft == null) {
			sBaiduAdMyDraft = new BaiduAdMyDraft();
		}
		return sBaiduAdMyDraft;
	}

	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}


	public int mBaiduID = 0;

	private BaiduAdMyDraft() {
	}

	/**
	 * Returns adid parsed as an int, or normalid when adid is empty or not a number. For example,
	 * ("135800", 135712) gives 135800.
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
