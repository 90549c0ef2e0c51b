package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small dialog with a spinning progress, shown while a list loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
