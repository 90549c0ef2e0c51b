package com.xvideostudio.videoeditor.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's debug and ad-channel switches, and the changelog read from the assets.
 */
public class Tools {

    /** Whether this is a debuggable build. */
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the Tuia app-ad channel is built in; this build has none. */
    public static boolean isTuiaAppad(Context context) {
        return false;
    }

    /** The changelog asset in the app's language, or with fallback the English one. */
    public static String getChangelogPath(Context context, boolean fallback) {
        return "changelog/changelog_" + (fallback ? "en" : context.getResources().getConfiguration().locale.getLanguage()) + ".txt";
    }

    /** The text of an asset, "" when it can't be read. */
    public static String readFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The changelog's entries: blocks of lines parted by a blank line, a version and its notes. */
    public static ArrayList<String> parseChangelog(String text) {
        ArrayList<String> entries = new ArrayList<>();
        for (String block : text.trim().split("\\n\\s*\\n")) {
            if (block.trim().length() > 0) {
                entries.add(block.trim());
            }
        }
        return entries;
    }
}
