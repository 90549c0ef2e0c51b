package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.util.List;

/**
 * A page of the effect categories.
 */
public class MaterialFxCategoryResult {
    private List<MaterialCategory> fxTypelist;

    public List<MaterialCategory> getFxTypelist() {
        return fxTypelist;
    }
}
