/*
 * Shows a dialog saying a newer app version is needed, with a button that opens the app's store
 * page.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

/**
 * Tells the user that a newer version of the app is needed and offers its store page.
 */
public class VersionUpdateUtil {

    public static void showUpdateDialog(final Context context) {
        // The builder shows the dialog directly and nothing is returned, so the caller cannot
        // dismiss it later.
        new AlertDialog.Builder(context)
                .setMessage(R.string.material_need_update)
                .setPositiveButton(R.string.material_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store address comes from VideoEditorApplication.googlePlayUrl and is
                        // opened with a plain view intent.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VideoEditorApplication.googlePlayUrl)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
