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
}
