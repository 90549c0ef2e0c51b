/*
 * Wraps a HeaderGridView in a SwipeRefreshLayout and overlays a bottom progress bar. The grid's
 * scroll listener asks OnLoadMoreListener for more when the unseen positions fall to itemsLeft or
 * fewer. The loadingMore flag blocks repeat requests until showMoreProgress's state is cleared,
 * either by hideMoreProgress or by a data change in the adapter, which also stops the refresh
 * spinner.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.WrapperListAdapter;

/**
 * A grid with header rows, pull-to-refresh and load-more: it asks its OnLoadMoreListener for more
 * when scrolled near the end and shows a progress at the bottom while more loads. A change of the
 * adapter's data ends the refresh and the load-more. The grid's column count is the layout's
 * android:numColumns (2 when not given).
 */
public class SuperHeaderGridview extends FrameLayout {
    private final SwipeRefreshLayout swipeToRefresh;
    private final HeaderGridView list;
    private final ProgressBar moreProgress;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Threshold of unseen positions below the visible ones, set through setOnLoadMoreListener; 0
     * until then.
     */
    private int itemsLeft;
    /**
     * True from a load-more request until hideMoreProgress or a data change, so one scroll burst
     * asks only once.
     */
    private boolean loadingMore;

    public SuperHeaderGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new HeaderGridView(context);
        // numColumns is read from the android namespace of the layout attributes, with 2 when it
        // is absent or there are no attributes.
        list.setNumColumns(attrs == null ? 2 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListAdapter adapter = list.getAdapter();
                // The wrapped adapter's count leaves out header positions, so a grid with only
                // headers never asks for more. The cast holds because HeaderGridView always wraps
                // a non-null adapter.
                int count = adapter == null ? 0 : ((WrapperListAdapter) adapter).getWrappedAdapter().getCount();
                if (loadMoreListener != null && !loadingMore && count > 0
                        && totalItemCount - (firstVisibleItem + visibleItemCount) <= itemsLeft) {
                    // The flag is set before the callback, so further scroll events during the
                    // request do not ask again.
                    loadingMore = true;
                    // The third argument is the position just after the last visible one, counted
                    // in the grid's positions, headers included.
                    loadMoreListener.onLoadMore(count, itemsLeft, firstVisibleItem + visibleItemCount);
                }
            }
        });
        swipeToRefresh = new SwipeRefreshLayout(context);
        // The grid is the refresh layout's only child, so pulling down at the top of the grid
        // starts a refresh.
        swipeToRefresh.addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(swipeToRefresh, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(GONE);
        // Added after the refresh layout, the progress bar draws above the grid at the bottom
        // centre.
        addView(moreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public HeaderGridView getList() {
        return list;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
        // Registered on the adapter passed in, not its wrapper, so the adapter must not be null.
        // Any data change ends both the refresh and the load-more state.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                swipeToRefresh.setRefreshing(false);
                hideMoreProgress();
            }
        });
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeToRefresh.setOnRefreshListener(listener);
    }

    public void setRefreshColors(int color1, int color2, int color3, int color4) {
        swipeToRefresh.setColorSchemeColors(color1, color2, color3, color4);
    }

    /** Asks the listener for more once fewer than itemsLeft positions are below the visible ones. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, int itemsLeft) {
        this.loadMoreListener = listener;
        // Both are read on every scroll event, so they take effect from the next scroll.
        this.itemsLeft = itemsLeft;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void showMoreProgress() {
        // Marks loading as well, so scrolling does not trigger another request while the bar
        // shows.
        loadingMore = true;
        moreProgress.setVisibility(VISIBLE);
    }

    public void hideMoreProgress() {
        // Clearing the flag lets the next scroll near the end ask for more again.
        loadingMore = false;
        moreProgress.setVisibility(GONE);
    }
}
