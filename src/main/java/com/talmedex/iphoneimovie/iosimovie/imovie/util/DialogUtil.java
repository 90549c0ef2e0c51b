package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's dialogs.
 */
public class DialogUtil {

    // settings

    // material store

    // share

    /** A one-button notice: the button closes it, then runs the listener. */
    public static Dialog showDialog(Context context, String title, String message, boolean cancelable,
            final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        return dialog;
    }
}
