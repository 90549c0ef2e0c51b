/*
 * Shows the premium layout in the bottom dialog style, with the style, layout and buttons looked
 * up by name at runtime. The get button starts the purchase flow with a home-premium source tag,
 * then closes the dialog. The close button only dismisses it.
 */
package com.valrerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.moder.ModUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

/**
 * Offers the premium version; its button opens the store page where it is bought.
 */
public class DialogPremium extends Dialog {

    public DialogPremium(Context context) {
        super(context, ModUtils.getIdStyle(context, "BottomDialog"));
        setContentView(ModUtils.getIdLayout(context, "dialog_premium"));
        findViewById(ModUtils.findViewId(context, "btn_premium_get")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source tag is passed already URL-encoded, with %3D standing for "=".
                VideoEditorApplication.startProPurchase(getContext(), "utm_source%3Dhome_premium");
                dismiss();
            }
        });
        findViewById(ModUtils.findViewId(context, "btn_premium_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
