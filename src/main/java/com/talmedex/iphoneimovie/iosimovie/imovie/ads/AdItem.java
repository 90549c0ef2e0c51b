package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

/**
 * One channel of an ad placement's waterfall: the ad network's name (AdConfig.AD_*) and the
 * placement id to use there ("" for the built-in one).
 */
public class AdItem {
    private String name;
    private String ad_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
