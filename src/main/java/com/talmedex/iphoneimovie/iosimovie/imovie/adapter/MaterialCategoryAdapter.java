/*
 * Backs a grid of MaterialCategory entries held in the adapter's own list. setList and addList
 * change that list and notify the view, and getView binds each row's name, new mark and icon. The
 * new mark shows whenever ver_code and old_code differ, in either direction. Icons load through
 * the application's image loader, using display options built once in the constructor.
 */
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
import com.talmedex.iphoneimovie.iosimovie.imovie.db.MaterialCategoryDao;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialCategory;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of store categories: icon and name, with a "new" mark while the category's version differs
 * from the one last seen.
 */
public class MaterialCategoryAdapter extends BaseAdapter {
    private final Context context;
    private final DisplayImageOptions imageOptions;
    /**
     * addAll copies the caller's elements into this list, so later changes to a list the caller
     * passed in do not reach the grid.
     */
    private final List<MaterialCategory> categories = new ArrayList<MaterialCategory>();

    public MaterialCategoryAdapter(Context context, boolean pushOpen, int categoryType, MaterialCategoryDao categoryDao) {
        this.context = context;
        imageOptions = ImageOptionsUtil.createOptions(R.drawable.ic_load_bg, true, true, false);
    }

    public void setList(List<MaterialCategory> list) {
        // Clearing first makes setList replace the items rather than append to them, and the one
        // notify call happens inside addList. The list must not be null, since addAll throws on
        // null.
        categories.clear();
        addList(list);
    }

    public void addList(List<MaterialCategory> list) {
        categories.addAll(list);
        notifyDataSetChanged();
    }

    public MaterialCategory getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when no recycled row is given. A recycled row is fully rebound below,
        // new-mark visibility included, so nothing carries over from the category it last showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_material_category, parent, false);
        }
        MaterialCategory category = categories.get(position);
        ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(category.getName());
        // Example: ver_code 5 with old_code 4 shows the mark, and equal codes hide it with GONE so
        // it takes no space.
        convertView.findViewById(R.id.iv_category_new).setVisibility(category.getVer_code() != category.getOld_code() ? View.VISIBLE : View.GONE);
        VideoEditorApplication.getInstance().displayImage(category.getIcon_url(), (ImageView) convertView.findViewById(R.id.iv_category_icon), imageOptions);
        return convertView;
    }
}
