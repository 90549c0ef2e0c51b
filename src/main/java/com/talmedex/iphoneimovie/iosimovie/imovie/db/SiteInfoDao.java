package com.talmedex.iphoneimovie.iosimovie.imovie.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Finished downloads, one row per material or GIF sticker, holding the download's record.
 */
public class SiteInfoDao {
    private final DbManager db;
    private final Gson gson = new Gson();

    SiteInfoDao(DbManager db) {
        this.db = db;
    }

    /** Records a finished download, replacing the material's earlier one. */
    public void save(SiteInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("download_key", bean.getKey());
        values.put("material_id", bean.materialGiphyId != null ? null : Integer.valueOf(bean.materialID));
        values.put("giphy_id", bean.materialGiphyId);
        values.put("time", System.currentTimeMillis());
        values.put("data", gson.toJson(bean));
        db.getWritableDatabase().insertWithOnConflict("site_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The download record of the store material, null when it was never downloaded. */
    public SiteInfoBean getSiteInfo(int materialId) {
        List<SiteInfoBean> list = query("material_id = ?", String.valueOf(materialId));
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteSiteInfo(int materialId) {
        db.getWritableDatabase().delete("site_info", "material_id = ?", new String[]{String.valueOf(materialId)});
    }

    /** The downloaded GIF stickers, newest first; null when the database can't be read. */
    public List<SiteInfoBean> getSiteInfoList() {
        try {
            return query("giphy_id IS NOT NULL");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The downloaded GIF stickers by their id. */
    public Hashtable<String, SiteInfoBean> getDownloadedMap() {
        Hashtable<String, SiteInfoBean> map = new Hashtable<String, SiteInfoBean>();
        for (SiteInfoBean bean : query("giphy_id IS NOT NULL")) {
            map.put(bean.materialGiphyId, bean);
        }
        return map;
    }

    private List<SiteInfoBean> query(String where, String... args) {
        List<SiteInfoBean> list = new ArrayList<SiteInfoBean>();
        Cursor cursor = db.getReadableDatabase().query("site_info", new String[]{"data"}, where, args, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), SiteInfoBean.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
