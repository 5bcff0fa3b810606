package com.hg.grzj.widget.calendarview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The calendar grid (view_persistentcalendar, view_stretchcalendar, view_timeperiodcalendar): a GridView
 * that measures all its rows, so the whole month shows inside a wrap_content parent.
 */
public class WrapGridView extends GridView {

    public WrapGridView(Context context) {
        super(context);
    }

    public WrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size it can carry.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
