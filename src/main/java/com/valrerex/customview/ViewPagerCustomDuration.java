/*
 * At construction, uses reflection to replace ViewPager's private scroller with a subclass that
 * multiplies each requested scroll duration by factor. The pager's static interpolator is reused,
 * so the motion curve is unchanged. If reflection fails, a warning is logged and the pager keeps
 * scrolling at its own speed, so setScrollDurationFactor has no effect.
 */
package com.valrerex.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes by code scroll slower or faster by a factor.
 */
public class ViewPagerCustomDuration extends ViewPager {
    private ScrollerCustomDuration scroller;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        replaceScroller();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    /** Puts a scroller of our own in place of the pager's, keeping its interpolator. */
    private void replaceScroller() {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // The static field is read with a null receiver, so the new scroller eases exactly
            // like the pager's.
            scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            Log.w("ViewPagerCustomDuration", "scroll duration stays the pager's own: " + e);
        }
    }

    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    private static class ScrollerCustomDuration extends Scroller {
        /**
         * 1 keeps the pager's duration and 2 doubles it: a 250 ms page change then takes 500 ms.
         */
        double factor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Only this five-argument overload is scaled. The int cast truncates, so 333 ms at
            // factor 0.5 gives 166.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
