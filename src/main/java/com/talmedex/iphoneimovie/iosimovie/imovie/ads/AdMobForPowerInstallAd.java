/*
 * Keeps one shared holder for the power-placement AdMob native ad. initAds starts a load, and
 * three listener classes deliver the results by writing its package-private fields. Those
 * listeners set isLoaded, store whichever ad format arrives and call the GuideActions registered
 * with setListener. That listener must therefore be set before loading if guide callbacks are
 * wanted.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.guide.GuideActions;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdMobForPowerInstallAd {
    private static AdMobForPowerInstallAd sAdMobForPower;
    private static final String TAG = "AdMobForPower";
    private String PLACEMENT_ID_NORMAL = "";
    private String PLACEMENT_ID_LITE = "";
    GuideActions mPowerAdClickImp;
    private boolean isLoaded = false;
    Context mContext;
    public String mPalcementId = "";
    public int mIsIncentive = 0;
    NativeAppInstallAd mNativeAppInstallAd;
    NativeContentAd mNativeContentAd;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static AdMobForPowerInstallAd getInstance() {
        if (sAdMobForPower == null) {
            sAdMobForPower = new AdMobForPowerInstallAd();
        }
        return sAdMobForPower;
    }

    public void initAds(Context context, String placementId, int isIncentive) {
        mContext = context;
        mIsIncentive = isIncentive;
        // A null or empty placementId falls back to the lite or normal id field, depending on the
        // app version.
        mPalcementId = getAdId(placementId, VideoEditorApplication.isLiteVersion() ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        // One timestamp is shared by all three listeners, so each reports elapsed time from the
        // same start.
        long startTime = System.currentTimeMillis();
        new AdLoader.Builder(context, mPalcementId)
                .forAppInstallAd(new AdMobForPowerAppInstallListener(this, startTime))
                .forContentAd(new AdMobForPowerContentListener(this, startTime))
                .withAdListener(new AdMobForPowerAdListener(this, startTime))
                .build().loadAd(new AdRequest.Builder().build());
    }

    public void setListener(GuideActions powerAdClick) {
        this.mPowerAdClickImp = powerAdClick;
    }


    public boolean isLoaded() {
        return isLoaded;
    }


    public void setIsLoaded(boolean flag) {
        isLoaded = flag;
    }

    /**
     * Returns the fallback key when the given id is null or empty.
     */
    private String getAdId(String id, String key) {
        if (id == null || id.equals("")) {
            return key;
        }
        return id;
    }

}
