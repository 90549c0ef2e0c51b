package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.util.List;

/**
 * A page of the music categories, with the music tags.
 */
public class MaterialMusicCategoryResult {
    private List<MaterialCategory> musicTypelist;
    private List<MusicTag> musicTaglist;

    public List<MaterialCategory> getMusicTypelist() {
        return musicTypelist;
    }

    public List<MusicTag> getMusicTaglist() {
        return musicTaglist;
    }
}
