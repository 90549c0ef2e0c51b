/*
 * Holds one shared native-ad slot for the export flow. initAds resolves a placement id, creates a
 * DuNativeAd wired to the listener built in the private constructor, and starts loading. The
 * listener tracks the result in isLoaded and on failure hands off to ExportAdHandle.initAd; a
 * successful load only sets the flag.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ExportAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

public class BaiDuNativeAdExport {

    private Context mContext;

    private DuNativeAd mNativeAd;

    private DuAdListener mListener;

    private static final String TAG = "exportAd";

    private boolean isLoaded = false;

    /**
     * Fallback placement ids chosen in initAds through VideoEditorApplication.isLiteVersion() when
     * the given id text is not accepted as a number.
     */
    private int UNIT_ID_MAIN = 138686;
    private int UNIT_ID_LITE = 11448;

    public int mBaiduAdPid = -1;

    /* 是否百度刷新获取广告失败   */
    public boolean isErrorBaidu = false;

    /* 是否已经影响过统计  */
    public boolean isOnClicked = false;

    public static BaiDuNativeAdExport getInstance(){
        return sBaiDuAds;
    }

    /**
     * Built eagerly at class initialisation; no DuNativeAd exists until initAds runs.
     */
    private static BaiDuNativeAdExport sBaiDuAds = new BaiDuNativeAdExport();

    private BaiDuNativeAdExport(){
        new ExportImageLoader(this);
        mListener = new DuAdListener() {

            // Clears the loaded flag before ExportAdHandle.initAd() tries the next channel.
            public void onError(DuNativeAd ad, DuAdError error) {
                Logger.d(TAG, "baidu export error = " + error.getErrorMessage());
                setIsLoaded(false);
                ExportAdHandle.getInstance().initAd();
            }

            // Only sets the flag; no image preload or event report happens on this path.
            public void onAdLoaded(DuNativeAd ad) {
                setIsLoaded(true);
            }

            public void onClick(DuNativeAd ad) {
            }
        };
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Returns defaultId unless StringUtil.isNumeric accepts adIdText and it parses to an int;
     * parse exceptions, such as int overflow or null text, are swallowed and also yield defaultId.
     */
    private int getAdId(String adIdText, int defaultId){
        int AD_ID = defaultId;
        try {
            if (StringUtil.isNumeric(adIdText)){
                AD_ID = Integer.valueOf(adIdText);
            }
        } catch (Exception e) { }
        return AD_ID;
    }

    /**
     * Each call replaces the context, placement id and DuNativeAd, attaches the shared listener,
     * then loads.
     */
    public void initAds(final Context context, String adId) {
        mContext = context;
        mBaiduAdPid = getAdId(adId, VideoEditorApplication.isLiteVersion() ? UNIT_ID_LITE : UNIT_ID_MAIN);
        mNativeAd = new DuNativeAd(context, mBaiduAdPid);
        mNativeAd.setListener(mListener);
        loadAd();
    }

    /**
     * No-op before initAds; afterwards reloads the current DuNativeAd.
     */
    public void loadAd() {
        if (mNativeAd != null) {
            mNativeAd.load();
        }
    }
}
