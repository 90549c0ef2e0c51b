/*
 * Lazily created singleton for the sticker selection slot, with a loaded flag, a unit ID field and
 * the built-in normal and lite unit constants.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;

public class BaiduAdStickerSelect {

	private static final String TAG = "StickerAd";

	private static BaiduAdStickerSelect sBaiduAdStickerSelect;

	public static final int ID_NORMAL = 18731;
	public static final int ID_LITE = 18732;


	private Context mContext;

	public static BaiduAdStickerSelect getInstance() {
		if (sBaiduAdStickerSelect == null) {
			sBaiduAdStickerSelect = new BaiduAdStickerSelect();
		}
		return sBaiduAdStickerSelect;
	}

    public void initAds(Context context){
    }

    private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}


	/**
	 * Holds -1 unless a caller assigns it.
	 */
	public int mBaiduID = -1;

	private BaiduAdStickerSelect() {
	}

	/**
	 * Parses adid into a unit ID, or keeps normalid when adid is empty or not numeric. For
	 * example, ("x", 18731) gives 18731.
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

	public void loadAd() {
	}

}
