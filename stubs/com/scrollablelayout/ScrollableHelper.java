// Replacement for ScrollableLayout (com.scrollablelayout), which no registry serves: only the members this app calls.
package com.scrollablelayout;

import android.view.View;

/** Knows the scrolling view (a list) inside a ScrollableLayout's last child. */
public class ScrollableHelper {
    private View container;

    public void setCurrentScrollableContainer(View container) {
        this.container = container;
    }

    /** Whether the container is scrolled to its top (true when there is none). */
    boolean isTop() {
        return container == null || !container.canScrollVertically(-1);
    }
}
