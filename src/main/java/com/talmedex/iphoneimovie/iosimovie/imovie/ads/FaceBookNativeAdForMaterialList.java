/*
 * Loads Facebook native ads in batches of two for the material list and hands them out one at a
 * time. initNativeAd picks the placement and starts a load. AdsManagerListener.onAdsLoaded fills
 * nativeAds and sets ad_number to the loaded count. getNextNativeAd counts ad_number down, swaps
 * the shown ad and requests a new batch once the count reaches zero. registerAds attaches the
 * current ad to a view, so it needs a prior getNextNativeAd that returned an ad, and load errors
 * pass control to MaterialStoreListAdHandle.initAd.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.MaterialStoreListAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FaceBookNativeAdForMaterialList {
    private static final String TAG = "materialList";
    private static FaceBookNativeAdForMaterialList mFaceBookNativeAd;
    public final String PLACEMENT_ID_LABS = "YOUR_MATERIAL_LIST_LABS_PLACEMENT_ID";
    public final String PLACEMENT_ID_NORMAL = "YOUR_MATERIAL_LIST_NORMAL_PLACEMENT_ID";
    public final String PLACEMENT_ID_LITE = "YOUR_MATERIAL_LIST_LITE_PLACEMENT_ID";

    /**
     * These type codes choose which analytics event registerAds reports; an unmatched code still
     * registers the view but reports nothing.
     */
    public static final int TYPE_THEME = 0;
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_SOUND_EFFECT = 3;
    public static final int TYPE_FONT = 4;

    private final int AD_NUMBER = 2;//料列请求条数
    /**
     * Set to the unique ad count on each load and lowered by one per ad handed out; it also
     * selects the next index into nativeAds.
     */
    int ad_number = 0;//请求成功条数

    List<NativeAd> nativeAds;
    Context mContext;
    NativeAdsManager listNativeAdsManager;
    /**
     * The ad currently handed out, which registerAds attaches to a view and getNextNativeAd
     * detaches before replacing.
     */
    public NativeAd ad;
    public String mPalcementId = "";
    private boolean isLoaded = false;

    /**
     * Lazily creates one shared instance on the first call and returns it afterwards.
     */
    public static FaceBookNativeAdForMaterialList getInstace() {
        if (mFaceBookNativeAd == null) {
            mFaceBookNativeAd = new FaceBookNativeAdForMaterialList();
        }
        return mFaceBookNativeAd;
    }

    public FaceBookNativeAdForMaterialList() {
    }

    /**
     * Type 1 picks the labs placement, 3 the lite one and any other value the normal one, but a
     * non-empty placement overrides all three. Each call builds a new manager and listener and
     * starts a load, replacing the previous manager.
     */
    public void initNativeAd(Context context, int type, String placement) {
        mContext = context;
        mPalcementId = getAdId(placement, type == 1 ? PLACEMENT_ID_LABS : type == 3 ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        listNativeAdsManager = new NativeAdsManager(context, mPalcementId, AD_NUMBER);
        listNativeAdsManager.setListener(new AdsManagerListener(this, context));
        listNativeAdsManager.loadAds();
    }


    /**
     * Registers the ad last returned by getNextNativeAd for clicks on view and reports one event
     * per known type; a null view does nothing.
     */
    public void registerAds(View view, int type) {
        if (view != null) {
            ad.registerViewForInteraction(view);
            switch (type) {
                case TYPE_THEME:
                    MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_REGISTER_VIEW_THEME");
                    break;
                case TYPE_MUSIC:
                    MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_REGISTER_VIEW_MUSIC");
                    break;
                case TYPE_STICKER:
                    MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_REGISTER_VIEW_STICKER");
                    break;
                case TYPE_SOUND_EFFECT:
                    MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_REGISTER_VIEW_SOUND_EFFECT");
                    break;
                case TYPE_FONT:
                    MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_REGISTER_VIEW_FONT");
                    break;

            }
        }
    }

    /**
     * Returns the next unused ad, or null, and requests a new batch when the supply has run out.
     */
    public NativeAd getNextNativeAd() {
        NativeAd ad = null;
        if (ad_number >= 1) {
            ad_number--;

            // Only one ad is shown at a time, so the previous one is detached from its view before
            // it is replaced.
            if (this.ad != null) {
                this.ad.unregisterView();
                this.ad = null;
            }


            if (nativeAds != null && nativeAds.size() > 0) {

                // The position is computed after the decrement. With two ads loaded, the first
                // call drops ad_number to 1 and takes index 2-1-1 = 0, and the second drops it to
                // 0 and takes index 1. The event suffix is the index plus one.
                switch (nativeAds.size() - ad_number - 1) {
                    case 0:
                        MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_INDEX_1");
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_INDEX_2");
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_INDEX_3");
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_INDEX_4");
                        break;
                    case 4:
                        MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_INDEX_5");
                        break;
                    case 5:
                        MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_INDEX_6");
                        break;
                    default:
                        MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_INDEX_6PLUS");
                        break;
                }
                this.ad = nativeAds.get(nativeAds.size() - ad_number - 1);
                // The last ad of the batch was just taken, so a new batch is requested while this
                // one is still on screen.
                if (ad_number == 0) {
                    listNativeAdsManager.loadAds();
                    setIsLoaded(false);

                }
                // A fresh listener is attached each time an ad is handed out, so clicks on it are
                // reported.
                this.ad.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                        MobclickAgent.onEvent(mContext, "ADS_MATERIAL_LIST_ONCLICK_FACEBOOK");
                    }
                });
                ad = this.ad;
            } else {
                MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_LOWER_0_THEN_LOADADS_1");
                listNativeAdsManager.loadAds();
                setIsLoaded(false);
            }

        } else {
            MobclickAgent.onEvent(mContext, "FACEBOOK_MATERIAL_ADS_GETNEXT_LOWER_0_THEN_LOADADS_2");
            listNativeAdsManager.loadAds();
            setIsLoaded(false);
        }

        return ad;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean load) {
        this.isLoaded = load;
    }


    /**
     * Returns placement unless it is null or empty, in which case it returns defaultId.
     */
    private String getAdId(String placement, String defaultId) {
        if (placement == null || placement.equals("")) {
            return defaultId;
        }

        return placement;
    }

    /**
     * Receives load results for one list instance and writes that instance's nativeAds, ad_number
     * and isLoaded fields directly.
     */
    static class AdsManagerListener implements NativeAdsManager.Listener {
        final FaceBookNativeAdForMaterialList list;
        final Context context;

        AdsManagerListener(FaceBookNativeAdForMaterialList list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public void onAdsLoaded() {
            Logger.info("video_show_ad_log", "facebook素材列表广告加载成功");
            Logger.info("materialList", "Native ads manager load success");
            this.list.setIsLoaded(true);
            // A new list replaces the previous batch, and ad_number is overwritten with the new
            // count rather than added to.
            this.list.nativeAds = new ArrayList();
            this.list.ad_number = this.list.listNativeAdsManager.getUniqueNativeAdCount();
            if (this.list.ad_number > 0) {
                MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_SUCCESSFUL", this.list.ad_number + "");
            }
            int i = this.list.ad_number;
            Logger.info("materialList", "ad_number为" + this.list.ad_number);
            // When the context is deactivated, no ads are copied, but ad_number keeps the loaded
            // count.
            if (ActivityUtils.isDeactivated(this.context)) {
                MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_SUCCESSFUL_DEACTIVITE");
                i = 0;
            } else {
                MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_SUCCESSFUL_ACTIVITE");
                while (i > 0) {
                    // A failing nextNativeAd call is logged and skipped, which leaves the list
                    // shorter than ad_number.
                    try {
                        this.list.nativeAds.add(this.list.listNativeAdsManager.nextNativeAd());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i--;
                }
            }
            // For any non-negative count, i is 0 after both branches, because the loop runs it
            // down to 0. MaterialStoreListAdHandle.initAd therefore runs after each successful
            // load.
            if (i == 0) {
                MaterialStoreListAdHandle.getInstance().initAd();
            }
        }

        @Override
        public void onAdError(AdError adError) {
            Logger.debug("materialList", "facebook素材列表广告加载失败" + adError.getErrorMessage());
            Logger.info("video_show_ad_log", "facebook素材列表广告加载失败");
            this.list.setIsLoaded(false);
            Logger.info("materialList", "Native ads manager failed to load" + adError.getErrorMessage());
            // The event value joins the error message and the app info with "=".
            MobclickAgent.onEvent(this.list.mContext, "FACEBOOK_MATERIAL_ADS_LOADADS_FAILED", adError.getErrorMessage() + "=" + AppInfoUtil.getAppInfo());
            MaterialStoreListAdHandle.getInstance().initAd();
        }
    }
}
