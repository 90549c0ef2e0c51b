package com.talmedex.iphoneimovie.iosimovie.imovie.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * The store materials known on this device: those downloaded, and those only looked at, which
 * are no longer shown as new.
 */
public class MaterialDao {
    private final DbManager db;
    private final Gson gson = new Gson();

    MaterialDao(DbManager db) {
        this.db = db;
    }

    /**
     * Records the material. A download replaces the record; a look only adds one when there is
     * none, so a downloaded material stays downloaded.
     */
    public void save(Material material, boolean downloaded) {
        ContentValues values = new ContentValues();
        values.put("id", material.getId());
        values.put("material_type", material.getMaterial_type());
        values.put("downloaded", downloaded ? 1 : 0);
        values.put("time", System.currentTimeMillis());
        values.put("data", gson.toJson(material));
        db.getWritableDatabase().insertWithOnConflict("material", null, values,
                downloaded ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The material's record, null when there is none. */
    public Material getMaterial(int id) {
        List<Material> list = query("id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The downloaded materials of the type, newest first; null when the database can't be read. */
    public List<Material> getMaterialsByType(int type) {
        try {
            return query("material_type = ? AND downloaded = 1", String.valueOf(type));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<Material> query(String where, String... args) {
        List<Material> list = new ArrayList<Material>();
        Cursor cursor = db.getReadableDatabase().query("material", new String[]{"data"}, where, args, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), Material.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
