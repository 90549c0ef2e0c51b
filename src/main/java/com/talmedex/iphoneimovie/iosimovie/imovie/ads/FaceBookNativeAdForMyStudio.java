/*
 * Supplies Facebook native ads for the studio screen, requested four at a time from the chosen
 * placement. getNextNativeAd takes ads from nativeAds by counting ad_number down. It requests a
 * new batch when the count reaches zero or when nothing can be returned, and it attaches a
 * listener whose click event depends on isFirstShowAd. Load errors pass control to
 * MyStudioAdHandle.initAd through AdsManagerListener.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MyStudioAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.bellalio.analytics.MobclickAgent;

import java.util.List;

public class FaceBookNativeAdForMyStudio {
    private static final String TAG = "MyStudioAd";
    private static FaceBookNativeAdForMyStudio mFaceBookNativeAd;

    private final String PLACEMENT_ID_LABS = "YOUR_MY_STUDIO_LABS_PLACEMENT_ID";

    private final String PLACEMENT_ID_NORMAL = "YOUR_MY_STUDIO_NORMAL_PLACEMENT_ID";
    private final String PLACEMENT_ID_LITE = "YOUR_MY_STUDIO_LITE_PLACEMENT_ID";//studio中原生广告

    private final int AD_NUMBER = 4;//料列请求条数
    private int ad_number = 0;//请求成功条数
    private NativeAdsManager listNativeAdsManager;

    private List<NativeAd> nativeAds;
    private Context mContext;
    public Material material;
    private boolean isLoaded = false;
    public String mPalcementId = "";

    /**
     * Lazily creates one shared instance on the first call and returns it afterwards.
     */
    public static FaceBookNativeAdForMyStudio getInstace() {
        if (mFaceBookNativeAd == null) {
            mFaceBookNativeAd = new FaceBookNativeAdForMyStudio();
        }
        return mFaceBookNativeAd;
    }

    public FaceBookNativeAdForMyStudio() {
    }

    /**
     * Type 1 picks the labs placement, 3 the lite one and any other value the normal one, but a
     * non-empty placement overrides them. Each call replaces the manager and starts a load.
     */
    public void initNativeAd(Context context, int type, String placement) {
        mContext = context;
        mPalcementId = getAdId(placement, type == 1 ? PLACEMENT_ID_LABS : type == 3 ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        listNativeAdsManager = new NativeAdsManager(context, mPalcementId, AD_NUMBER);
        listNativeAdsManager.setListener(new AdsManagerListener(this, context));
        listNativeAdsManager.loadAds();
    }

    /**
     * Read when a click happens, not when the ad is handed out, so each click is reported with the
     * value current at that moment.
     */
    private Boolean isFirstShowAd = true;

    public NativeAd getNextNativeAd() {
        NativeAd ad = null;
        // ad_number is checked first, so nativeAds is read only when the count is positive.
        if (ad_number > 0 && nativeAds.size() > 0) {
            // Counts from the front. With four ads, ad_number 4 gives index 0, then 3 gives index
            // 1, down to 1 giving index 3, after which the count is 0 and a reload starts.
            ad = nativeAds.get(nativeAds.size() - ad_number);
            ad_number--;

            if (ad_number == 0) {
                listNativeAdsManager.loadAds();
            }
        }

        // No ad was available, so a new batch is requested and null is returned.
        if (ad == null) {
            listNativeAdsManager.loadAds();
        } else {
            // A new listener is attached each time an ad is handed out; only clicks send
            // analytics, and both click events carry the app info.
            ad.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    Logger.debug(TAG, "facebook Ad failed to load");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.debug(TAG, "facebook Ad onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger.info("video_show_ad_log", "facebook工作室列表广告点击");
                    Logger.debug(TAG, "facebook Ad Clicked");
                    if (isFirstShowAd) {
                        MobclickAgent.onEvent(mContext, "CLICK_FACEBOOK_NATIVEAD_IN_MYVIDEO", AppInfoUtil.getAppInfo());
                    } else {
                        MobclickAgent.onEvent(mContext, "CLICK_FACEBOOK_NATIVEAD_IN_MYVIDEO_BACK_FORM_AD", AppInfoUtil.getAppInfo());
                    }


                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
        return ad;
    }

    /**
     * Stores show and returns it, so the caller can use the new value directly.
     */
    public Boolean setFirstShowAd(Boolean show) {
        isFirstShowAd = show;
        return isFirstShowAd;
    }

    public Boolean getFirstShowAd() {
        return isFirstShowAd;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean load) {
    }


    private String getAdId(String placement, String defaultId) {
        if (placement == null || placement.equals("")) {
            return defaultId;
        }

        return placement;
    }

    /**
     * Manager listener bound to one FaceBookNativeAdForMyStudio and its Context. A load changes no
     * state of studio; an error hands on to MyStudioAdHandle's next channel.
     */
    static class AdsManagerListener implements NativeAdsManager.Listener {
        final FaceBookNativeAdForMyStudio studio;
        final Context context;

        AdsManagerListener(FaceBookNativeAdForMyStudio studio, Context context) {
            this.studio = studio;
            this.context = context;
        }

        @Override
        public void onAdsLoaded() {
        }

        @Override
        public void onAdError(AdError adError) {
            MyStudioAdHandle.getInstance().initAd();
        }
    }
}
