/*
 * Header views are wrapped in full-width containers and kept in mHeaders. setAdapter then wraps
 * the caller's adapter in HeaderAdapter, which puts one row of numColumns slots per header before
 * the real items and forwards every later position shifted down. onMeasure keeps the adapter's
 * column count in step with the grid's, because the header positions depend on it. The wrapper
 * relays the inner adapter's change notifications, so the grid refreshes when the caller's data
 * changes.
 */
package com.renlevio.onenotice.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部的 GridView。头部占满一整行，也就占 numColumns 个位置：
 * 两列一个头部时，位置 0、1 是头部，位置 2 才是 adapter 的第 0 项。
 * addHeaderView 要在 setAdapter 之前调用。
 */
public class HeaderGridView extends GridView {

    /**
     * Each entry is a FullWidthLayout around a caller's view, in the order added; header row i
     * shows mHeaders.get(i).
     */
    private ArrayList<View> mHeaders = new ArrayList<>();
    private HeaderAdapter mHeaderAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        mHeaders.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the wrapper is skipped entirely, so positions match the caller's adapter
        // one to one and mHeaderAdapter stays null.
        if (mHeaders.isEmpty() || adapter == null) {
            mHeaderAdapter = null;
            super.setAdapter(adapter);
            return;
        }
        mHeaderAdapter = new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列数在测量后才确定（auto_fit），变了就让头部重新占位
        if (mHeaderAdapter != null && mHeaderAdapter.mNumColumns != columns()) {
            mHeaderAdapter.mNumColumns = columns();
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // Before the first measure, getNumColumns can be below 1 (AUTO_FIT is -1); clamping to 1
        // keeps headerCount non-negative and position / mNumColumns from dividing by zero.
        return Math.max(getNumColumns(), 1);
    }

    /**
     * 头部的外层：宽度取整个 GridView，左边对齐 GridView 的内边距。
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's inner width instead of one column's, so the header spans every
            // column; for example, a 1080 px grid with 16 px padding on each side gives 1048.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // The height spec is passed through unchanged, so the header picks its own height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int realLeft = HeaderGridView.this.getPaddingLeft();
            // If the grid placed this cell anywhere other than its left padding, the view is
            // shifted sideways to line up with it.
            if (left != realLeft) {
                offsetLeftAndRight(realLeft - left);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * 头部所在行除第一格外放不可见的占位格，高度与头部相同，后面的位置交给原 adapter。
     */
    private class HeaderAdapter extends BaseAdapter {

        private ListAdapter mAdapter;
        private int mNumColumns = columns();

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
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

        private int headerCount() {
            // Example: two headers in a 3-column grid take positions 0 to 5.
            return mHeaders.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCount() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header and placeholder slots give a null item and id -1; inner positions are shifted
            // down by headerCount.
            return position < headerCount() ? null : mAdapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : mAdapter.getItemId(position - headerCount());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header slots are disabled, which makes the grid ask isEnabled for each
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are never clickable; inner items keep their own enabled state at the
            // shifted position.
            return position >= headerCount() && mAdapter.isEnabled(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            // Header slots use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which lies outside the counted
            // types, so the count stays the inner adapter's.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // 头部和占位格不参与复用
            return position < headerCount() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : mAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCount()) {
                return mAdapter.getView(position - headerCount(), convertView, parent);
            }
            // The header row is position / mNumColumns: with 2 columns, positions 2 and 3 belong
            // to header 1, and position 2 returns the header itself.
            final View header = mHeaders.get(position / mNumColumns);
            if (position % mNumColumns == 0) {
                return header;
            }
            // The other slots of a header row get a fresh view each time, sized to the header's
            // measured height, so the row is as tall as the header.
            View placeholder = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            // INVISIBLE keeps the slot from drawing while it still fills its cell.
            placeholder.setVisibility(INVISIBLE);
            return placeholder;
        }
    }
}
