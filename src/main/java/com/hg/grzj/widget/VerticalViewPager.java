/*
 * ViewPager that is swiped vertically. It hands its superclass a copy of each touch event with x
 * and y swapped and scaled to the view's size, so a vertical drag looks like a horizontal one to
 * the paging logic.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(@NonNull Context context) {
        super(context);
    }

    public VerticalViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 重写onTouchEvent
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a copy is changed, so the original event keeps its own coordinates.
        return super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
    }

    // 重写onInterceptTouchEvent
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
    }

    private MotionEvent swapTouchEvent(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Example: in a 400x800 view, a touch at (100, 600) becomes (300, 200).
        float swappedX = (ev.getY() / height) * width; // 根据宽高比例换算
        float swappedY = (ev.getX() / width) * height; // 根据宽高比例换算
        ev.setLocation(swappedX, swappedY);
        return ev;
    }
}
