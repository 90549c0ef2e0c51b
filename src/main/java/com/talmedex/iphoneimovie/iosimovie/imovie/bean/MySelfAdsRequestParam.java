/*
 * Carries the fields that identify this app to the request: package, channel, OS type, version
 * name and code, language and request id. It adds them on top of the community request parameters
 * it extends. Each field is private and has a setter but no getter in this class.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.bean;

import com.bellalio.videoeditor.videomaker.VsCommunity.entity.VsCommunityRequestParam;

/**
 * Identifies the app to the own-ads and power-ad requests.
 */
public class MySelfAdsRequestParam extends VsCommunityRequestParam {
    private String pkgName;
    private String umengChannel;
    private String osType;
    private String appVerName;
    private int appVerCode;
    private String lang;
    private String requesId;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUmengChannel(String umengChannel) {
        this.umengChannel = umengChannel;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    /**
     * The version code is the only numeric field, and the version name travels beside it as text.
     */
    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRequesId(String requesId) {
        this.requesId = requesId;
    }
}
