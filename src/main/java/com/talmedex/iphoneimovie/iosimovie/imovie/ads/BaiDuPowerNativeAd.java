/*
 * Manages one shared DuNativeAd slot whose unit ID comes from a caller string or, failing that,
 * from the build type and an incentive flag. initAds stores the incentive flag first, because
 * getdefId reads it when picking the fallback ID. It then builds the ad, attaches the shared
 * listener and starts a load. The listener sets isLoaded on success; on error it hands over to
 * PowerAdHandle.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.PowerAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.guide.GuideActions;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.StringUtil;
import com.duapps.ad.DuAdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

public class BaiDuPowerNativeAd {

    private static final String TAG = "PowerAd";

    /**
     * Created when the class initializes, so getInstance needs no null check and every caller
     * shares one loaded flag and one ad.
     */
    private static BaiDuPowerNativeAd sBaiDuAds = new BaiDuPowerNativeAd();

    private boolean isLoaded = false;

    private GuideActions mPowerAdclick;

    private Context mContext;

    private DuNativeAd mNativeAd;

    private DuAdListener mListener;

    public int mBaiduAdPid = -1;
    public boolean isOnClicked = false; ;//是否点击广告

    /**
     * The value 1 selects the incentive unit in getdefId; any other value selects the plain unit.
     */
    public int mIsIncentive = 0;

    private BaiDuPowerNativeAd() {
        new PowerAdImageLoader(BaiDuPowerNativeAd.this);
        // Built once and attached to each new DuNativeAd that initAds creates, so every load
        // reports to the same callbacks.
        mListener = new DuAdListener() {

            // Clears the loaded flag before PowerAdHandle.initAd() tries the next channel.
            public void onError(DuNativeAd ad, DuAdError error) {
                Logger.d(TAG, "baidu power error = " + error.getErrorMessage());
                setIsLoaded(false);
                PowerAdHandle.getInstance().initAd();
            }

            public void onAdLoaded(DuNativeAd ad) {
                setIsLoaded(true);
            }

            public void onClick(DuNativeAd ad) {
            }
        };
    }

    public static BaiDuPowerNativeAd getInstance() {
        return sBaiDuAds;
    }

    public void setListener(GuideActions powerAdclick) {

        mPowerAdclick = powerAdclick;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public int getIsIncentive() {
        return mIsIncentive;
    }

    public void setIsIncentive(int isIncentive) {
        mIsIncentive = isIncentive;
    }

    private int UNIT_ID_MAIN = 137549;
    private int UNIT_ID_LITE = 137547;


    public void loadAd() {
        if (mNativeAd != null) {
            mNativeAd.load();
        }
    }

    /**
     * Parses adPid as the unit ID. Empty input falls back to getdefId, and so does a parse
     * failure: "abc" throws NumberFormatException, which is caught.
     */
    private int getAdId(String adPid) {
        int adpid;
        try {
            if (StringUtil.isNotEmpty(adPid)) {
                adpid = Integer.valueOf(adPid);
            } else {
                adpid = getdefId();
            }
        } catch (Exception e) {
            adpid = getdefId();
        }
        return adpid;
    }

    /**
     * Chooses among four built-in units using two tests: the normal build or not, then an
     * incentive flag of 1 or not. For example, a non-normal build with flag 1 returns 137546.
     */
    private int getdefId() {
        if (VideoEditorApplication.isNormalVersion()) {
            if (getIsIncentive() == 1) {
                return 137548;
            }
            return UNIT_ID_MAIN;
        }
        if (getIsIncentive() == 1) {
            return 137546;
        }
        return UNIT_ID_LITE;
    }

    public void initAds(Context context, String normalID, int isIncentive) {
        setIsIncentive(isIncentive);
        mContext = context;
        mBaiduAdPid = getAdId(normalID);
        // Replaces any earlier ad, so the loadAd call below and any later one act on this unit
        // only.
        mNativeAd = new DuNativeAd(context, mBaiduAdPid);
        mNativeAd.setListener(mListener);
        loadAd();
    }

    /**
     * True only when the ID in use equals this build's incentive unit, so a caller-supplied ID
     * that matches it also counts.
     */
    public boolean isIncebtiveAd() {
        if (VideoEditorApplication.isNormalVersion()) {
            if (mBaiduAdPid == 137548) {
                return true;
            } else {
                return false;
            }
        }

        if (mBaiduAdPid == 137546) {
            return true;
        } else {
            return false;
        }

    }


}
