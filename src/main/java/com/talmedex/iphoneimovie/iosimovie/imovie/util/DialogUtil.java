/*
 * Builds the app's dialogs and shows all of them except the pro offer. The message, confirm,
 * edit-text, evaluate and two-button dialogs go through buttonDialog. It inflates dialog_confirm,
 * hides an empty title or message, and wraps each button's listener so the dialog closes after the
 * listener runs. The public methods then adjust buttons before calling show. The single-choice,
 * list, pro and one-button notice dialogs are built separately, and createProDialog returns its
 * dialog without showing it.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ChangelogDialog;

/**
 * The app's dialogs.
 */
public class DialogUtil {

    /**
     * A list of choices with the selected one checked (none when it is out of range). A pick hands
     * its radio id (rb_0..rb_3) to the listener and closes the dialog.
     */
    public static Dialog showSingleChoiceDialog(Context context, String title, String[] items, int selected,
                                                final RadioGroup.OnCheckedChangeListener listener) {
        final Dialog dialog = new Dialog(context, R.style.fade_dialog_style);
        dialog.setContentView(R.layout.dialog_single_choice);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.rg_dialog);
        int[] ids = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3};
        // Only the first four items get a button, since only four radio ids exist. A selected
        // index such as -1 or 7 leaves every button unchecked.
        for (int i = 0; i < items.length && i < ids.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(ids[i]);
            button.setText(items[i]);
            button.setChecked(i == selected);
            group.addView(button);
        }
        // The listener is attached only after the buttons are added, so adding the preselected
        // checked button does not report a pick and close the dialog.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The caller's listener runs before the dismiss, while the dialog and group are
                // still intact.
                listener.onCheckedChanged(group, checkedId);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showMessageDialog(Context context, String message, boolean cancelable) {
        // With no title and a null OK listener, the OK button only closes the dialog. Hiding
        // cancel leaves it as the single button.
        Dialog dialog = buttonDialog(context, null, message, cancelable, null, null);
        dialog.findViewById(R.id.bt_dialog_cancel).setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                           View.OnClickListener okListener) {
        Dialog dialog = buttonDialog(context, title, message, cancelable, okListener, null);
        dialog.show();
        return dialog;
    }

    /** Asks for a text in dialog_edit. */
    public static Dialog showEditTextDialog(Context context, String title, View.OnClickListener okListener) {
        Dialog dialog = buttonDialog(context, title, null, true, okListener, null);
        // The edit field in dialog_confirm is made visible here; the OK listener gets only the
        // clicked view, not the text.
        dialog.findViewById(R.id.dialog_edit).setVisibility(View.VISIBLE);
        dialog.show();
        return dialog;
    }

    /** Offers to rate the app in the store or to send feedback. */
    public static Dialog showEvaluateDialog(Context context, View.OnClickListener feedbackListener,
                                            View.OnClickListener evaluateListener) {
        // The evaluate listener takes the OK slot and the feedback listener the cancel slot. The
        // buttons are then relabelled to match.
        Dialog dialog = buttonDialog(context, context.getString(R.string.evaluate_title),
                context.getString(R.string.evaluate_message), true, evaluateListener, feedbackListener);
        ((Button) dialog.findViewById(R.id.bt_dialog_ok)).setText(R.string.evaluate_ok);
        ((Button) dialog.findViewById(R.id.bt_dialog_cancel)).setText(R.string.evaluate_feedback);
        dialog.show();
        return dialog;
    }

    public static Dialog showTwoButtonDialog(Context context, String title, String message, boolean cancelable,
                                             View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Dialog dialog = buttonDialog(context, title, message, cancelable, okListener, cancelListener);
        dialog.show();
        return dialog;
    }

    /** A titled list, closed by its button; returned as the ChangelogDialog it is. */
    public static Dialog showListDialog(Context context, String title, ListAdapter adapter,
                                        AdapterView.OnItemClickListener listener) {
        // ChangelogDialog builds the titled list and its close button from the title, adapter and
        // item listener.
        ChangelogDialog dialog = new ChangelogDialog(context, title, adapter, listener);
        dialog.show();
        return dialog;
    }

    /** A title, a message and the buttons bt_dialog_ok and bt_dialog_cancel, each closing the dialog after its listener. */
    private static Dialog buttonDialog(Context context, String title, String message, boolean cancelable,
                                       View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.fade_dialog_style);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        // A null or empty title collapses the title view, so message-only dialogs show no blank
        // header. The message below follows the same rule.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        // Both buttons are always wired, so a button with a null listener still closes the dialog.
        dialog.findViewById(R.id.bt_dialog_ok).setOnClickListener(closing(dialog, okListener));
        dialog.findViewById(R.id.bt_dialog_cancel).setOnClickListener(closing(dialog, cancelListener));
        return dialog;
    }

    private static View.OnClickListener closing(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is skipped, so the button just dismisses.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        };
    }

    /** Offers pro for a pro material: the upgrade opens the store page where pro is bought. */
    public static Dialog createProDialog(final Context context, int proDialogType, final int materialType) {
        // The dialog is only created, so the caller must call show. The purchase is tagged with
        // the material type, for example type 3 gives "material_3".
        return new AlertDialog.Builder(context)
                .setTitle(R.string.material_pro_title)
                .setMessage(R.string.material_pro_message)
                .setPositiveButton(R.string.material_pro_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoEditorApplication.startProPurchase(context, "material_" + materialType);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** A one-button notice: the button closes it, then runs the listener. */
    public static Dialog showDialog(Context context, String title, String message, boolean cancelable,
            final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).create();
        // AlertDialog creates its buttons during show, so getButton would return null before this
        // call.
        dialog.show();
        // Replacing the button's click listener drops AlertDialog's own dismiss on click, so
        // dismiss is called here before the listener. The listener is called without a null check,
        // so it must be given.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        return dialog;
    }
}
