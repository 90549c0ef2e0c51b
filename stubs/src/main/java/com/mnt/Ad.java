/*
 * Stand-in for the BatMobi ad SDK (com.mnt), which is not served here. Only the members the app
 * calls: no ad is ever filled; every load ends in the SDK's onAdError callback.
 */
package com.mnt;

import java.util.List;

public class Ad {
    private final String packageName;
    private final String icon;
    private final List<String> creatives;

    public Ad(String packageName, String icon, List<String> creatives) {
        this.packageName = packageName;
        this.icon = icon;
        this.creatives = creatives;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    /** The creative image URLs of the given size, e.g. "320x200". */
    public List<String> getCreatives(String size) {
        return creatives;
    }
}
