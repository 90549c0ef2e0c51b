package org.xvideo.videoeditor.database;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;

/**
 * Base addresses of the app's servers. They come from the settings server_url (release) and
 * server_url_test (test), read at start; isConnRelUrl picks between them.
 */
public class ConfigServer {
    public static String SERVER_URL = "";
    public static String TEST_SERVER_URL = "";
    public static boolean isConnRelUrl = true;

    public static void init(Context context) {
        SERVER_URL = context.getString(R.string.server_url);
        TEST_SERVER_URL = context.getString(R.string.server_url_test);
        isConnRelUrl = ActivityUtils.isReleaseServer(context);
    }

    /** The server in use: the release server, or the test server when switched. */
    public static String getServerUrl() {
        return isConnRelUrl ? SERVER_URL : TEST_SERVER_URL;
    }

    /** The API server; the content-delivery copy (cdn) is the same server here. */
    public static String getZoneUrl(boolean cdn) {
        return getServerUrl();
    }

    public static String getVSZoneUrl() {
        return getServerUrl();
    }

    public static String getVSUploadZoneUrl() {
        return getServerUrl();
    }

    /** The material list service; the action name follows. */
    public static String getMaterialUrl(boolean cdn) {
        return getZoneUrl(cdn) + "/materialClient/index.htm?actionId=";
    }

    /** The app-icon badge service; the action name follows. */
    public static String getBadgeAppIconUrl() {
        return getServerUrl() + "/badgeClient/index.htm?actionId=";
    }
}
