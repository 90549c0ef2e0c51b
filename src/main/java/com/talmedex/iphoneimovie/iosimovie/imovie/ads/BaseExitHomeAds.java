/*
 * Base for exit-page ad channels. A subclass loads its ad and then calls initAds(Context), which
 * builds a vertical LinearLayout of fresh views and has fillAds put the ad's content into them.
 * The subclass also sets the loaded flag, which together with adView is the state this class
 * exposes.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An exit-page ad channel. When its ad has loaded, initAds builds the exit ad's view and the
 * channel fills it.
 */
public abstract class BaseExitHomeAds {
    private boolean isLoaded = false;
    /** The exit ad's view, built when an ad has loaded. */
    public View adView;

    protected abstract void fillAds(ImageView cover, ImageView icon, TextView body, TextView title, Button callToAction,
                                    LinearLayout choices, LinearLayout ctaContainer);

    public void initAds(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(context);
        ImageView icon = new ImageView(context);
        TextView title = new TextView(context);
        TextView body = new TextView(context);
        Button callToAction = new Button(context);
        LinearLayout choices = new LinearLayout(context);
        LinearLayout ctaContainer = new LinearLayout(context);
        // The call-to-action button sits inside its own container, so fillAds receives both the
        // button and the row that holds it.
        ctaContainer.addView(callToAction);
        // The order of the children fixes the layout from top to bottom: choices, cover, icon,
        // title, body, then the button row.
        for (View view : new View[]{choices, cover, icon, title, body, ctaContainer}) {
            layout.addView(view);
        }
        fillAds(cover, icon, body, title, callToAction, choices, ctaContainer);
        // adView is assigned only after fillAds returns, so the field keeps the previous view
        // until the new one has been filled.
        adView = layout;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }
}
