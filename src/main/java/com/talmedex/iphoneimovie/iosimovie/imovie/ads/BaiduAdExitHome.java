/*
 * Drives the exit-home ad slot as a subclass of BaseExitHomeAds. getInstance lazily builds the
 * singleton and two shared DisplayImageOptions. initAds(Context, String) picks the unit ID,
 * creates a DuNativeAd, attaches the listener and loads. The listener logs each outcome and sends
 * MobclickAgent events tagged "BD". On error it clears isLoaded and calls
 * ExitAdHandle.getInstance().initAd(). On success it calls the one-argument initAds with the
 * stored context before setting isLoaded.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ExitAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.ImageOptionsUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.bellalio.analytics.MobclickAgent;

public class BaiduAdExitHome extends BaseExitHomeAds {

	private static final String TAG = "ExitHome";
	
	private static BaiduAdExitHome sBaiduAdExitHome;

	public static final int ID_NORMAL = 11422;
	public static final int ID_LITE = 11432;
	public static final int ID_LABS = 11427;

	private Context mContext;

	private int mBaiduID = 0;

	private DuNativeAd mNativeAd;

	private DuAdListener mListener;

	@Override
	protected void fillAds(ImageView defaultView, ImageView adimg,
			TextView addesp, TextView adtitile, Button adbutton,
			LinearLayout layout, LinearLayout normallayout) {

	}

	private static DisplayImageOptions mOptions;
	private static DisplayImageOptions mIconOptions;

	/**
	 * Each of the three static fields is created only while still null, so repeated calls reuse
	 * the same instance and options.
	 */
	public static BaiduAdExitHome getInstance() {
		if (sBaiduAdExitHome == null) {
			sBaiduAdExitHome = new BaiduAdExitHome();
		}
		if (mOptions == null) {
			mOptions = ImageOptionsUtil.createOptions(R.drawable.exit_empty_photo, true, true, true);
		}
		if (mIconOptions == null) {
			// RGB_565 stores two bytes per pixel and has no alpha, so decoded images take half the
			// memory of ARGB_8888.
			mIconOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.cacheOnDisk(true).build();
		}
		return sBaiduAdExitHome;
	}

	private BaiduAdExitHome() {
		mListener = new DuAdListener() {

			public void onError(DuNativeAd ad, DuAdError error) {
				Logger.log("video_show_ad_log", "baidu退出广告加载失败");
				Logger.d(TAG, "baiduExit onError = " + error.getErrorMessage() + "(" + error.getErrorCode() + ") adName:" + ad.getTitle());
				setIsLoaded(false);
				// mContext is whatever initAds last stored, so all three events are sent against
				// that context.
				MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_BAIDU_FAILED", error.getErrorMessage());
				MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_FAILED", "BD");
				MobclickAgent.onEvent(mContext, "ADS_EXIT_INIT_BAIDU_FAILED", error.getErrorMessage() + "=(" + AppInfoUtil.getAppInfo() + ")");
				ExitAdHandle.getInstance().initAd();
			}

			public void onAdLoaded(DuNativeAd ad) {
				Logger.log("video_show_ad_log", "baidu退出广告加载成功");
				Logger.d(TAG, "baiduExit onAdLoaded adName:" + ad.getTitle());
				// The one-argument initAds is not declared here, so it comes from BaseExitHomeAds.
				// It runs before the flag is set to true.
				initAds(mContext);
				setIsLoaded(true);
				MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_BAIDU_SUCCESS");
				MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_SUCCESS", "BD");
				MobclickAgent.onEvent(mContext, "ADS_EXIT_INIT_BAIDU_SUCCESS", AppInfoUtil.getAppInfo());
			}

			public void onClick(DuNativeAd ad) {
				Logger.log("video_show_ad_log", "baidu退出广告点击");
				Logger.d(TAG, "baiduExit onClick adName:" + ad.getTitle());
				MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_BAIDU_CLICK");
				MobclickAgent.onEvent(mContext, "ADS_EXIT_ONCLICK_BAIDU_SUCCESS", AppInfoUtil.getAppInfo());
				MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_CLICK", "BD");
			}
		};

	}

	/**
	 * Returns adid as an int when it is non-empty and numeric, and normalID otherwise. For
	 * example, ("20001", 11422) gives 20001, while ("x1", 11422) gives 11422 because the exception
	 * is swallowed.
	 */
	private int getAdId(String adid, int normalID) {
		int adpid = normalID;
		try {
			if (StringUtil.isNotEmpty(adid)) {
				adpid = Integer.valueOf(adid);
			}
		} catch (Exception e) {}
		return adpid;
	}

	public void initAds(Context context, String normalID) {
		mContext = context;
		// Beta takes precedence over lite: a build reporting both gets ID_LABS, and one reporting
		// neither gets ID_NORMAL. A non-empty numeric normalID overrides all three.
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
