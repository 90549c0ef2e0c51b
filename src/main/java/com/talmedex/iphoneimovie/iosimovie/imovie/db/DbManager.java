package com.talmedex.iphoneimovie.iosimovie.imovie.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.SiteInfoBean;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloader;

/**
 * The app's database and its DAOs: the finished downloads (siteInfoDao), the materials known on
 * this device (materialDao) and the category versions seen (MaterialCategoryDao). It also pauses
 * downloads, whose records it keeps.
 */
public class DbManager extends SQLiteOpenHelper {
    public final SiteInfoDao siteInfoDao;
    public final MaterialDao materialDao;

    public DbManager(Context context) {
        super(context, "app.db", null, 1);
        siteInfoDao = new SiteInfoDao(this);
        materialDao = new MaterialDao(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE site_info (download_key TEXT PRIMARY KEY, material_id INTEGER, giphy_id TEXT, time INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE material (id INTEGER PRIMARY KEY, material_type INTEGER, downloaded INTEGER, time INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE material_category (id INTEGER PRIMARY KEY, ver_code INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void pauseDownload(SiteInfoBean bean) {
        MaterialDownloader.pauseDownload(bean);
    }
}
