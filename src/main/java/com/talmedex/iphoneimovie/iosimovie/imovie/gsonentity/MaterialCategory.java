package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

/**
 * A category of the store (effects, music): its version, and the version last seen on this
 * device (old_code), which differ while the category has something new.
 */
public class MaterialCategory {
    private int id;
    private String name;
    private String icon_url;
    private int ver_code;
    private int old_code;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getVer_code() {
        return ver_code;
    }

    public int getOld_code() {
        return old_code;
    }

    public void setOld_code(int old_code) {
        this.old_code = old_code;
    }
}
