package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.bellalio.analytics.MobclickAgent;

import java.util.List;

/**
 * Hands out Facebook native ads for the material list one at a time from a batch loaded by
 * NativeAdsManager, and logs each step to analytics.
 */
public class FaceBookNativeAdForMaterialList {
    private static final String TAG = "materialList";
    private static FaceBookNativeAdForMaterialList mFaceBookNativeAd;
    public final String PLACEMENT_ID_LABS = "YOUR_MATERIAL_LIST_LABS_PLACEMENT_ID";
    public final String PLACEMENT_ID_NORMAL = "YOUR_MATERIAL_LIST_NORMAL_PLACEMENT_ID";
    public final String PLACEMENT_ID_LITE = "YOUR_MATERIAL_LIST_LITE_PLACEMENT_ID";

    public static final int TYPE_THEME = 0;
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_SOUND_EFFECT = 3;
    public static final int TYPE_FONT = 4;

    private final int AD_NUMBER = 2;//料列请求条数
    /**
     * Number of ads in nativeAds not yet handed out. getNextNativeAd counts it down and requests a
     * new batch when it reaches 0.
     */
    int ad_number = 0;//请求成功条数

    List<NativeAd> nativeAds;
    Context mContext;
    NativeAdsManager listNativeAdsManager;
    public NativeAd ad;
    public String mPalcementId = "";
    private boolean isLoaded = false;

    /**
     * Created on the first call. Every caller shares this one instance, so ad, nativeAds and
     * ad_number are shared state.
     */
    public static FaceBookNativeAdForMaterialList getInstace() {
        if (mFaceBookNativeAd == null) {
            mFaceBookNativeAd = new FaceBookNativeAdForMaterialList();
        }
        return mFaceBookNativeAd;
    }

    public FaceBookNativeAdForMaterialList() {
    }

    public void initNativeAd(Context context, int type, String placement) {
        mContext = context;
        mPalcementId = getAdId(placement, type == 1 ? PLACEMENT_ID_LABS : type == 3 ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        listNativeAdsManager = new NativeAdsManager(context, mPalcementId, AD_NUMBER);
        listNativeAdsManager.setListener(new FaceBookNativeAdForMaterialList$1(this, context));
        listNativeAdsManager.loadAds();
    }


    /**
     * ad must already be set by getNextNativeAd, since only view is checked for null. A type
     * outside the TYPE_ constants still registers the view but logs no event.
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

    public NativeAd getNextNativeAd() {
        NativeAd ad = null;
        if (ad_number >= 1) {
            ad_number--;

            // Releases the view tied to the previous ad before it is replaced.
            if (this.ad != null) {
                this.ad.unregisterView();
                this.ad = null;
            }


            if (nativeAds != null && nativeAds.size() > 0) {

                // After the decrement this is the zero-based position being served, so ads go out
                // front to back: with 3 loaded, calls give 0, 1, 2. The event suffix is position +
                // 1, and position 6 and beyond share 6PLUS.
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
                // The last ad starts the next batch now, while this call still returns it.
                // isLoaded stays false until the manager listener reports success.
                if (ad_number == 0) {
                    listNativeAdsManager.loadAds();
                    setIsLoaded(false);

                }
                // A new listener is attached on each call, only to count clicks.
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
     * A null or "" placement falls back to defaultId.
     */
    private String getAdId(String placement, String defaultId) {
        if (placement == null || placement.equals("")) {
            return defaultId;
        }

        return placement;
    }
}
