/*
 * Holds one shared AdMob native ad for the share placement. initAds loads it, and three listener
 * classes report results through its package-private fields. The content and app-install listeners
 * set isLoaded and store the ad; the failure listener clears isLoaded and restarts through
 * ShareAdHandle. Unlike the power-placement holder, it records no start time and has no guide
 * listener.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdMobForShareInstallAd
{
    private static AdMobForShareInstallAd sAdMobForShare;
    private static final String           TAG             = "AdMobForShare";
    private String                        PLACEMENT_ID_NORMAL = "";
    private String                        PLACEMENT_ID_LITE   = "";

    private boolean                       isLoaded = false;
    Context                               mContext;
    public String                         mPalcementId    = "";
    NativeAppInstallAd                    mNativeAppInstallAd;
    NativeContentAd                       mNativeContentAd;

    /**
     * Created lazily on the first call and returned on every later call.
     */
    public static AdMobForShareInstallAd getInstance()
    {
        if (sAdMobForShare == null)
        {
            sAdMobForShare = new AdMobForShareInstallAd();
        }
        return sAdMobForShare;
    }

    public void initAds(Context context, String placementId)
    {
        mContext = context;
        // A null or empty placementId is replaced by the lite or normal id field, chosen by
        // VideoEditorApplication.isLiteVersion.
        mPalcementId = getAdId(placementId, VideoEditorApplication.isLiteVersion() ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        // Each call builds a new loader with fresh listeners and issues one request.
        new AdLoader.Builder(context, mPalcementId)
                .forAppInstallAd(new AdMobForShareAppInstallListener(this))
                .forContentAd(new AdMobForShareContentListener(this))
                .withAdListener(new AdMobForShareAdListener(this))
                .build().loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded()
    {
        return isLoaded;
    }


    public void setIsLoaded(boolean flag)
    {
        isLoaded = flag;
    }

    /**
     * Returns the fallback key when the given id is null or empty.
     */
    private String getAdId(String id, String key)
    {
        if (id == null || id.equals(""))
        {
            return key;
        }
        return id;
    }

}
