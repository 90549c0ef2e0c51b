/*
 * Keeps one shared native-ad source for the studio list. initAds asks the Mnt library for a batch
 * of ten 320x200 native ads, and its listener stores the batch, puts its size in ad_number and
 * sets isLoaded. getNextNativeAd then hands the ads out one at a time in batch order, wraps
 * around, and reloads when the count runs out. A failed load, an empty batch or a used-up one-ad
 * batch clears isLoaded and passes control to MyStudioAdHandle.initAd(), so callers should check
 * isLoaded before asking for an ad.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MyStudioAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;
import com.bellalio.analytics.MobclickAgent;

public class BatMobiMyStudio {

    private static final String TAG = "MaterialStore";
    public static final String ID_NORMAL = "11112_93473";
    public static final String ID_LITE = "11111_95572";
    /**
     * Created lazily by getInstance(), so every caller shares this batch, counter and id.
     */
    private static BatMobiMyStudio mBatMobiMyStudio;
    public MntNative mBatNativeAd;
    public String mBatMobiID = "";
    private Context mContext;
    private MntBuild.Builder mBatMobiBuilder;
    private boolean isLoaded = false;
    private Ad mAd;
    /**
     * Counts the ads left before the rotation restarts. Each successful load sets it to the batch
     * size, and getNextNativeAd counts it down.
     */
    private int ad_number = 0;

    public static BatMobiMyStudio getInstance() {
        if (mBatMobiMyStudio == null) {
            mBatMobiMyStudio = new BatMobiMyStudio();
        }
        return mBatMobiMyStudio;
    }

    public void initAds(Context context, String adId) {
        try {
            mContext = context;
            String defardId = "";
            // A build that is neither normal nor lite leaves the default empty. With an empty adId
            // the id then stays empty, and the next initAds call resolves it again.
            if (VideoEditorApplication.isNormalVersion()) {
                defardId = ID_NORMAL;
            } else if (VideoEditorApplication.isLiteVersion()) {
                defardId = ID_LITE;
            }
            Logger.log("video_show_ad_log", "batMobi工作室列表广告初始化并加载物料");

            // The id is resolved only once, so a later call keeps the first id even with another
            // adId. A non-empty adId becomes the id itself; otherwise the version
            // default is used.
            mBatMobiID = mBatMobiID.equals("") ? getAdId(adId, defardId) : mBatMobiID;
            Logger.debug(TAG, adId + "== BatMobi init = " + mBatMobiID);

            mBatMobiBuilder = new MntBuild.Builder(context, mBatMobiID,
                    MntAdType.NATIVE.getType(), new IAdListener() {
                @Override
                public void onAdLoadFinish(Object o) {

                    // A null or non-native result is ignored: isLoaded keeps its old value and no
                    // fallback runs.
                    if (o != null) {
                        if (o instanceof MntNative) {
                            // The batch is stored even when it is empty, so getNextNativeAd can
                            // tell a loaded but empty batch from no batch.
                            mBatNativeAd = (MntNative) o;
                            if (mBatNativeAd != null && mBatNativeAd.getAds().size() > 0) {

                                ad_number = mBatNativeAd.getAds().size();
                                setIsLoaded(true);
                                Logger.debug(TAG, "BatMobi onAdLoadFinish:" + mBatNativeAd.getAds().size());
                                Logger.log("video_show_ad_log", "batMobi工作室列表广告加载成功");
                                MobclickAgent.onEvent(mContext, "ADS_MY_STUDIO_INIT_BATMOBI_SUCCESS", AppInfoUtil.getAppInfo());
                            } else {
                                setIsLoaded(false);
                                Logger.log("video_show_ad_log", "batMobi工作室列表获取的物料为零");
                                Logger.debug(TAG, "BatMobi onAdLoadFinish:mBatNativeAd为空或为0");
                                // With an empty batch, control passes to
                                // MyStudioAdHandle.initAd().
                                MyStudioAdHandle.getInstance().initAd();
                                MobclickAgent.onEvent(mContext, "ADS_MY_STUDIO_INIT_BATMOBI_FAILED_ZERO");
                            }
                        }
                    }
                }

                @Override
                public void onAdError(AdError adError) {

                    setIsLoaded(false);
                    Logger.log("video_show_ad_log", "batMobi工作室列表广告加载失败==" + adError.getMsg());
                    Logger.debug(TAG, "BatMobi onAdError:" + adError.getMsg());
                    MobclickAgent.onEvent(mContext, "ADS_MY_STUDIO_INIT_BATMOBI_FAILED", adError.getMsg() + "=(" + AppInfoUtil.getAppInfo() + ")");
                    MyStudioAdHandle.getInstance().initAd();

                }

                @Override
                public void onAdShowed() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {

                    Logger.log("video_show_ad_log", "batMobi工作室列表广告点击");
                    MobclickAgent.onEvent(mContext, "ADS_MY_STUDIO_ONCLICK_BATMOBI", AppInfoUtil.getAppInfo());
                }
            });

            //设置请求广告的数量
            mBatMobiBuilder.setAdsNum(10);
            //设置展示广告的分辨率
            mBatMobiBuilder.setCreatives(new String[]{"320x200"});
            //发送请求广告
            MntLib.load(mBatMobiBuilder.build());

        } catch (Exception e) {
            // Any exception while building or loading is printed and swallowed, so the caller gets
            // no signal and isLoaded keeps its value.
            e.printStackTrace();
        }
    }

    /**
     * Returns the next ad in batch order. With three ads, ad_number goes from 3 to 2 and gives
     * index 3-2-1=0; the next calls give index 1, then index 2 with ad_number at 0. That resets
     * ad_number to 3, so the following call returns index 0 again. With one ad, the single call
     * returns it, then clears isLoaded and passes control to MyStudioAdHandle.
     */
    public Ad getNextNativeAd() {

        Logger.log("ad_number", ad_number + "=头=" + (mBatNativeAd == null ? 0 : mBatNativeAd.getAds().size()));
        if (ad_number > 0) {
            ad_number--;
            if (mAd != null) {
                mAd = null;
            }
            Logger.log("ad_number", ad_number + "=尾=" + (mBatNativeAd == null ? 0 : mBatNativeAd.getAds().size()));
            if (mBatNativeAd != null && mBatNativeAd.getAds().size() > 0) {
                mAd = mBatNativeAd.getAds().get(mBatNativeAd.getAds().size() - ad_number - 1);
                if (ad_number == 0) {
                    if (mBatNativeAd.getAds().size() > 1) {
                        // 广告已全部取出，从头重新轮换
                        ad_number = mBatNativeAd.getAds().size();
                    } else {
                        setIsLoaded(false);
                        MyStudioAdHandle.getInstance().initAd();
                    }
                }

                return mAd;
            } else if (mBatNativeAd != null) {
                // The counter is above zero but the batch is now empty, so a fresh batch is
                // requested with the same builder and the ad is reported as not loaded.
                MntLib.load(mBatMobiBuilder.build());
                setIsLoaded(false);
            }
            return null;
        } else {
            // With the counter at zero, a reload happens only if a batch has ever arrived, which
            // also means initAds has built the builder. Either way the caller gets null.
            if (mBatNativeAd != null) {
                MntLib.load(mBatMobiBuilder.build());
            }
            setIsLoaded(false);
            return null;
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean b) {
        isLoaded = b;
    }

    private String getAdId(String key, String defaultValue) {
        if (key == null || key.equals("")) {
            return defaultValue;
        }
        return key;
    }
}
