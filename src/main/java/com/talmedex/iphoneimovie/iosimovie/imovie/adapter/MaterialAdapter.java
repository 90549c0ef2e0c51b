/*
 * Adapts Material entries to the shared local-item base adapter. Each entry's material name is its
 * name and its icon URL is its image, and setList replaces the items through the base class's
 * setItems.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.adapter;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;

import java.util.List;

/**
 * Grid of downloaded materials: icon and name.
 */
public class MaterialAdapter extends LocalItemAdapter<Material> {

    public MaterialAdapter(Context context, List<Material> materials, int mode) {
        super(context, materials, true);
    }

    public void setList(List<Material> materials) {
        setItems(materials);
    }

    @Override
    String nameOf(Material material) {
        return material.getMaterial_name();
    }

    @Override
    String imageUriOf(Material material) {
        return material.getMaterial_icon();
    }
}
