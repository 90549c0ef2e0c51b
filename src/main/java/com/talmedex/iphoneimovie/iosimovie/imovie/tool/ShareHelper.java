package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

import java.io.File;

/**
 * Shares an exported video through WeChat's own share page. A share that can't start (WeChat
 * missing, no such file) is reported to the caller's ShareCallback.
 */
public class ShareHelper {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static ShareHelper instance;
    /** Reads a share result handed back in a screen's intent. */
    public final ResultHandler handler = new ResultHandler();

    public interface ShareCallback {
        void onShareFailed();
    }

    public static class ResultHandler {
        /**
         * No WeChat SDK is built in, so no share result comes back in an intent: there is nothing
         * to handle and this answers false.
         */
        public boolean handleIntent(Intent intent, ShareCallback callback) {
            return false;
        }
    }

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public static void shareVideo(Activity activity, ShareCallback callback, String path) {
        File file = new File(path);
        if (!VideoEditorApplication.isAppInstalled(activity, WECHAT_PACKAGE) || !file.isFile()) {
            callback.onShareFailed();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onShareFailed();
        }
    }
}
