/*
 * Wraps a caller-supplied adapter and item listener in a dialog built from the dialog_list layout;
 * item clicks go to the caller's listener and the OK button dismisses the dialog.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;

/**
 * A titled list in a dialog, closed by its own button (the changelog).
 */
public class ChangelogDialog extends Dialog {

    public ChangelogDialog(Context context, String title, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        super(context, R.style.fade_dialog_style);
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.dialog_list);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ListView list = (ListView) findViewById(R.id.lv_dialog);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        findViewById(R.id.bt_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Whether the back key and a touch outside close the dialog. */
    public void applyCancelable(Dialog dialog, boolean cancelable) {
        // Acts on the dialog passed in, not necessarily this one; pass this dialog to change its
        // own behaviour.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }
}
