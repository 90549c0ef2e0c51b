/*
 * Adapts SiteInfoBean entries to the shared local-item base adapter. Each shows its giphyTitle and
 * an image read from a local file.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.adapter;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;

import java.io.File;
import java.util.List;

/**
 * Grid of downloaded GIF stickers, each shown from its file with its title.
 */
public class SiteAdapter extends LocalItemAdapter<SiteInfoBean> {

    public SiteAdapter(Context context, List<SiteInfoBean> sites, int type) {
        super(context, sites, false);
    }

    public void setSites(List<SiteInfoBean> sites) {
        setItems(sites);
    }

    @Override
    String nameOf(SiteInfoBean site) {
        return site.giphyTitle;
    }

    @Override
    String imageUriOf(SiteInfoBean site) {
        return "file://" + new File(site.sFilePath, site.sFileName).getPath();
    }
}
