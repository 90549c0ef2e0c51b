/*
 * Lays out every adapter item side by side in onLayout, shifted left by a scroll offset kept
 * within 0..maxOffset. A GestureDetector turns touches into drags, flings and taps. Flings are
 * stepped by a Scroller and a self-reposting runnable. Each offset change goes through
 * scrollToOffset, which requests a new layout rather than scrolling the view. Adapter changes set
 * dataChanged, so the next layout rebuilds all children. Scroll state changes are reported to the
 * optional listener once per change.
 */
package com.valrerex.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right at the list's height, scrolled and flung sideways. A tap on an
 * item is an item click; a tap beside the items goes to the click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnScrollStateChangedListener {
        enum ScrollState {SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING}

        void onScrollStateChanged(ScrollState scrollState);
    }

    private ListAdapter adapter;
    private boolean dataChanged;
    private int offset;
    private int maxOffset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private OnClickListener clickListener;
    private OnScrollStateChangedListener scrollStateListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    /**
     * Registered on the adapter. A change rebuilds the children at the next layout and keeps the
     * offset. An invalidation also resets the offset to the start.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            offset = 0;
            requestLayout();
        }
    };

    /**
     * Advances a fling by one frame: it moves to the scroller's current x and posts itself again
     * until the scroller finishes, then reports idle.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollToOffset(scroller.getCurrX());
                post(this);
            } else {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling when a finger touches down. Returning true is needed so
                // the detector goes on to report scrolls, flings and taps for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                // distanceX is the previous x minus the current x. Dragging left gives a positive
                // value, which raises the offset and moves the content left.
                scrollToOffset(offset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                // Velocity is negated because the offset grows opposite to finger motion. The min
                // and max x of 0..maxOffset keep the fling inside the content.
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The hit test uses x only. Child index i equals the adapter position because
                // onLayout adds exactly one child per adapter item, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                if (clickListener != null) {
                    clickListener.onClick(HorizontalListView.this);
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so that its data changes no longer trigger layouts
        // here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the left, and all its children are built at the next
        // layout.
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept. This method and setSelection only satisfy AdapterView.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Taps beside the items; AdapterView itself takes no click listener. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        // The listener fires only on a real change, so the many onScroll calls of one drag report
        // touch scroll once.
        if (state != scrollState) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
        }
    }

    private void scrollToOffset(int x) {
        // maxOffset comes from the last layout. With maxOffset 300, x = 350 gives 300 and x = -20
        // gives 0.
        offset = Math.max(0, Math.min(maxOffset, x));
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector reports nothing when a finger lifts after a drag, so the end of a touch
        // scroll is caught here. It runs after the detector: a fling on ACTION_UP has already
        // switched the state to fling, so the fling is not cut to idle.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Every item is rebuilt from the adapter with a null convertView, so all item views
            // exist at once and none are reused.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Children without their own layout params wrap their width and fill the
                    // list's height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without requesting another layout. requestLayout
                // would loop here, because this code runs inside layout.
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int height = bottom - top;
        // The first child starts left of zero by the offset, so content scrolled past the left
        // edge is laid out off screen.
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A positive fixed width is used exactly. WRAP_CONTENT and MATCH_PARENT are negative
            // constants, so those children are measured at their natural width. The height is
            // always the list's own.
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // x + offset is the total content width, and maxOffset is how far that overflows the list.
        // Three 200 px items in a 450 px list give 600 - 450 = 150; content narrower than the list
        // gives 0.
        maxOffset = Math.max(0, x + offset - (right - left));
    }
}
