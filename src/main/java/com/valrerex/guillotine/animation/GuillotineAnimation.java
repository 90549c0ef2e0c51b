/*
 * GuillotineBuilder wires the open view's click to open and the close view's click to close. Both
 * animate the menu's rotation between -90 and 0 degrees about a pivot at the close view's centre,
 * recomputed before each run. The closing flag and the menu's visibility together decide which
 * transitions run. Open runs when the menu is hidden or mid-close; close runs only when it is
 * visible and not already closing. The sibling view with id "overlay" follows the menu's
 * visibility.
 */
package com.valrerex.guillotine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.moder.ModUtils;

/**
 * A menu that swings down over the screen like a blade, turning about the centre of its close
 * button, and swings back up. While it is open the overlay beside it in its parent shows.
 */
public class GuillotineAnimation {
    /**
     * Rotation in degrees. -90 turns the menu a quarter turn counterclockwise about the pivot, and
     * 0 is upright.
     */
    private static final float CLOSED = -90f;
    private static final float OPENED = 0f;
    /**
     * Length in ms of both the open and the close animation.
     */
    private static final long DURATION = 600;

    private final View guillotineView;
    private final View closeView;
    private final long startDelay;
    /**
     * True from the start of a close until that close ends or an open interrupts it.
     */
    private boolean closing;

    private GuillotineAnimation(GuillotineBuilder builder) {
        guillotineView = builder.guillotineView;
        closeView = builder.closeView;
        startDelay = builder.startDelay;
        builder.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Without this the menu starts as laid out. If it is visible, open then returns at once
        // until a close has run.
        if (builder.closedOnStart) {
            guillotineView.setRotation(CLOSED);
            guillotineView.setVisibility(View.INVISIBLE);
        }
    }

    public void open() {
        // Ignores open when the menu is already open. An open during a close goes ahead and
        // restarts the rotation from CLOSED.
        if (guillotineView.getVisibility() == View.VISIBLE && !closing) {
            return;
        }
        closing = false;
        setPivot();
        ObjectAnimator animator = ObjectAnimator.ofFloat(guillotineView, "rotation", CLOSED, OPENED);
        // The start delay applies to opening only.
        animator.setStartDelay(startDelay);
        animator.setDuration(DURATION);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the animation starts rather than at once, so during a
                // start delay the menu stays hidden.
                guillotineView.setVisibility(View.VISIBLE);
                showOverlay(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void close() {
        // Ignores close while a close is already running or when the menu is hidden.
        if (closing || guillotineView.getVisibility() != View.VISIBLE) {
            return;
        }
        closing = true;
        setPivot();
        ObjectAnimator animator = ObjectAnimator.ofFloat(guillotineView, "rotation", OPENED, CLOSED);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An open during this close sets closing to false, so the late end of this
                // animation does not hide the reopened menu or its overlay.
                if (closing) {
                    closing = false;
                    guillotineView.setVisibility(View.INVISIBLE);
                    showOverlay(View.INVISIBLE);
                }
            }
        });
        animator.start();
    }

    /** Turns about the centre of the close button. */
    private void setPivot() {
        float x = closeView.getWidth() / 2f;
        float y = closeView.getHeight() / 2f;
        // Adds the left and top of each view from the close view up to the menu, which puts the
        // pivot in the menu's own coordinates. A 48x48 close view at (16, 8) directly inside the
        // menu gives a pivot of (40, 32). If the close view is not inside the menu, the walk goes
        // up to the root.
        for (View v = closeView; v != guillotineView && v.getParent() instanceof View; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        guillotineView.setPivotX(x);
        guillotineView.setPivotY(y);
    }

    private void showOverlay(int visibility) {
        if (guillotineView.getParent() instanceof View) {
            // findViewById searches the menu's parent and all its descendants, so an overlay
            // nested anywhere under it is found. When none is found nothing changes.
            View overlay = ((View) guillotineView.getParent()).findViewById(ModUtils.findViewId(guillotineView.getContext(), "overlay"));
            if (overlay != null) {
                overlay.setVisibility(visibility);
            }
        }
    }

    public static class GuillotineBuilder {
        private final View guillotineView;
        private final View closeView;
        private final View openView;
        private long startDelay;
        private boolean closedOnStart;

        /**
         * All three views are needed. build() installs click listeners on openView and closeView,
         * replacing any listeners they already had.
         */
        public GuillotineBuilder(View guillotineView, View closeView, View openView) {
            this.guillotineView = guillotineView;
            this.closeView = closeView;
            this.openView = openView;
        }

        public GuillotineBuilder setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean closedOnStart) {
            this.closedOnStart = closedOnStart;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
