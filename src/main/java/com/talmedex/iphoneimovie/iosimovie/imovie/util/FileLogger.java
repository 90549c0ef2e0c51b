/*
 * Appends one timestamped line per call to a named file in the app's files folder. A lazily
 * created single instance serialises writes, and failures are logged rather than thrown.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends timestamped lines to log files in the app's files folder.
 */
public class FileLogger {
    private static FileLogger instance;

    public static synchronized FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;
    }

    /**
     * The true flag appends, so each call adds a line such as "2020-01-31 09:05:00 text" without
     * touching earlier ones. Being synchronized keeps lines from two threads from interleaving
     * through this instance.
     */
    public synchronized void write(String fileName, String text) {
        File file = new File(VideoEditorApplication.getInstance().getFilesDir(), fileName);
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(DateFormatter.format("yyyy-MM-dd HH:mm:ss") + " " + text + "\n");
        } catch (IOException e) {
            Logger.e("FileLogger", e.getMessage());
        }
    }
}
