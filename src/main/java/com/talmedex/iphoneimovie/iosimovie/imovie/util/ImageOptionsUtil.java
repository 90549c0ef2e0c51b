/*
 * Builds image loader display options that use one placeholder image for loading, empty-URI and
 * failed loads.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options: a placeholder shown while loading and on failure, and the caches.
 */
public class ImageOptionsUtil {

    public static DisplayImageOptions createOptions(int placeholderRes, boolean cacheInMemory, boolean cacheOnDisk, boolean considerExif) {
        // RGB_565 stores a pixel in 2 bytes instead of the 4 of ARGB_8888, halving bitmap memory
        // at the cost of alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(considerExif)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
