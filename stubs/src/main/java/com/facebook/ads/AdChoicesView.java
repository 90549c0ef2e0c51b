/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here. Only the members the
 * app calls: no ad is ever filled; every load ends in the SDK's no-fill error callback.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
