package com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview;

/**
 * Asked for more items when the list is scrolled near its end.
 */
public interface OnLoadMoreListener {
    /**
     * @param itemCount      the items in the list's adapter
     * @param itemsLeft      how close to the end the list asks
     * @param lastVisible    the position after the last one visible
     */
    void onLoadMore(int itemCount, int itemsLeft, int lastVisible);
}
