/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here. Only the members the
 * app calls: no ad is ever filled; every load ends in the SDK's no-fill error callback.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
    }
}
