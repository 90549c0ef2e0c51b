package com.talmedex.iphoneimovie.iosimovie.imovie.control;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.db.MaterialDao;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.Material;

/**
 * The store's record of the materials on this device, kept in the app's database.
 */
public class DownloadManager {
    private final MaterialDao materialDao;

    public DownloadManager(Context context) {
        materialDao = ((VideoEditorApplication) context.getApplicationContext()).getDbManager().materialDao;
    }

    /** The material's record, null when the device has none, so the material is still new. */
    public Material getMaterialById(int id) {
        return materialDao.getMaterial(id);
    }

    /** Records that the user has looked at the material, which is then no longer new. */
    public void updateNewState(Material material) {
        materialDao.save(material, false);
    }
}
