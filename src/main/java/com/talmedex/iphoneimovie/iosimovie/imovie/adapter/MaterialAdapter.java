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
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of downloaded materials: icon and name.
 */
public class MaterialAdapter extends BaseAdapter {
    private final Context context;
    private final DisplayImageOptions imageOptions;
    private List<Material> materials;

    public MaterialAdapter(Context context, List<Material> materials, int mode) {
        this.context = context;
        this.materials = materials;
        imageOptions = ImageOptionsUtil.createOptions(R.drawable.ic_load_bg, true, true, false);
    }

    public void setList(List<Material> materials) {
        this.materials = materials;
        notifyDataSetChanged();
    }

    /** Lets go of the rows when the page's view is gone. */
    public void release() {
        materials = new ArrayList<Material>();
    }

    @Override
    public int getCount() {
        return materials == null ? 0 : materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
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
        Material material = materials.get(position);
        ((TextView) convertView.findViewById(R.id.tv_material_local)).setText(material.getMaterial_name());
        VideoEditorApplication.getInstance().displayImage(material.getMaterial_icon(), (ImageView) convertView.findViewById(R.id.iv_material_local), imageOptions);
        return convertView;
    }
}
