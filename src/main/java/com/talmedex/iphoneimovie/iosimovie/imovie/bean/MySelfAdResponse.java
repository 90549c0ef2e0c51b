package com.talmedex.iphoneimovie.iosimovie.imovie.bean;

import java.util.List;

/**
 * The app's own apps to advertise, as the server sends them: one list for the home page, one for
 * the share page.
 */
public class MySelfAdResponse {
    private List<AppItem> homeAppList;
    private List<AppItem> shareAppList;

    public List<AppItem> getHomeAppList() {
        return homeAppList;
    }

    public List<AppItem> getShareAppList() {
        return shareAppList;
    }

    public static class AppItem {
        private String package_name;
        private String icon_url;
        /** 1 when the icon is loaded ahead of display. */
        private int is_preload;

        public String getPackage_name() {
            return package_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getIs_preload() {
            return is_preload;
        }
    }
}
