// Replacement for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls or overrides.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A drop-down popup: the subclass's layout (getImplLayoutId) under an anchor, over a dimmed rest
 * of the screen that closes it when tapped. onCreate runs once, after the layout is inflated.
 */
public abstract class PartShadowPopupView extends FrameLayout {
    private PopupWindow window;
    private boolean created;

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#66000000"));
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    /** The content's views can be looked up from here on. */
    protected void onCreate() {
    }

    /** Shows the popup under the anchor, filling the window below it. */
    public void show(View anchor) {
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            created = true;
            onCreate();
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int height = anchor.getRootView().getHeight() - location[1] - anchor.getHeight();
        if (window == null) {
            window = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
        }
        window.setHeight(height > 0 ? height : LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
