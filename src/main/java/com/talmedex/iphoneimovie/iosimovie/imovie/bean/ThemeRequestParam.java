/*
 * Carries the filters and device facts of one material-list page request, filled in through
 * setters before it is sent. It adds these fields to the ones it inherits from
 * VsCommunityRequestParam.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.bean;

import com.bellalio.videoeditor.videomaker.VsCommunity.entity.VsCommunityRequestParam;

/**
 * A page of the material list: materials of one type after startId.
 */
public class ThemeRequestParam extends VsCommunityRequestParam {
    /**
     * Stays 0, the int default, unless setStartId is called.
     */
    private int startId;
    private String lang;
    private String materialType;
    private String osType;
    private String pkgName;
    private String versionCode;
    private String versionName;
    private String screenResolution;

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * The version code is kept as text, not as a number.
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }
}
