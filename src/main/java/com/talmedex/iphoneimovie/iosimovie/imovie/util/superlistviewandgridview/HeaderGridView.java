/*
 * Extends GridView so header views sit above the adapter's items. Each header is wrapped in a
 * full-width cell, and the adapter passed to setAdapter is wrapped in HeaderAdapter, which puts
 * columns positions per header ahead of the real items. The headers, their cells and the column
 * count are shared between the grid and the adapter, so changing headers notifies the adapter and
 * the grid lays out again.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.util.superlistviewandgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows above its items, as a ListView has. A header spans the whole
 * row, so it takes one position per column: the first holds the header, the others keep its
 * height.
 */
public class HeaderGridView extends GridView {
    /**
     * headers and headerCells are kept index-aligned: the cell at index i wraps the header at
     * index i.
     */
    private final List<View> headers = new ArrayList<View>();
    private final List<FrameLayout> headerCells = new ArrayList<FrameLayout>();
    /**
     * Kept at least 1 because HeaderAdapter multiplies and divides positions by it.
     */
    private int columns = 1;
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // A value below 1, such as AUTO_FIT, counts here as a single column, while the grid itself
        // still gets the value passed in.
        columns = Math.max(1, numColumns);
        super.setNumColumns(numColumns);
    }

    public void addHeaderView(View view) {
        FrameLayout cell = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The cell is measured to the grid's inner width rather than one column's width,
                // so the header spans the whole row.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        cell.addView(view);
        headers.add(view);
        headerCells.add(cell);
        // A header added after setAdapter makes the adapter report the new positions; before that,
        // the next adapter picks it up.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        int index = headers.indexOf(view);
        if (index >= 0) {
            // The header is taken out of its cell so the same view can be added to a parent again.
            headerCells.remove(index).removeView(view);
            headers.remove(index);
            if (headerAdapter != null) {
                headerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every non-null adapter is wrapped, so getAdapter returns a WrapperListAdapter; null
        // clears the grid.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the wrapped adapter are passed on as changes in this adapter, whose
            // counts and positions shift by the header positions.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerPositions() {
            // For example, 2 headers in 3 columns take positions 0 to 5, so position 7 is wrapped
            // item 1.
            return headers.size() * columns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerPositions() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerPositions() ? null : adapter.getItem(position - headerPositions());
        }

        @Override
        public long getItemId(int position) {
            // Header positions carry id -1 and a null item.
            return position < headerPositions() ? -1 : adapter.getItemId(position - headerPositions());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header makes this false, because header positions are disabled below.
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            // Header positions are never enabled, so taps on headers or their filler cells are not
            // reported as item clicks.
            return position >= headerPositions() && adapter.isEnabled(position - headerPositions());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header positions use ITEM_VIEW_TYPE_IGNORE so the grid never recycles a header cell
            // or filler into an item's convertView.
            return position < headerPositions() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerPositions());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerPositions()) {
                return adapter.getView(position - headerPositions(), convertView, parent);
            }
            // For example, with 3 columns position 4 picks header 1, and 4 % 3 is 1, so it gets a
            // filler.
            final FrameLayout cell = headerCells.get(position / columns);
            if (position % columns == 0) {
                // The first column holds the header cell, which measures itself across the full
                // row.
                return cell;
            }
            // The other columns get a fresh empty view as tall as the header cell, so the row
            // keeps the header's height.
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), cell.getMeasuredHeight());
                }
            };
        }
    }
}
