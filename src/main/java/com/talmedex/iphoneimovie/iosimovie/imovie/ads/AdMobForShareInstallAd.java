package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;

public class AdMobForShareInstallAd
{
    private static AdMobForShareInstallAd sAdMobForShare;
    private static final String           TAG             = "AdMobForShare";
    private String                        PLACEMENT_ID_NORMAL = "";
    private String                        PLACEMENT_ID_LITE   = "";

    private boolean                       isLoaded = false;
    Context                               mContext;
    public String                         mPalcementId    = "";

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
