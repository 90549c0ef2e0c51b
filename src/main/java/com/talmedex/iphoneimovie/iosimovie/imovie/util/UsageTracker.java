/*
 * Counts in memory how often each file has been used per kind, through a lazily created single
 * instance.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the media files the exports have used, by kind (clip_image, clip_video), and how often.
 */
public class UsageTracker {
    private static UsageTracker instance;
    /**
     * Keys are "kind:path"; the LinkedHashMap keeps them in order of first use. Counts live only
     * as long as the process.
     */
    private final Map<String, Integer> uses = new LinkedHashMap<String, Integer>();

    public static synchronized UsageTracker getInstance() {
        if (instance == null) {
            instance = new UsageTracker();
        }
        return instance;
    }

    public synchronized void track(String path, String kind) {
        String key = kind + ":" + path;
        Integer count = uses.get(key);
        // The first use stores 1; tracking "clip_video:/a.mp4" twice leaves 2.
        uses.put(key, count == null ? 1 : count + 1);
        Logger.d("UsageTracker", key + " used " + uses.get(key));
    }
}
