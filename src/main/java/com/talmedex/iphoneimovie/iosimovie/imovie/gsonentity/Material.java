package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.io.Serializable;

/**
 * A material of the store (theme, subtitle, sticker, ...), as the server lists it, or an ad shown
 * in its place in a list.
 */
public class Material implements Serializable {
    private static final long serialVersionUID = 1L;

    // material store

    // ads
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
