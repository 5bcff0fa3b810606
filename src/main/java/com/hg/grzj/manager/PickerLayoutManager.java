/*
 * Lays out a RecyclerView as a vertical picker wheel. The Builder sets how many rows show, and
 * onMeasure sizes the view to that many rows of row 0's height, padding top and bottom so any row
 * can reach the middle. The snap helper, attached with the view, settles scrolling on the centred
 * row, and when scrolling stops the listener gets that row's adapter position.
 */
package com.hg.grzj.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical wheel for pickers: shows maxItem rows, snaps the nearest row to the middle and
 * reports the centred row when scrolling stops.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /**
     * Serves twice: it snaps scrolling to the centred row, and getPickedPosition asks it which row
     * that is.
     */
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final int mMaxItem;
    /**
     * Null until the manager is attached, so onMeasure skips the padding and onScrollStateChanged
     * reports nothing before that.
     */
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context, int maxItem) {
        super(context, VERTICAL, false);
        mMaxItem = maxItem;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // Rows lying in the padding above and below the middle still draw.
        view.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Off, so RecyclerView sizes itself through the onMeasure below.
        return false;
    }

    /** Height = maxItem rows; the top and bottom padding let the first and last row reach the middle. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Row 0's height stands for every row.
        View child = recycler.getViewForPosition(0);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        child.measure(ViewGroup.getChildMeasureSpec(widthSpec, horizontalPadding, lp.width),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height));
        int itemHeight = child.getMeasuredHeight();
        int itemWidth = child.getMeasuredWidth();
        // Returns the measured view to the recycler so layout can reuse it.
        recycler.recycleView(child);

        int width = chooseSize(widthSpec, itemWidth + horizontalPadding, getMinimumWidth());
        // E.g. rows 40px high and maxItem 3 ask for 120px; chooseSize still keeps an exact or
        // at-most spec.
        int height = chooseSize(heightSpec, itemHeight * mMaxItem, getMinimumHeight());
        setMeasuredDimension(width, height);

        // With 120 and 40, padding is 40, so row 0 at the top rests in the middle band. Max with 0
        // covers a height squeezed below one row.
        int padding = Math.max(0, (height - itemHeight) / 2);
        // Sets padding only when it differs, since setPadding requests another layout.
        if (mRecyclerView != null && (mRecyclerView.getPaddingTop() != padding || mRecyclerView.getPaddingBottom() != padding)) {
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), padding, mRecyclerView.getPaddingRight(), padding);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null && mRecyclerView != null) {
            mListener.onPicked(mRecyclerView, getPickedPosition());
        }
    }

    /** The adapter position of the row in the middle, 0 when there is none. */
    public int getPickedPosition() {
        View view = mSnapHelper.findSnapView(this);
        return view == null ? 0 : getPosition(view);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public interface OnPickerListener {
        void onPicked(RecyclerView recyclerView, int position);
    }

    public static final class Builder {

        private final Context mContext;
        private int mMaxItem = 3;

        public Builder(Context context) {
            mContext = context;
        }

        /** Number of rows shown; an odd number keeps one row in the middle. */
        public Builder setMaxItem(int maxItem) {
            mMaxItem = maxItem;
            return this;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext, mMaxItem);
        }
    }
}
