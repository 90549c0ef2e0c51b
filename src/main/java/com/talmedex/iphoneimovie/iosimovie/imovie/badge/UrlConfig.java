/*
 * Builds the app's directory paths from the application's storage root, all under the 1iMovie
 * folder.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.badge;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

import java.io.File;

/**
 * Where the app keeps its files: its folder under the storage in use.
 */
public class UrlConfig {

    public static String getAppDir() {
        // Ends with a separator, so child names are appended directly. For example, a root of
        // /sdcard gives /sdcard/1iMovie/.
        return VideoEditorApplication.getStorageRoot() + File.separator + "1iMovie" + File.separator;
    }

    public static String getMusicDir() {
        return getAppDir() + "music" + File.separator;
    }

    /**
     * Unlike the app and music directories, the material paths have no trailing separator, so
     * callers must add one before appending a file name.
     */
    public static String getThemeMaterialPath() {
        return getAppDir() + "material" + File.separator + "theme";
    }

    public static String getThemeFxMaterialPath() {
        return getAppDir() + "material" + File.separator + "themefx";
    }

    public static String getGiphyMaterialPath() {
        return getAppDir() + "material" + File.separator + "giphy";
    }
}
