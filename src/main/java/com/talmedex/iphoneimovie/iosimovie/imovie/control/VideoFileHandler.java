package com.talmedex.iphoneimovie.iosimovie.imovie.control;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a newly exported video to the media store, so that galleries and players list it.
 */
public class VideoFileHandler {

    public VideoFileHandler(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, null);
    }
}
