package com.talmedex.iphoneimovie.iosimovie.imovie.badge;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

import java.io.File;

// TEMP until settings lands: the material store's members only.
/**
 * Where the app keeps its files: the material folders under the app's storage.
 */
public class UrlConfig {

    private static String getRootPath() {
        VideoEditorApplication app = VideoEditorApplication.getInstance();
        File dir = app.getExternalFilesDir(null);
        return (dir != null ? dir : app.getFilesDir()).getPath();
    }

    public static String getThemeMaterialPath() {
        return getRootPath() + "/material/theme";
    }

    public static String getThemeFxMaterialPath() {
        return getRootPath() + "/material/themefx";
    }

    public static String getGiphyMaterialPath() {
        return getRootPath() + "/material/giphy";
    }
}
