package com.talmedex.iphoneimovie.iosimovie.imovie.control;

import android.content.Context;

import java.io.File;

// TEMP until engine lands: built by ThirdPartVaultHelper, compiled with ExportNotifier
public class VideoFileHandler {
    public VideoFileHandler(Context context, File file) {
    }
}
