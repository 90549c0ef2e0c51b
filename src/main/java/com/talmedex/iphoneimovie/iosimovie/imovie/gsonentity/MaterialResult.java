package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.util.ArrayList;

/**
 * A page of the store's material list: the materials, whose icon and picture paths are relative
 * to resource_url.
 */
public class MaterialResult {
    private String resource_url;
    private ArrayList<Material> materiallist;

    public String getResource_url() {
        return resource_url;
    }

    public ArrayList<Material> getMateriallist() {
        return materiallist;
    }
}
