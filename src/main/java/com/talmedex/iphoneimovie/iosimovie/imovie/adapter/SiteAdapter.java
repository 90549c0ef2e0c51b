package com.talmedex.iphoneimovie.iosimovie.imovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of downloaded GIF stickers, each shown from its file with its title.
 */
public class SiteAdapter extends BaseAdapter {
    private final Context context;
    private final DisplayImageOptions imageOptions;
    private List<SiteInfoBean> sites;

    public SiteAdapter(Context context, List<SiteInfoBean> sites, int type) {
        this.context = context;
        this.sites = sites;
        imageOptions = ImageOptionsUtil.createOptions(R.drawable.ic_load_bg, true, false, false);
    }

    public void setSites(List<SiteInfoBean> sites) {
        this.sites = sites;
        notifyDataSetChanged();
    }

    /** Lets go of the rows when the page's view is gone. */
    public void release() {
        sites = new ArrayList<SiteInfoBean>();
    }

    @Override
    public int getCount() {
        return sites == null ? 0 : sites.size();
    }

    @Override
    public Object getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_material_local, parent, false);
        }
        SiteInfoBean site = sites.get(position);
        ((TextView) convertView.findViewById(R.id.tv_material_local)).setText(site.giphyTitle);
        VideoEditorApplication.getInstance().displayImage("file://" + new File(site.sFilePath, site.sFileName).getPath(),
                (ImageView) convertView.findViewById(R.id.iv_material_local), imageOptions);
        return convertView;
    }
}
