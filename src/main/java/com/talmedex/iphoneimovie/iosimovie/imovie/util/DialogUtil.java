package com.talmedex.iphoneimovie.iosimovie.imovie.util;

/**
 * The app's dialogs.
 */
public class DialogUtil {

    // settings

    // material store

    /** Offers pro for a pro material: the upgrade opens the store page where pro is bought. */
    public static android.app.Dialog createProDialog(final android.content.Context context, int proDialogType, final int materialType) {
        return new android.app.AlertDialog.Builder(context)
                .setTitle(com.talmedex.iphoneimovie.iosimovie.imovie.R.string.material_pro_title)
                .setMessage(com.talmedex.iphoneimovie.iosimovie.imovie.R.string.material_pro_message)
                .setPositiveButton(com.talmedex.iphoneimovie.iosimovie.imovie.R.string.material_pro_upgrade, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication.startProPurchase(context, "material_" + materialType);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    // share
}
