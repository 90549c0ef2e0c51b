package com.talmedex.iphoneimovie.iosimovie.imovie.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MaterialCategory;

/**
 * The version of each store category last seen on this device.
 */
public class MaterialCategoryDao {
    private final DbManager db;

    public MaterialCategoryDao(Context context) {
        db = ((VideoEditorApplication) context.getApplicationContext()).getDbManager();
    }

    /** The version last seen, 0 when the category was never opened. */
    public int getVersion(int id) {
        Cursor cursor = db.getReadableDatabase().query("material_category", new String[]{"ver_code"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Records the category's current version as seen. */
    public void save(MaterialCategory category) {
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("ver_code", category.getVer_code());
        db.getWritableDatabase().insertWithOnConflict("material_category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
