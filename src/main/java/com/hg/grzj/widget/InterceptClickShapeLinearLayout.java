/*
 * A ShapeLinearLayout that intercepts every touch event before its children receive it, so taps go
 * to the layout's own touch and click handling and child views never see them.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hjq.shape.layout.ShapeLinearLayout;

public class InterceptClickShapeLinearLayout extends ShapeLinearLayout {
    public InterceptClickShapeLinearLayout(Context context) {
        super(context);
    }

    public InterceptClickShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptClickShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
