// Replacement for ScrollableLayout (com.scrollablelayout), which no registry serves: only the members this app calls.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose last child is as tall as the layout itself, below a header (the other
 * children). Scrolling first moves the header out of sight, then the list inside the last child
 * (the helper's container) scrolls; back down, the list returns to its top before the header
 * comes back. The list hands over its scrolling through nested scrolling; drags on the header
 * move the layout directly.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private int maxScrollY;
    private float lastY;
    private boolean downInHeader;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        maxScrollY = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getTop() - getPaddingTop();
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(maxScrollY, y)));
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int before = getScrollY();
        if (dy > 0 && before < maxScrollY) {
            scrollBy(0, dy);
        } else if (dy < 0 && before > 0 && helper.isTop() && !target.canScrollVertically(-1)) {
            scrollBy(0, dy);
        }
        consumed[1] = getScrollY() - before;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && downInHeader && Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return downInHeader;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && downInHeader && Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        lastY = ev.getY();
        dragging = false;
        downInHeader = ev.getY() + getScrollY() < maxScrollY + getPaddingTop();
    }
}
